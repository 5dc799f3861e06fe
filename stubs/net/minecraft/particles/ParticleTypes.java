// Stand-in of Minecraft 1.16.5's net.minecraft.particles.ParticleTypes: holds only what this mod calls.
package net.minecraft.particles;

public class ParticleTypes {
    public static final BasicParticleType field_197624_q = new BasicParticleType();
}
