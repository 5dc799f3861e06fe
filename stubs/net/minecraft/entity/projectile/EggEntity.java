// Stand-in of Minecraft 1.16.5's net.minecraft.entity.projectile.EggEntity: used by the mod in instanceof checks and casts.
package net.minecraft.entity.projectile;

import net.minecraft.world.World;

public class EggEntity extends ProjectileEntity {
    public EggEntity(World world) {
        super(world, 0.25F);
    }
}
