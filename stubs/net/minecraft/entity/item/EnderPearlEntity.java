// Stand-in of Minecraft 1.16.5's net.minecraft.entity.item.EnderPearlEntity: used by the mod in instanceof checks and casts.
package net.minecraft.entity.item;

import net.minecraft.entity.projectile.ProjectileEntity;
import net.minecraft.world.World;

public class EnderPearlEntity extends ProjectileEntity {
    public EnderPearlEntity(World world) {
        super(world, 0.25F);
    }
}
