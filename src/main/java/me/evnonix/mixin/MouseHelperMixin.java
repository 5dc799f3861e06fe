/*
 * While CameraOverride is active, mouse movement turns the override camera instead of the player.
 * The accumulated deltas are scaled by the sensitivity option, cleared and passed to
 * CameraOverride, and the player turn is cancelled. When inactive, the hook returns and the
 * original method runs unchanged.
 */
package me.evnonix.mixin;

import app.hud.CameraOverride;

import net.minecraft.client.Minecraft;
import net.minecraft.client.MouseHelper;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MouseHelper.class)
public abstract class MouseHelperMixin {

    @Shadow @Final private Minecraft field_198036_a;
    @Shadow private double field_198048_m;
    @Shadow private double field_198049_n;

    @Inject(method = "turnPlayer", at = @At("HEAD"), cancellable = true)
    private void evnonix$freeLook(CallbackInfo ci) {
        if (!CameraOverride.isActive()) return;
        // Option value 0.5 gives sensitivity = 0.5, turnScale = 1.0, so a delta of 10 becomes a
        // rotation of 1.5.
        double sensitivity = this.field_198036_a.field_71474_y.field_74341_c * 0.6 + 0.2;
        // Cubing the sensitivity makes low settings much finer than high ones.
        double turnScale = sensitivity * sensitivity * sensitivity * 8.0;
        double dx = this.field_198048_m * turnScale * 0.15;
        double dy = this.field_198049_n * turnScale * 0.15;
        // Clearing the accumulated deltas stops the same movement from being applied again on the
        // next call.
        this.field_198048_m = 0; this.field_198049_n = 0;
        // Vertical rotation is negated when the option field_74338_d is set.
        CameraOverride.addRotation(dx, dy * (this.field_198036_a.field_71474_y.field_74338_d ? -1 : 1));
        ci.cancel();
    }
}
