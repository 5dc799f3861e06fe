// Stand-in of Minecraft 1.16.5's net.minecraft.particles.IParticleData: used by the mod as a type only.
package net.minecraft.particles;

public interface IParticleData {
}
