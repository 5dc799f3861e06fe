// Stand-in of Minecraft 1.16.5's net.minecraft.util.text.Color: holds only what this mod calls. Nothing in the
// stand-in draws styled text, so a colour keeps nothing.
package net.minecraft.util.text;

public class Color {
    private Color() {
    }

    public static Color func_240743_a_(int rgb) {
        return new Color();
    }
}
