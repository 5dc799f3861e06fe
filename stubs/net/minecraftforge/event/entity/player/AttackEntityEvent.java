// Stand-in of Forge 36's net.minecraftforge.event.entity.player.AttackEntityEvent: holds only what this mod calls. Posted when
// the player attacks an entity, before the attack is made.
package net.minecraftforge.event.entity.player;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;

public class AttackEntityEvent extends PlayerEvent {
    private final Entity target;

    public AttackEntityEvent(PlayerEntity player, Entity target) {
        super(player);
        this.target = target;
    }

    public Entity getTarget() {
        return target;
    }
}
