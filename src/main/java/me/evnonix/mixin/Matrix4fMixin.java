/*
 * Lets AspectOverride replace the aspect-ratio argument of the perspective matrix builder before
 * the method uses it.
 */
package me.evnonix.mixin;

import hud.AspectOverride;

import net.minecraft.util.math.vector.Matrix4f;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(Matrix4f.class)
public class Matrix4fMixin {

    @ModifyVariable(method = "perspective(DFFF)Lnet/minecraft/util/math/vector/Matrix4f;", at = @At("HEAD"), argsOnly = true, index = 2)
    private static float evnonix$adjustAspect(float aspect) {
        if (!AspectOverride.isActive()) {
            return aspect;
        }
        float override = AspectOverride.getAspectRatio();
        // An override of zero or less keeps the caller's aspect, so only a positive ratio takes
        // effect.
        return override > 0.0f ? override : aspect;
    }
}
