/*
 * Slides the mouse settings screen vertically while the shared screen animation runs. At the head
 * of render it reads the current offset from the ScreenAnimator held by the Minecraft instance,
 * publishes it through MenuAnimationState and applies it to the matrix stack. The mouse Y argument
 * is moved by the same rounded amount so pointer positions match the drawn widgets. At return the
 * stack entry is closed and both the offset and the published state go back to zero.
 */
package me.evnonix.mixin;

import com.mojang.blaze3d.matrix.MatrixStack;

import app.hud.ScreenAnimationConfig;

import me.evnonix.helpers.animation.MenuAnimationState;
import me.evnonix.helpers.animation.ScreenAnimator;
import me.evnonix.helpers.animation.ScreenAnimatorHolder;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.MouseSettingsScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MouseSettingsScreen.class)
public abstract class MouseSettingsScreenMixin {

    /**
     * Records whether HEAD opened a matrix stack entry, so RETURN closes only what was opened and
     * the stack stays balanced.
     */
    @Unique
    private boolean evnonix$pushed = false;

    @Unique
    private float evnonix$offset = 0.0f;

    @Inject(method = "render", at = @At("HEAD"))
    private void evnonix$push(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks, CallbackInfo ci) {
        ScreenAnimationConfig config = ScreenAnimationConfig.getInstance();
        if (config == null || !config.isActive()) {
            return;
        }

        // The cast relies on the Minecraft instance implementing ScreenAnimatorHolder, so every
        // animated screen reads one shared animator; the configured duration is pushed into it on
        // each frame before the offset is read.
        ScreenAnimator animator = ((ScreenAnimatorHolder) Minecraft.func_71410_x()).evnonix$getScreenAnimator();
        animator.setDurationMs(config.getDurationMs());
        evnonix$offset = animator.updateAndGetOffset();
        MenuAnimationState.set(evnonix$offset);

        if (evnonix$offset != 0.0f) {
            matrixStack.func_227860_a_();
            matrixStack.func_227861_a_(0.0, evnonix$offset, 0.0);
            evnonix$pushed = true;
        }
    }

    /**
     * ordinal 1 with argsOnly picks the second int argument of render, mouseY; for example an
     * offset of 12.6 rounds to 13 and turns mouseY 100 into 87.
     */
    @ModifyVariable(method = "render",
        at = @At("HEAD"),
        ordinal = 1, argsOnly = true)
    private int evnonix$shiftMouseY(int mouseY) {
        ScreenAnimationConfig config = ScreenAnimationConfig.getInstance();
        if (config != null && config.isActive() && evnonix$offset != 0.0f) {
            return mouseY - Math.round(evnonix$offset);
        }
        return mouseY;
    }

    @Inject(method = "render", at = @At("RETURN"))
    private void evnonix$pop(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks, CallbackInfo ci) {
        if (evnonix$pushed) {
            matrixStack.func_227865_b_();
            evnonix$pushed = false;
        }
        // Cleared even when nothing was pushed, so no stale offset carries into the next frame's
        // mouse shift or into MenuAnimationState.
        evnonix$offset = 0.0f;
        MenuAnimationState.set(0.0f);
    }
}
