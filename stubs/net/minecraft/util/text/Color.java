// Stand-in of Minecraft 1.16.5's net.minecraft.util.text.Color: holds only what this mod calls.
package net.minecraft.util.text;

public class Color {
    private final int rgb;

    private Color(int rgb) {
        this.rgb = rgb;
    }

    public static Color func_240743_a_(int rgb) {
        return new Color(rgb & 0xFFFFFF);
    }

    public int getRgb() {
        return rgb;
    }
}
