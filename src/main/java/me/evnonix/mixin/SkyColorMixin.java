/*
 * Replaces the client world's sky color with a single color from SkyColorFeature while that
 * feature exists and is enabled.
 */
package me.evnonix.mixin;

import app.hud.SkyColorFeature;

import net.minecraft.client.world.ClientWorld;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ClientWorld.class)
public class SkyColorMixin {
    /**
     * Runs at return, so the normal color is still computed and then replaced.
     */
    @Inject(method = "getSkyColor", at = @At("RETURN"), cancellable = true)
    private void evnonix$overrideSkyColor(BlockPos pos, float partialTicks, CallbackInfoReturnable<Vector3d> cir) {
        SkyColorFeature feature = SkyColorFeature.getInstance();
        if (feature == null || !feature.isEnable()) return;
        int c = feature.getSkyColor();
        // Unpacks 0xRRGGBB into channels from 0 to 1 and ignores any higher bits; for example,
        // 0x336699 gives 0.2, 0.4 and 0.6.
        double r = ((c >> 16) & 0xFF) / 255.0;
        double g = ((c >> 8) & 0xFF) / 255.0;
        double b = (c & 0xFF) / 255.0;
        cir.setReturnValue(new Vector3d(r, g, b));
    }
}
