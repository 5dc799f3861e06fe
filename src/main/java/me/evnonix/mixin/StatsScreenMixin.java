/*
 * Animates the statistics screen by shifting its drawing vertically while the screen animation is
 * active. The head of render asks the shared ScreenAnimator for an offset, translates the matrix
 * stack by it and subtracts the rounded offset from mouse Y so hovering still lines up. At
 * render's return the stack change is undone and the offset and MenuAnimationState are cleared.
 */
package me.evnonix.mixin;

import com.mojang.blaze3d.matrix.MatrixStack;

import app.hud.ScreenAnimationConfig;

import me.evnonix.helpers.animation.MenuAnimationState;
import me.evnonix.helpers.animation.ScreenAnimator;
import me.evnonix.helpers.animation.ScreenAnimatorHolder;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.StatsScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(StatsScreen.class)
public abstract class StatsScreenMixin {

    /**
     * Guards the matching stack call in evnonix$pop so the stack is only restored when it was
     * actually changed.
     */
    @Unique
    private boolean evnonix$pushed = false;
    /**
     * Holds this frame's offset so the mouse adjustment and evnonix$pop can read the value
     * evnonix$push computed.
     */
    @Unique
    private float evnonix$offset = 0f;

    @Inject(method = "render", at = @At("HEAD"))
    private void evnonix$push(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks, CallbackInfo ci) {
        ScreenAnimationConfig config = ScreenAnimationConfig.getInstance();
        if (config == null || !config.isActive()) {
            return;
        }
        // The duration is copied from the config before each update, so a config change takes
        // effect on the next frame.
        ScreenAnimator animator = ((ScreenAnimatorHolder) Minecraft.func_71410_x()).evnonix$getScreenAnimator();
        animator.setDurationMs(config.getDurationMs());
        evnonix$offset = animator.updateAndGetOffset();
        MenuAnimationState.set(evnonix$offset);
        // Zero offset leaves the stack as it is, and evnonix$pop then skips its matching call.
        if (evnonix$offset == 0f) {
            return;
        }

        // Opens a new stack entry and moves it by the offset on Y; evnonix$pop removes the same
        // entry.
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
        // Round-to-nearest keeps the mouse within half a pixel of the drawn position: an offset of
        // -7.4 turns y=50 into 57.
        return mouseY - Math.round(evnonix$offset);
    }

    /**
     * Also clears the offset and MenuAnimationState when nothing was pushed, so no value carries
     * into the next frame.
     */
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
