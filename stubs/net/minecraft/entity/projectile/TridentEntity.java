// Stand-in of Minecraft 1.16.5's net.minecraft.entity.projectile.TridentEntity: used by the mod in instanceof checks and casts.
package net.minecraft.entity.projectile;

import net.minecraft.world.World;

public class TridentEntity extends AbstractArrowEntity {
    public TridentEntity(World world) {
        super(world);
    }
}
