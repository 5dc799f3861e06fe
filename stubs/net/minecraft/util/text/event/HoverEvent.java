// Stand-in of Minecraft 1.16.5's net.minecraft.util.text.event.HoverEvent: holds only what this mod calls. Nothing
// in the stand-in shows hover text, so the event keeps nothing.
package net.minecraft.util.text.event;

import net.minecraft.util.text.ITextComponent;

public class HoverEvent {
    public <T> HoverEvent(Action<T> action, T value) {
    }

    public static class Action<T> {
        public static final Action<ITextComponent> field_230550_a_ = new Action<>();

        private Action() {
        }
    }
}
