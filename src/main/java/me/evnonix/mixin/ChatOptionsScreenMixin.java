/*
 * Three hooks on render work together. The HEAD inject reads an offset from the screen animator
 * held by the Minecraft instance and pushes a translated matrix. The mouseY modifier subtracts
 * that same offset, and the RETURN inject pops the matrix and resets the state. evnonix$offset and
 * evnonix$pushed carry state between the hooks within one render call. MenuAnimationState holds
 * the offset during rendering and is set back to 0 afterwards.
 */
package me.evnonix.mixin;

import com.mojang.blaze3d.matrix.MatrixStack;

import app.hud.ScreenAnimationConfig;

import me.evnonix.helpers.animation.MenuAnimationState;
import me.evnonix.helpers.animation.ScreenAnimator;
import me.evnonix.helpers.animation.ScreenAnimatorHolder;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.ChatOptionsScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Applies the screen animator's Y-offset to the chat options screen
 * and shifts the mouse Y accordingly.
 */
@Mixin(ChatOptionsScreen.class)
public abstract class ChatOptionsScreenMixin {
    @Unique private float evnonix$offset = 0f;
    @Unique private boolean evnonix$pushed = false;

    @Inject(method = "render", at = @At("HEAD"))
    private void evnonix$push(MatrixStack matrices, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        ScreenAnimationConfig settings = ScreenAnimationConfig.getInstance();
        if (settings == null || !settings.isActive()) return;
        // The cast relies on the Minecraft instance implementing ScreenAnimatorHolder, so one
        // animator is shared across screens rather than kept per screen.
        ScreenAnimator animator = ((ScreenAnimatorHolder)Minecraft.func_71410_x()).evnonix$getScreenAnimator();
        animator.setDurationMs(settings.getDurationMs());
        evnonix$offset = animator.updateAndGetOffset();
        MenuAnimationState.set(evnonix$offset);
        // Pushes only when there is an offset; the flag makes RETURN pop exactly what was pushed.
        if (evnonix$offset != 0f) {
            matrices.func_227860_a_();
            matrices.func_227861_a_(0.0, evnonix$offset, 0.0);
            evnonix$pushed = true;
        }
    }

    @ModifyVariable(method = "render", at = @At("HEAD"), argsOnly = true, ordinal = 1)
    private int evnonix$shiftMouseY(int mouseY) {
        // Moves the cursor into the shifted content. For example, offset 12.6 and mouseY 100 give
        // 100 - 13 = 87.
        return (evnonix$offset == 0f) ? mouseY : (mouseY - Math.round(evnonix$offset));
    }

    @Inject(method = "render", at = @At("RETURN"))
    private void evnonix$pop(MatrixStack matrices, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        if (evnonix$pushed) {
            matrices.func_227865_b_();
            evnonix$pushed = false;
        }
        // Clearing the offset leaves mouseY unchanged on a later render where settings are
        // inactive and the HEAD hook returns early.
        evnonix$offset = 0f;
        MenuAnimationState.set(0f);
    }
}
