/*
 * Static helpers for the HUD that pack and unpack colour channels in a 32-bit int, with 8 bits per
 * channel and alpha in the top byte, or pass them to OpenGL as 0–1 floats. Four rainbow methods
 * take their hue from the system clock. Two fade methods and pulseColor blend two colours by a
 * sine of the clock, so each call gives the colour for the current moment.
 */
package app.hud;

import java.awt.Color;

import net.minecraft.util.math.MathHelper;

import org.lwjgl.opengl.GL11;

public class ColorUtil {
    public static int withAlpha(int color, float alpha) {
        // Red, green and blue are taken from bits 16, 8 and 0. Alpha is cast straight to int, not
        // scaled, so it is expected to be in 0–255.
        return argb((color >> 16) & 0xFF, (color >> 8) & 0xFF, color & 0xFF, (int)alpha);
    }

    public static int getRainbowTranslucent() {
        // The hue goes round the colour wheel once every 11520 ms. For example, 5760 ms into a
        // cycle gives a hue of 0.5. The channels are then taken out of the packed value that
        // HSBtoRGB returns.
        float hue = System.currentTimeMillis() % 11520L / 11520.0f;
        int color = Color.HSBtoRGB(hue, 1.0f, 1.0f);
        return ColorUtil.argb(color >> 16 & 0xFF, color >> 8 & 0xFF, color & 0xFF, 195);
    }

    public static void glColor(Color color) {
        GL11.glColor4f(color.getRed() / 255.0f, color.getGreen() / 255.0f, color.getBlue() / 255.0f, color.getAlpha() / 255.0f);
    }

    public static int getRainbowOpaque() {
        float hue = System.currentTimeMillis() % 11520L / 11520.0f;
        int color = Color.HSBtoRGB(hue, 1.0f, 1.0f);
        return ColorUtil.argb(color >> 16 & 0xFF, color >> 8 & 0xFF, color & 0xFF, 255);
    }

    public static int getRainbowDark() {
        float hue = System.currentTimeMillis() % 11520L / 11520.0f;
        int color = Color.HSBtoRGB(hue, 1.0f, 1.0f);
        // darken each channel by 15, not going below zero
        return ColorUtil.argb(Math.max(0, (color >> 16 & 0xFF) - 15), Math.max(0, (color >> 8 & 0xFF) - 15),
                Math.max(0, (color & 0xFF) - 15), 255);
    }

    /**
     * The three-argument Color constructor makes the result fully opaque.
     */
    public static Color getRainbowColor() {
        float hue = System.currentTimeMillis() % 11520L / 11520.0f;
        int color = Color.HSBtoRGB(hue, 1.0f, 1.0f);
        return new Color(color >> 16 & 0xFF, color >> 8 & 0xFF, color & 0xFF);
    }

    /**
     * The channels are joined with + rather than |, so each one must stay within 0–255 or it
     * spills into the next. For example, argb(255, 0, 0, 195) is 0xC3FF0000, which is negative as
     * an int.
     */
    public static int argb(int r, int g, int b, int a) {
        return (r << 16) + (g << 8) + (b << 0) + (a << 24);
    }

    public static int rgb(int r, int g, int b) {
        return (r << 16) + (g << 8) + (b << 0);
    }

    public static Color fadeColor(Color color1, Color color2, double time) {
        double offset = time / 4.0d;
        // One unit of offset, which is four units of time, covers three full sine periods, so the
        // blend swings back and forth three times per cycle.
        double angle = (Math.PI * 6) * (offset % 1);
        // The sine, which runs from −1 to 1, is shifted to the range 0 to 1 and used as the blend
        // weight for all four channels.
        float colorScale = MathUtil.clamp((float) Math.sin(angle) / 2 + 0.5f, 0.0f, 1.0f);

        return new Color(
                MathUtil.lerp((color1.getRed() / 255.0f), (color2.getRed() / 255.0f), colorScale),
                MathUtil.lerp((color1.getGreen() / 255.0f), (color2.getGreen() / 255.0f), colorScale),
                MathUtil.lerp((color1.getBlue() / 255.0f), (color2.getBlue() / 255.0f), colorScale),
                MathUtil.lerp((color1.getAlpha() / 255.0f), (color2.getAlpha() / 255.0f), colorScale)
        );
    }

    /**
     * The time argument goes up by 1 every second of clock time, so a full fadeColor cycle takes 4
     * seconds. getFadeColorReversed passes the same two colours in the opposite order.
     */
    public static int getColor() {
        return fadeColor(new Color(255, 0, 0), new Color(90, 65, 255),
                Math.abs(System.currentTimeMillis() / 10) / 100.0 + 0.16999999999999998).getRGB();
    }

    public static int getFadeColorReversed() {
        return fadeColor( new Color(90, 65, 255), new Color(255, 0, 0),
                Math.abs(System.currentTimeMillis() / 10) / 100.0 + 0.16999999999999998).getRGB();
    }

    /**
     * The array is in red, green, blue, alpha order, not the ARGB order of the packed int.
     */
    public static float[] getComponents(int color) {
        float red = ((color >> 16) & 0xFF) / 255.0f;
        float green = ((color >> 8) & 0xFF) / 255.0f;
        float blue = (color & 0xFF) / 255.0f;
        float alpha = ((color >> 24) & 0xFF) / 255.0f;
        return new float[]{red, green, blue, alpha};
    }

    public static Color pulseColor(Color color1, Color color2, float alpha) {
        // offset%1 wraps every 10020 ms. Over that span the angle runs from 0 to 19 radians, which
        // is about three sine periods.
        double offset = Math.abs(System.currentTimeMillis() / 25) / 200.4 / 2;
        double angle = 19.0 * (offset % 1);
        float colorScale = MathHelper.func_76131_a((float) Math.sin(angle) / 2 + 0.5f, 0, 1);

        return new Color(
                MathUtil.lerp((color1.getRed() / 255.0f), (color2.getRed() / 255.0f), colorScale),
                MathUtil.lerp((color1.getGreen() / 255.0f), (color2.getGreen() / 255.0f), colorScale),
                MathUtil.lerp((color1.getBlue() / 255.0f), (color2.getBlue() / 255.0f), colorScale),
                (alpha) / 255.0f
        );
    }
}
