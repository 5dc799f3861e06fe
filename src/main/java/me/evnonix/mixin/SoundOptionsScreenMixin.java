package me.evnonix.mixin;

import com.mojang.blaze3d.matrix.MatrixStack;

import app.hud.ScreenAnimationConfig;

import me.evnonix.helpers.animation.MenuAnimationState;
import me.evnonix.helpers.animation.ScreenAnimator;
import me.evnonix.helpers.animation.ScreenAnimatorHolder;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.OptionsSoundsScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Slides the sound options screen vertically while the shared screen animator is running, and
 * keeps mouse Y in step with the drawn position.
 */
@Mixin(OptionsSoundsScreen.class)
public abstract class SoundOptionsScreenMixin {

    /**
     * Set only when evnonix$push changed the matrix stack, so evnonix$pop restores it
     * exactly once and the stack stays balanced.
     */
    @Unique
    private boolean evnonix$pushed = false;
    @Unique
    private float evnonix$offset = 0f;

    @Inject(method = "render", at = @At("HEAD"))
    private void evnonix$push(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks, CallbackInfo ci) {
        ScreenAnimationConfig config = ScreenAnimationConfig.getInstance();
        if (config == null || !config.isActive()) {
            return;
        }
        ScreenAnimator animator = ((ScreenAnimatorHolder) Minecraft.func_71410_x()).evnonix$getScreenAnimator();
        animator.setDurationMs(config.getDurationMs());
        // The duration is set before the update so a changed config value applies on this very
        // frame.
        evnonix$offset = animator.updateAndGetOffset();
        MenuAnimationState.set(evnonix$offset);
        // With no offset there is nothing to shift; skipping here leaves evnonix$pushed false,
        // so evnonix$pop does not touch the stack.
        if (evnonix$offset == 0f) {
            return;
        }

        matrixStack.func_227860_a_();
        matrixStack.func_227861_a_(0.0, evnonix$offset, 0.0);
        evnonix$pushed = true;
    }

    // The screen is drawn shifted down by the offset, so the mouse Y is
    // shifted back by the same amount to keep hovering and clicks aligned.
    @ModifyVariable(method = "render", at = @At("HEAD"), argsOnly = true, ordinal = 1)
    private int evnonix$shiftMouseY(int mouseY) {
        ScreenAnimationConfig config = ScreenAnimationConfig.getInstance();
        if (config == null || !config.isActive()) {
            return mouseY;
        }
        if (evnonix$offset == 0f) {
            return mouseY;
        }
        // Rounded to whole pixels because mouse coordinates are ints; an offset of 7.4 shifts the
        // mouse by 7.
        return mouseY - Math.round(evnonix$offset);
    }

    @Inject(method = "render", at = @At("RETURN"))
    private void evnonix$pop(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks, CallbackInfo ci) {
        if (evnonix$pushed) {
            matrixStack.func_227865_b_();
            evnonix$pushed = false;
        }
        // Cleared every frame so neither this field nor the shared MenuAnimationState keeps a
        // value once rendering ends.
        evnonix$offset = 0f;
        MenuAnimationState.set(0f);
    }
}
