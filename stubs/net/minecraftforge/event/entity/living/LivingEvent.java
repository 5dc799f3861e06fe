// Stand-in of Forge 36's net.minecraftforge.event.entity.living.LivingEvent: holds only what this mod calls.
package net.minecraftforge.event.entity.living;

import net.minecraft.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Event;

public class LivingEvent extends Event {
    private final LivingEntity entityLiving;

    public LivingEvent(LivingEntity entityLiving) {
        this.entityLiving = entityLiving;
    }

    public LivingEntity getEntityLiving() {
        return entityLiving;
    }

    /** Posted when a living entity jumps. */
    public static class LivingJumpEvent extends LivingEvent {
        public LivingJumpEvent(LivingEntity entityLiving) {
            super(entityLiving);
        }
    }
}
