// Stand-in of Minecraft 1.16.5's net.minecraft.entity.projectile.ProjectileEntity: holds only what this mod calls, plus
// the flight of a thrown projectile.
package net.minecraft.entity.projectile;

import net.minecraft.entity.Entity;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;

public class ProjectileEntity extends Entity {
    private Entity shooter;

    public ProjectileEntity(World world, float size) {
        super(world, size, size);
    }

    public void setShooter(Entity shooter) {
        this.shooter = shooter;
    }

    /** One tick of flight: it moves by its motion, which then slows (air drag) and falls; it is gone on the ground. */
    @Override
    public void tick() {
        super.tick();
        Vector3d motion = func_213322_ci();
        setPos(func_226277_ct_() + motion.field_72450_a, func_226278_cu_() + motion.field_72448_b, func_226281_cx_() + motion.field_72449_c);
        // Arrows and tridents get this too; Minecraft's arrows fall 0.05 per tick.
        setMotion(motion.func_186678_a(0.99D).func_72441_c(0.0D, -0.03D, 0.0D));
        if (func_226278_cu_() < World.GROUND_TOP) {
            removed = true;
            world.entities.remove(this);
        }
    }

    public Entity func_234616_v_() {
        return shooter;
    }
}
