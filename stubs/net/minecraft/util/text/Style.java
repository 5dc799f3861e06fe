// Stand-in of Minecraft 1.16.5's net.minecraft.util.text.Style: holds only what this mod calls. Nothing in the
// stand-in draws styled text, so a style keeps nothing.
package net.minecraft.util.text;

import net.minecraft.util.text.event.HoverEvent;

public class Style {
    public static final Style EMPTY = new Style();

    private Style() {
    }

    public Style func_240718_a_(Color color) {
        return this;
    }

    public Style func_240716_a_(HoverEvent hoverEvent) {
        return this;
    }

    public Style func_240713_a_(Boolean bold) {
        return this;
    }
}
