/*
 * Animates screens built on WithNarratorSettingsScreen by sliding their drawing vertically. At the
 * head of render, evnonix$push takes the offset from the shared ScreenAnimator, publishes it to
 * MenuAnimationState and translates the matrix stack, and evnonix$shiftMouseY corrects the mouse Y
 * by the rounded offset. At return, evnonix$pop undoes the translation if it was made and zeroes
 * both offset values.
 */
package me.evnonix.mixin;

import com.mojang.blaze3d.matrix.MatrixStack;

import app.hud.ScreenAnimationConfig;

import me.evnonix.helpers.animation.MenuAnimationState;
import me.evnonix.helpers.animation.ScreenAnimator;
import me.evnonix.helpers.animation.ScreenAnimatorHolder;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.WithNarratorSettingsScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(WithNarratorSettingsScreen.class)
public abstract class WithNarratorSettingsScreenMixin {

    /**
     * True only between a stack change in evnonix$push and its undo in evnonix$pop.
     */
    @Unique
    private boolean evnonix$pushed = false;
    @Unique
    private float evnonix$offset = 0f;

    @Inject(method = "render", at = @At("HEAD"))
    private void evnonix$push(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks, CallbackInfo ci) {
        ScreenAnimationConfig config = ScreenAnimationConfig.getInstance();
        if (config == null || !config.isActive()) {
            // Cleared here because evnonix$shiftMouseY has no config check of its own and
            // relies on a zero offset when animation is off.
            evnonix$offset = 0f;
            return;
        }
        // The configured duration is applied to the shared animator before each update so the
        // offset follows the current setting.
        ScreenAnimator animator = ((ScreenAnimatorHolder) Minecraft.func_71410_x()).evnonix$getScreenAnimator();
        animator.setDurationMs(config.getDurationMs());
        evnonix$offset = animator.updateAndGetOffset();
        MenuAnimationState.set(evnonix$offset);
        // A zero offset leaves the stack untouched, so evnonix$pop skips its matching call.
        if (evnonix$offset == 0f) {
            return;
        }
        // Adds a stack entry moved by the offset on Y, which evnonix$pop removes.
        matrixStack.func_227860_a_();
        matrixStack.func_227861_a_(0.0, evnonix$offset, 0.0);
        evnonix$pushed = true;
    }

    @ModifyVariable(method = "render", at = @At("HEAD"), argsOnly = true, ordinal = 1)
    private int evnonix$shiftMouseY(int mouseY) {
        if (evnonix$offset == 0f) {
            return mouseY;
        }
        // Example: an offset of 8.2 rounds to 8, so mouse y=60 is passed on as 52.
        return mouseY - Math.round(evnonix$offset);
    }

    @Inject(method = "render", at = @At("RETURN"))
    private void evnonix$pop(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks, CallbackInfo ci) {
        // The offset and MenuAnimationState are then zeroed whether or not the stack changed.
        if (evnonix$pushed) {
            matrixStack.func_227865_b_();
            evnonix$pushed = false;
        }
        evnonix$offset = 0f;
        MenuAnimationState.set(0f);
    }
}
