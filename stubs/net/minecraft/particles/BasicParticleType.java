// Stand-in of Minecraft 1.16.5's net.minecraft.particles.BasicParticleType: used by the mod as a type only.
package net.minecraft.particles;

public class BasicParticleType implements IParticleData {
}
