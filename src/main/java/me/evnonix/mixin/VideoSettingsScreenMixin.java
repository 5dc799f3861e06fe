/*
 * Shifts the video settings screen vertically while the screen animation is active. At the head of
 * render, evnonix$push reads an offset from the shared animator and translates the matrix stack,
 * and the mouse Y argument is reduced by the same rounded amount. At return, evnonix$pop undoes
 * the translation only if it happened, then zeroes the offset and MenuAnimationState.
 */
package me.evnonix.mixin;

import com.mojang.blaze3d.matrix.MatrixStack;

import app.hud.ScreenAnimationConfig;

import me.evnonix.helpers.animation.MenuAnimationState;
import me.evnonix.helpers.animation.ScreenAnimator;
import me.evnonix.helpers.animation.ScreenAnimatorHolder;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.VideoSettingsScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(VideoSettingsScreen.class)
public abstract class VideoSettingsScreenMixin {

    /**
     * Set only when evnonix$push changed the stack; evnonix$pop uses it to keep the stack
     * balanced.
     */
    @Unique
    private boolean evnonix$pushed = false;
    /**
     * The offset stays zero outside a render call because evnonix$pop resets it at each return.
     */
    @Unique
    private float evnonix$offset = 0f;

    @Inject(method = "render", at = @At("HEAD"))
    private void evnonix$push(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks, CallbackInfo ci) {
        ScreenAnimationConfig config = ScreenAnimationConfig.getInstance();
        if (config == null || !config.isActive()) {
            return;
        }
        // The animator is fetched from the client on every frame and given the configured duration
        // before it advances and returns the offset.
        ScreenAnimator animator = ((ScreenAnimatorHolder) Minecraft.func_71410_x()).evnonix$getScreenAnimator();
        animator.setDurationMs(config.getDurationMs());
        evnonix$offset = animator.updateAndGetOffset();
        MenuAnimationState.set(evnonix$offset);
        // No offset means no stack change, and evnonix$pushed stays false.
        if (evnonix$offset == 0f) {
            return;
        }
        // The translation applies to Y alone, so the screen moves vertically and keeps its
        // horizontal layout.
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
        // Example: an offset of 20.5 rounds to 21, so mouse y=130 becomes 109, matching the
        // shifted widgets.
        return mouseY - Math.round(evnonix$offset);
    }

    @Inject(method = "render", at = @At("RETURN"))
    private void evnonix$pop(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks, CallbackInfo ci) {
        // Balancing the stack here keeps later drawing in the frame from inheriting the screen's
        // translation.
        if (evnonix$pushed) {
            matrixStack.func_227865_b_();
            evnonix$pushed = false;
        }
        evnonix$offset = 0f;
        MenuAnimationState.set(0f);
    }
}
