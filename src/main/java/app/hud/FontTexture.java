/*
 * Builds a square glyph atlas from an AWT font for the two character ranges the charset supplies.
 * A first pass measures every character to find the largest bounds, and the texture side is
 * derived from them. A second pass draws each character into an ARGB image, row by row, and
 * records its rectangle in the inherited glyphs map. The finished image is handed to the render
 * thread for upload, while ascent, descent and padding are simply stored as given.
 */
package app.hud;

import com.mojang.blaze3d.systems.RenderSystem;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.Locale;

public final class FontTexture extends BaseFont {
    private final float ascent;
    private final float descent;
    private final float padding;

    public FontTexture(String name, int size, float ascent, float descent, float padding, FontCharset charset) {
        Font font = createFont(name, 0, size);
        FontRenderContext fontRenderContext = new FontRenderContext(font.getTransform(), true, true);

        double maxWidth = 0.0f;
        double maxHeight = 0.0f;

        // Два диапазона символов: [0, 1) и [2, 3)
        int[] unicodes = charset.getRanges();
        // The ranges are half-open, so the array length is the sum of the two widths; for example,
        // ranges 32..127 and 1040..1104 give 95 + 64 = 159 characters.
        char[] dest = new char[(unicodes[1] - unicodes[0]) + (unicodes[3] - unicodes[2])];

        int pos = 0;
        // j takes only the values 0 and 2, so the first range is walked, then the second. dest is
        // filled in that order, which is also the order the glyphs are drawn.
        for (int j = 0; j <= 2; j += 2) {
            for (int i = unicodes[j]; i <= unicodes[j + 1] - 1; i++) {
                dest[pos] = (char) i;

                Rectangle2D bounds = font.getStringBounds(Character.toString(dest[pos]), fontRenderContext);
                maxWidth = Math.max(maxWidth, bounds.getWidth());
                maxHeight = Math.max(maxHeight, bounds.getHeight());

                pos++;
            }
        }

        // Сторона квадратной текстуры, вмещающей все символы
        int textureSize = (int) Math.ceil(Math.sqrt(((maxHeight + 2.0) * (maxWidth + 2.0)) * (float) dest.length));

        this.ascent = ascent;
        this.descent = descent;
        this.padding = padding;

        fontName = font.getFontName(Locale.ENGLISH);
        // Half the tallest measured bound is used as the base height; getHeight adds padding to
        // it.
        baseHeight = (float) (maxHeight / 2.0);

        // The side comes from a square whose area is the character count times a cell enlarged by
        // 2 in each dimension. For example, 159 characters with a largest bound of 10 by 16 give
        // sqrt(12 * 18 * 159) = sqrt(34344) ≈ 185.3, rounded up to 186.
        textureHeight = textureWidth = textureSize;
        BufferedImage image = new BufferedImage(textureWidth, textureHeight, BufferedImage.TYPE_INT_ARGB);

        Graphics2D g2d = createGraphics(image, font);

        FontMetrics fontMetrics = g2d.getFontMetrics();
        int offsetX = 1;
        // Each offsetY is the top of a cell; the string is drawn at offsetY plus the font ascent,
        // so the glyph hangs below that top.
        int offsetY = 2;

        for (char c : dest) {
            BaseFont.Glyph glyph = new BaseFont.Glyph();
            Rectangle2D charBounds = fontMetrics.getStringBounds(Character.toString(c), g2d);

            // Measured bounds are truncated to int, then widened by 1 pixel and heightened by 2.
            glyph.width = (int) charBounds.getWidth() + 1;
            glyph.height = (int) charBounds.getHeight() + 2;

            // Переход на новую строку атласа
            if (offsetX + glyph.width >= this.textureWidth) {
                offsetX = 1;
                offsetY = (int) (offsetY + (maxHeight + (float) fontMetrics.getDescent() + 2.0f));
            }

            glyph.x = offsetX;
            glyph.y = offsetY;

            g2d.drawString(Character.toString(c), offsetX, offsetY + fontMetrics.getAscent());
            // Glyphs are placed 4 pixels apart horizontally, on top of their own width.
            offsetX += glyph.width + 4;

            // A character that appears in both ranges overwrites its earlier glyph entry.
            this.glyphs.put(c, glyph);
        }

        // Загрузка текстуры выполняется в потоке рендера
        RenderSystem.recordRenderCall(() -> {
            // The lambda holds the image until the render thread runs the recorded call. Until
            // then, glyph rectangles exist but no texture has been uploaded.
            uploadTexture(image);
        });
    }

    @Override
    public float getAscent() {
        return this.ascent;
    }

    @Override
    public float getDescent() {
        return this.descent;
    }

    @Override
    public float getHeight() {
        return this.baseHeight + this.padding;
    }
}
