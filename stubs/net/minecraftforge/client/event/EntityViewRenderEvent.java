// Stand-in of Forge 36's net.minecraftforge.client.event.EntityViewRenderEvent: holds only what this mod and the game runner
// call. The camera takes the yaw and pitch the handlers leave in CameraSetup.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class EntityViewRenderEvent extends Event {
    public static class CameraSetup extends EntityViewRenderEvent {
        private float yaw;
        private float pitch;

        public CameraSetup(float yaw, float pitch) {
            this.yaw = yaw;
            this.pitch = pitch;
        }

        public float getYaw() {
            return yaw;
        }

        public void setYaw(float yaw) {
            this.yaw = yaw;
        }

        public float getPitch() {
            return pitch;
        }

        public void setPitch(float pitch) {
            this.pitch = pitch;
        }
    }
}
