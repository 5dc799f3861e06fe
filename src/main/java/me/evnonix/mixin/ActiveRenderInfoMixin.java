/*
 * While CameraOverride is active, the CameraOverride yaw and pitch are written into four fields of
 * the entity for the length of ActiveRenderInfo's setup call, and the saved values are put back
 * when that call ends. The HEAD hook saves the originals into instance fields and sets
 * evnonix$wasApplied. The TAIL hook restores only when that flag is set, so the two hooks work as
 * a pair on the same setup call.
 */
package me.evnonix.mixin;

import app.hud.CameraOverride;

import net.minecraft.client.renderer.ActiveRenderInfo;
import net.minecraft.entity.Entity;
import net.minecraft.world.IBlockReader;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ActiveRenderInfo.class)
public class ActiveRenderInfoMixin {

    private float evnonix$origYaw;
    private float evnonix$origPitch;
    private float evnonix$origPrevYaw;
    private float evnonix$origPrevPitch;
    /**
     * Set only after the originals are saved, so the TAIL hook never writes back values that were
     * not captured on this call.
     */
    private boolean evnonix$wasApplied = false;

    @Inject(
            method = "setup(Lnet/minecraft/world/IBlockReader;Lnet/minecraft/entity/Entity;ZZF)V",
            at = @At("HEAD")
    )
    private void evnonix$applyFreeLook(IBlockReader world, Entity entity, boolean thirdPersonReverse, boolean thirdPersonFrontView, float partialTicks, CallbackInfo ci) {
        if (!CameraOverride.isActive()) return;
        if (entity == null) return;

        evnonix$origYaw = entity.field_70177_z;
        evnonix$origPitch = entity.field_70125_A;
        evnonix$origPrevYaw = entity.field_70126_B;
        evnonix$origPrevPitch = entity.field_70127_C;
        entity.field_70177_z = CameraOverride.getYaw();
        entity.field_70125_A = CameraOverride.getPitch();
        // The previous-value fields are set equal to the new current values, so any blend between
        // previous and current by partialTicks gives exactly the override angles.
        entity.field_70126_B = entity.field_70177_z;
        entity.field_70127_C = entity.field_70125_A;
        evnonix$wasApplied = true;
    }

    @Inject(
            method = "setup(Lnet/minecraft/world/IBlockReader;Lnet/minecraft/entity/Entity;ZZF)V",
            at = @At("TAIL")
    )
    private void evnonix$restore(IBlockReader world, Entity entity, boolean thirdPersonReverse, boolean thirdPersonFrontView, float partialTicks, CallbackInfo ci) {
        // Restoring depends on the flag rather than on CameraOverride.isActive(), so the saved
        // values still come back if the override is switched off during setup.
        if (!evnonix$wasApplied) return;
        if (entity == null) return;
        entity.field_70177_z = evnonix$origYaw;
        entity.field_70125_A = evnonix$origPitch;
        entity.field_70126_B = evnonix$origPrevYaw;
        entity.field_70127_C = evnonix$origPrevPitch;
        evnonix$wasApplied = false;
    }
}
