/*
 * Slides the resource pack screen vertically with the shared screen animation, following the same
 * HEAD push, mouse shift and RETURN pop sequence as the other per-screen mixins. ScreenMenuMixin
 * excludes PackScreen in its own check, so the shift is applied here only once.
 */
package me.evnonix.mixin;

import com.mojang.blaze3d.matrix.MatrixStack;

import app.hud.ScreenAnimationConfig;

import me.evnonix.helpers.animation.MenuAnimationState;
import me.evnonix.helpers.animation.ScreenAnimator;
import me.evnonix.helpers.animation.ScreenAnimatorHolder;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.PackScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(PackScreen.class)
public abstract class ResourcePackScreenMixin {

    /**
     * True only while HEAD has an open matrix stack entry that RETURN still has to close.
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

        // The animator lives on the Minecraft instance, so its duration is refreshed from the
        // config every frame before the offset is read.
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
     * ordinal 1 among the int arguments is mouseY; for example an offset of -8.5 rounds to -8 and
     * turns mouseY 40 into 48.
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
        // Reset unconditionally so neither the mouse shift nor MenuAnimationState keeps a value
        // from this frame.
        evnonix$offset = 0.0f;
        MenuAnimationState.set(0.0f);
    }
}
