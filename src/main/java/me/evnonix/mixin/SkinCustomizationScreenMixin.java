/*
 * Slides the skin customization screen vertically while a screen animation runs. At the head of
 * render, evnonix$push takes an offset from the client's ScreenAnimator and shifts the matrix
 * stack by it, and evnonix$shiftMouseY moves the mouse Y argument back by the rounded offset. At
 * return, evnonix$pop restores the stack and clears the offset, so MenuAnimationState holds the
 * offset only while render runs.
 */
package me.evnonix.mixin;

import com.mojang.blaze3d.matrix.MatrixStack;

import app.hud.ScreenAnimationConfig;

import me.evnonix.helpers.animation.MenuAnimationState;
import me.evnonix.helpers.animation.ScreenAnimator;
import me.evnonix.helpers.animation.ScreenAnimatorHolder;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.CustomizeSkinScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(CustomizeSkinScreen.class)
public abstract class SkinCustomizationScreenMixin {

    /**
     * Records whether evnonix$push changed the matrix stack, so evnonix$pop undoes it only
     * then and leaves the stack balanced.
     */
    @Unique
    private boolean evnonix$pushed = false;
    /**
     * The vertical offset for the current frame, set at the head of render and reset to zero at
     * its return.
     */
    @Unique
    private float evnonix$offset = 0f;

    @Inject(method = "render", at = @At("HEAD"))
    private void evnonix$push(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks, CallbackInfo ci) {
        ScreenAnimationConfig config = ScreenAnimationConfig.getInstance();
        if (config == null || !config.isActive()) {
            return;
        }
        // The animator comes from the client object, so all the screen mixins here read one shared
        // animation; its duration is refreshed from the config each frame before the offset is
        // computed.
        ScreenAnimator animator = ((ScreenAnimatorHolder) Minecraft.func_71410_x()).evnonix$getScreenAnimator();
        animator.setDurationMs(config.getDurationMs());
        evnonix$offset = animator.updateAndGetOffset();
        MenuAnimationState.set(evnonix$offset);
        // A zero offset means nothing to shift, so the stack is left untouched and
        // evnonix$pushed stays false.
        if (evnonix$offset == 0f) {
            return;
        }
        // Saves the current stack state, then translates on Y only, so everything render draws
        // afterwards moves by the offset.
        matrixStack.func_227860_a_();
        matrixStack.func_227861_a_(0.0, evnonix$offset, 0.0);
        evnonix$pushed = true;
    }

    @ModifyVariable(method = "render", at = @At("HEAD"), argsOnly = true, ordinal = 1)
    private int evnonix$shiftMouseY(int mouseY) {
        ScreenAnimationConfig config = ScreenAnimationConfig.getInstance();
        if (config == null || !config.isActive()) {
            return mouseY;
        }
        if (evnonix$offset == 0f) {
            return mouseY;
        }
        // Example: an offset of 12.6 rounds to 13, so a mouse at y=100 reaches render as 87.
        return mouseY - Math.round(evnonix$offset);
    }

    @Inject(method = "render", at = @At("RETURN"))
    private void evnonix$pop(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks, CallbackInfo ci) {
        if (evnonix$pushed) {
            matrixStack.func_227865_b_();
            evnonix$pushed = false;
        }
        evnonix$offset = 0f;
        MenuAnimationState.set(0f);
    }
}
