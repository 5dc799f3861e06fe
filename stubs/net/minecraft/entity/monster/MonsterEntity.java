// Stand-in of Minecraft 1.16.5's net.minecraft.entity.monster.MonsterEntity: used by the mod in instanceof checks.
package net.minecraft.entity.monster;

import net.minecraft.entity.MobEntity;
import net.minecraft.world.World;

public class MonsterEntity extends MobEntity {
    public MonsterEntity(World world) {
        super(world);
    }
}
