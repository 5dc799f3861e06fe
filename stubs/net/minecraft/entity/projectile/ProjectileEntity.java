// Stand-in of Minecraft 1.16.5's net.minecraft.entity.projectile.ProjectileEntity: holds only what this mod calls.
package net.minecraft.entity.projectile;

import net.minecraft.entity.Entity;
import net.minecraft.world.World;

public class ProjectileEntity extends Entity {
    private Entity shooter;

    public ProjectileEntity(World world, float size) {
        super(world, size, size);
    }

    public void setShooter(Entity shooter) {
        this.shooter = shooter;
    }

    public Entity func_234616_v_() {
        return shooter;
    }
}
