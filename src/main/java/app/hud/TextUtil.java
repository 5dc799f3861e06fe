/*
 * Draws single-line text from a FontTexture glyph sheet at HUD coordinates, with optional
 * horizontal or vertical centering and an offset drop shadow. Each public draw method only shifts
 * x and y and picks colors, then calls drawShadowedText or drawTextLine directly. drawTextLine
 * does the blending setup, the half-scale transform and the per-character loop. Every draw method
 * returns the drawn width in the caller's units, so callers can place whatever follows.
 */
package app.hud;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.platform.GlStateManager;

import java.awt.Color;

import lombok.experimental.UtilityClass;

import me.evnonix.Wrapper;

import net.minecraft.util.math.vector.Matrix4f;

import org.lwjgl.opengl.GL11;

@UtilityClass
public class TextUtil implements Wrapper {
    public float drawString(MatrixStack stack, FontTexture fr, String text, double x, double y, Color color) {
        return drawTextLine(stack, fr, text, x, y, color);
    }

    /**
     * Centers by starting half the measured width to the left, so a 30-wide string at x=100 starts
     * at 85.
     */
    public float drawStringCenteredX(MatrixStack stack, FontTexture fr, String text, double x, double y, Color color) {
        return drawTextLine(stack, fr, text, x - fr.getStringWidth(text) / 2f, y, color);
    }

    /**
     * drawTextLine treats y as the bottom edge and subtracts the font height. Adding half the
     * height plus 0.5 therefore puts the line's middle near y: height 10 at y=50 passes 55.5,
     * which gives a top of 45.5.
     */
    public float drawStringCenteredY(MatrixStack stack, FontTexture fr, String text, double x, double y, Color color) {
        return drawTextLine(stack, fr, text, x, y + fr.getFontHeight() / 2f + 0.5, color);
    }

    public float drawStringCentered(MatrixStack stack, FontTexture fr, String text, double x, double y, Color color) {
        return drawTextLine(stack, fr, text, (x - fr.getStringWidth(text) / 2f), y + (fr.getFontHeight() / 2f) + 0.5, color);
    }

    /**
     * The shadow color is derived from the text color by darken, so it needs no separate argument.
     */
    public float drawStringShadow(MatrixStack stack, FontTexture fr, String text, double x, double y, Color color) {
        return drawShadowedText(stack, fr, text, x, y, color, darken(color));
    }

    public float drawStringShadowCenteredX(MatrixStack stack, FontTexture fr, String text, double x, double y, Color color) {
        return drawShadowedText(stack, fr, text, (x - fr.getStringWidth(text) / 2f), y, color, darken(color));
    }

    public float drawStringShadowCenteredY(MatrixStack stack, FontTexture fr, String text, double x, double y, Color color) {
        return drawShadowedText(stack, fr, text, x, (y + fr.getFontHeight() / 2f) + 0.5, color, darken(color));
    }

    public float drawStringShadowCentered(MatrixStack stack, FontTexture fr, String text, double x, double y, Color color) {
        return drawShadowedText(stack, fr, text, (x - fr.getStringWidth(text) / 2f), (y + fr.getFontHeight() / 2f) + 0.5, color, darken(color));
    }

    public float drawStringWithShadowColor(MatrixStack stack, FontTexture fr, String text, double x, double y, Color color, Color shadowColor) {
        return drawShadowedText(stack, fr, text, x, y, color, shadowColor);
    }

    public float drawStringWithShadowColorCenteredX(MatrixStack stack, FontTexture fr, String text, double x, double y, Color color, Color shadowColor) {
        return drawShadowedText(stack, fr, text, (x - fr.getStringWidth(text) / 2f), y, color, shadowColor);
    }

    public float drawStringWithShadowColorCenteredY(MatrixStack stack, FontTexture fr, String text, double x, double y, Color color, Color shadowColor) {
        return drawShadowedText(stack, fr, text, x, (y + fr.getFontHeight() / 2f) + 0.5, color, shadowColor);
    }

    public float drawStringWithShadowColorCentered(MatrixStack stack, FontTexture fr, String text, double x, double y, Color color, Color shadowColor) {
        return drawShadowedText(stack, fr, text, (x - fr.getStringWidth(text) / 2f), (y + fr.getFontHeight() / 2f) + 0.5, color, shadowColor);
    }

    /**
     * The shadow is drawn one unit right and the main text one unit up, giving a diagonal offset.
     * The main text is drawn second so it lies on top. The returned width adds 1 for the shadow's
     * extra reach.
     */
    private float drawShadowedText(MatrixStack stack, FontTexture fr, String text, double x, double y, Color color, Color shadowColor) {
        drawTextLine(stack, fr, text, x + 1, y, shadowColor);
        return drawTextLine(stack, fr, text, x, y - 1, color) + 1f;
    }

    /**
     * Sets standard source-alpha blending, scales the stack by half, binds the font texture and
     * advances a cursor by each glyph's returned width, then releases that state. An empty string
     * draws nothing and returns 0.
     */
    private float drawTextLine(MatrixStack stack, FontTexture fr, String text, double x, double y, Color color) {
        final double startY = y - fr.getFontHeight();
        // glyphs are drawn at half scale, so positions are doubled
        float startX = (float) x * 2;
        float cursorX = startX;
        float scaledStartY = (float) startY * 2;
        // Channels are scaled from the 0 to 255 range down to 0 to 1 before being passed with
        // every glyph.
        float r = color.getRed() / 255f;
        float g = color.getGreen() / 255f;
        float b = color.getBlue() / 255f;
        float a = color.getAlpha() / 255f;
        GlStateManager.func_227740_m_();
        GlStateManager.func_227676_b_(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        stack.func_227860_a_();
        stack.func_227862_a_(0.5f, 0.5f, 1);
        Matrix4f matrix = stack.func_227866_c_().func_227870_a_();
        fr.bindTexture();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            cursorX += fr.drawChar(matrix, c, cursorX, scaledStartY, r, g, b, a);
        }
        fr.unbindTexture();
        stack.func_227865_b_();
        GlStateManager.func_227737_l_();
        // Halves the cursor advance back to caller units: a total advance of 40 scaled units
        // returns 20.
        return (cursorX - startX) / 2f;
    }

    /**
     * Masks the packed RGB value and shifts it right by two bits, then ORs in the bits of the
     * original value selected by the second mask. The result is built as a Color that reads alpha
     * from that packed value.
     */
    public Color darken(Color color) {
        return new Color((color.getRGB() & 16579836) >> 2 | color.getRGB() & -16777216, true);
    }
}
