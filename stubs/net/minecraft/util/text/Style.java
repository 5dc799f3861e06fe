// Stand-in of Minecraft 1.16.5's net.minecraft.util.text.Style: holds only what this mod calls. Immutable; the
// stand-in keeps colour, bold and hover text.
package net.minecraft.util.text;

import net.minecraft.util.text.event.HoverEvent;

public class Style {
    public static final Style EMPTY = new Style(null, null, null);

    private final Color color;
    private final Boolean bold;
    private final HoverEvent hoverEvent;

    private Style(Color color, Boolean bold, HoverEvent hoverEvent) {
        this.color = color;
        this.bold = bold;
        this.hoverEvent = hoverEvent;
    }

    public Style func_240718_a_(Color color) {
        return new Style(color, bold, hoverEvent);
    }

    public Style func_240716_a_(HoverEvent hoverEvent) {
        return new Style(color, bold, hoverEvent);
    }

    public Style func_240713_a_(Boolean bold) {
        return new Style(color, bold, hoverEvent);
    }

    /** A colour code sets the colour, bold sets bold, reset clears all; the other codes are not kept. */
    Style withFormatting(TextFormatting formatting) {
        if (formatting == TextFormatting.RESET) return EMPTY;
        if (formatting.getColor() != null) return func_240718_a_(Color.func_240743_a_(formatting.getColor()));
        return formatting == TextFormatting.BOLD ? func_240713_a_(true) : this;
    }

    public Color getColor() {
        return color;
    }

    public boolean isBold() {
        return Boolean.TRUE.equals(bold);
    }

    public HoverEvent getHoverEvent() {
        return hoverEvent;
    }
}
