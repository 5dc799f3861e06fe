// Stand-in of Minecraft 1.16.5's net.minecraft.entity.MobEntity: used by the mod in instanceof checks.
package net.minecraft.entity;

import net.minecraft.world.World;

public class MobEntity extends LivingEntity {
    public MobEntity(World world) {
        super(world, 0.6F, 1.95F);
    }
}
