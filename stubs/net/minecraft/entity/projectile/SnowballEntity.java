// Stand-in of Minecraft 1.16.5's net.minecraft.entity.projectile.SnowballEntity: used by the mod in instanceof checks and casts.
package net.minecraft.entity.projectile;

import net.minecraft.world.World;

public class SnowballEntity extends ProjectileEntity {
    public SnowballEntity(World world) {
        super(world, 0.25F);
    }
}
