/*
 * Exposes ShaderGroup's passes list of Shader objects through a generated getter, reached by
 * casting a ShaderGroup to this interface.
 */
package me.evnonix.mixin;

import java.util.List;

import net.minecraft.client.shader.Shader;
import net.minecraft.client.shader.ShaderGroup;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(ShaderGroup.class)
public interface ShaderGroupAccessor {

    @Accessor("passes")
    List<Shader> evnonix$getPasses();
}
