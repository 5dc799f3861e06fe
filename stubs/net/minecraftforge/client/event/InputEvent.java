// Stand-in of Forge 36's net.minecraftforge.client.event.InputEvent: holds only what the stand-in game posts and the mod's
// main class reads: a key changed state (GLFW key and action; the scan code and modifiers are not kept).
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class InputEvent extends Event {
    public static class KeyInputEvent extends InputEvent {
        private final int key;
        private final int action;

        public KeyInputEvent(int key, int scanCode, int action, int modifiers) {
            this.key = key;
            this.action = action;
        }

        public int getKey() {
            return key;
        }

        public int getAction() {
            return action;
        }
    }
}
