// Stand-in of Minecraft 1.16.5's net.minecraft.entity.projectile.AbstractArrowEntity: holds only what this mod calls.
package net.minecraft.entity.projectile;

import net.minecraft.world.World;

public class AbstractArrowEntity extends ProjectileEntity {
    /** Read by the mod through reflection, by this name. */
    public boolean inGround;

    public AbstractArrowEntity(World world) {
        super(world, 0.5F);
    }
}
