/*
 * Shifts the language screen vertically during its render method. The head hook reads the offset
 * from the shared screen animator, publishes it through MenuAnimationState and, if nonzero, calls
 * func_227860_a_ on the matrix and translates it. The mouse-Y hook moves the pointer position by
 * the same rounded amount so hovering and clicks line up with the drawing. The return hook calls
 * func_227865_b_ only when the head hook applied a shift, then zeroes the offset and shared state.
 */
package me.evnonix.mixin;

import com.mojang.blaze3d.matrix.MatrixStack;

import app.hud.ScreenAnimationConfig;

import me.evnonix.helpers.animation.MenuAnimationState;
import me.evnonix.helpers.animation.ScreenAnimator;
import me.evnonix.helpers.animation.ScreenAnimatorHolder;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.LanguageScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LanguageScreen.class)
public abstract class LanguageScreenMixin {
    /**
     * Pairs the head hook's func_227860_a_ call with exactly one func_227865_b_ call in the return
     * hook.
     */
    @Unique private boolean evnonix$pushed = false;
    /**
     * Written at the head of render and read by the mouse-Y hook; cleared when render returns.
     */
    @Unique private float evnonix$offset = 0.0f;

    @Inject(method = "render", at = @At("HEAD"))
    private void evnonix$push(MatrixStack matrix, int mouseX, int mouseY, float partial, CallbackInfo ci) {
        ScreenAnimationConfig config = ScreenAnimationConfig.getInstance();
        // Leaving early keeps the offset at zero, so the other two hooks change nothing.
        if (config == null || !config.isActive()) return;

        ScreenAnimator animator = ((ScreenAnimatorHolder) Minecraft.func_71410_x()).evnonix$getScreenAnimator();
        animator.setDurationMs(config.getDurationMs());
        evnonix$offset = animator.updateAndGetOffset();
        MenuAnimationState.set(evnonix$offset);

        if (evnonix$offset != 0) {
            matrix.func_227860_a_();
            matrix.func_227861_a_(0, evnonix$offset, 0);
            evnonix$pushed = true;
        }
    }

    @ModifyVariable(method = "render", at = @At("HEAD"), ordinal = 1, argsOnly = true)
    private int evnonix$shiftMouseY(int mouseY) {
        ScreenAnimationConfig config = ScreenAnimationConfig.getInstance();
        if (config == null || !config.isActive()) return mouseY;
        float off = evnonix$offset;
        // Rounds before subtracting: an offset of −4.4 becomes −4, so mouse Y 50 becomes 54.
        return off != 0 ? (mouseY - Math.round(off)) : mouseY;
    }

    @Inject(method = "render", at = @At("RETURN"))
    private void evnonix$pop(MatrixStack matrix, int mouseX, int mouseY, float partial, CallbackInfo ci) {
        if (evnonix$pushed) {
            matrix.func_227865_b_();
            evnonix$pushed = false;
        }
        // Zeroing here stops a stale offset from leaking into the next frame or into other readers
        // of MenuAnimationState.
        evnonix$offset = 0.0f;
        MenuAnimationState.set(0f);
    }
}
