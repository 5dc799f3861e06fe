package app.hud;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import me.evnonix.Wrapper;

import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.math.vector.Matrix4f;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

/**
 * A font drawn from a glyph atlas. Atlas pixels are twice the caller's units: TextUtil draws at
 * half scale, so drawChar works in atlas pixels and the measuring methods return caller units.
 */
public abstract class BaseFont {
    protected String fontName;
    protected float baseHeight;
    protected int textureWidth;
    protected int textureHeight;
    protected final Map<Character, Glyph> glyphs = new HashMap<>();
    private int textureId = -1;

    /** Loads assets/evnonix/fonts/name; an empty name or a file that isn't shipped gives SansSerif. */
    protected Font createFont(String name, int style, int size) {
        if (!name.isEmpty()) {
            try (InputStream in = BaseFont.class.getResourceAsStream("/assets/evnonix/fonts/" + name)) {
                if (in != null) {
                    return Font.createFont(Font.TRUETYPE_FONT, in).deriveFont(style, size);
                }
            } catch (FontFormatException | IOException ignored) {
            }
        }
        return new Font(Font.SANS_SERIF, style, size);
    }

    protected Graphics2D createGraphics(BufferedImage image, Font font) {
        Graphics2D g2d = image.createGraphics();
        g2d.setFont(font);
        g2d.setColor(Color.WHITE);
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g2d.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        return g2d;
    }

    protected void uploadTexture(BufferedImage image) {
        int w = image.getWidth();
        int h = image.getHeight();
        int[] argb = image.getRGB(0, 0, w, h, null, 0, w);
        ByteBuffer pixels = BufferUtils.createByteBuffer(w * h * 4);
        for (int p : argb) {
            pixels.put((byte) (p >> 16)).put((byte) (p >> 8)).put((byte) p).put((byte) (p >>> 24));
        }
        pixels.flip();
        textureId = GL11.glGenTextures();
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, textureId);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
        GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA8, w, h, 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, pixels);
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, 0);
    }

    public void bindTexture() {
        if (textureId != -1) {
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, textureId);
        }
    }

    public void unbindTexture() {
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, 0);
    }

    /** Draws the glyph's cell with its top-left at (x, y) and returns its advance, in atlas pixels. */
    public float drawChar(Matrix4f matrix, char c, float x, float y, float r, float g, float b, float a) {
        Glyph glyph = glyphs.get(c);
        if (glyph == null) {
            return 0;
        }
        float u0 = glyph.x / (float) textureWidth;
        float v0 = glyph.y / (float) textureHeight;
        float u1 = (glyph.x + glyph.width) / (float) textureWidth;
        float v1 = (glyph.y + glyph.height) / (float) textureHeight;
        float x1 = x + glyph.width;
        float y1 = y + glyph.height;
        Wrapper.BUILDER.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_227851_o_);
        Wrapper.BUILDER.func_227888_a_(matrix, x, y, 0).func_227885_a_(r, g, b, a).func_225583_a_(u0, v0).func_181675_d();
        Wrapper.BUILDER.func_227888_a_(matrix, x, y1, 0).func_227885_a_(r, g, b, a).func_225583_a_(u0, v1).func_181675_d();
        Wrapper.BUILDER.func_227888_a_(matrix, x1, y1, 0).func_227885_a_(r, g, b, a).func_225583_a_(u1, v1).func_181675_d();
        Wrapper.BUILDER.func_227888_a_(matrix, x1, y, 0).func_227885_a_(r, g, b, a).func_225583_a_(u1, v0).func_181675_d();
        Wrapper.TESSELLATOR.func_78381_a();
        return advance(glyph);
    }

    public float getStringWidth(String text) {
        float width = 0;
        for (int i = 0; i < text.length(); i++) {
            Glyph glyph = glyphs.get(text.charAt(i));
            if (glyph != null) {
                width += advance(glyph);
            }
        }
        return width / 2f;
    }

    /** Height of a glyph line in caller units. */
    public float getFontHeight() {
        return baseHeight;
    }

    // The cell is one pixel wider than the glyph's bounds.
    private static float advance(Glyph glyph) {
        return glyph.width - 1;
    }

    public abstract float getAscent();

    public abstract float getDescent();

    public abstract float getHeight();

    public static class Glyph {
        int x;
        int y;
        int width;
        int height;
    }
}
