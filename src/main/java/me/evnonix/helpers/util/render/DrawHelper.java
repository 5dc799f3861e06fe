/*
 * Draws flat and rounded rectangles, rounded outlines, layered glows and rounded textured shapes
 * for the GUI. Untextured shapes go through begin, vertex and end, which set the blend state, fill
 * the shared buffer builder with position-colour vertices and flush it. All rounded shapes share
 * one outline walk, forEachPathPoint, whose points become either coloured vertices or textured
 * ones. Methods that take a bottom edge subtract the height to get the top edge before walking.
 */
package me.evnonix.helpers.util.render;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import java.awt.Color;

import me.evnonix.Wrapper;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.vector.Matrix4f;

import org.lwjgl.opengl.GL11;

/** GUI drawing in screen coordinates. Methods whose y is named yBottom take the bottom edge. */
public final class DrawHelper {
    /**
     * Pose matrix of a fresh, untouched matrix stack, built once at class load and passed with
     * every vertex.
     */
    private static final Matrix4f IDENTITY = new MatrixStack().func_227866_c_().func_227870_a_();
    /**
     * Each corner arc has 8 segments, so 9 points per corner and 36 points per rounded shape.
     */
    private static final int CORNER_SEGMENTS = 8;

    private DrawHelper() {
    }

    public static void drawRect(double x, double y, double w, double h, Color color) {
        // Vertices go top-left, bottom-left, bottom-right, top-right, forming one quad.
        begin(GL11.GL_QUADS);
        vertex(x, y, color);
        vertex(x, y + h, color);
        vertex(x + w, y + h, color);
        vertex(x + w, y, color);
        end();
    }

    public static void drawRoundedRect(double x, double yBottom, double w, double h, double radius, Color color) {
        begin(GL11.GL_TRIANGLE_FAN);
        // Converts the bottom edge to the top edge the path expects: yBottom 100 and h 20 start
        // the path at y 80.
        roundedPath(x, yBottom - h, w, h, radius, color);
        end();
    }

    public static void drawRoundedOutline(double x, double yTop, double w, double h, double radius, double lineWidth, Color color) {
        RenderSystem.lineWidth((float) lineWidth);
        begin(GL11.GL_LINE_LOOP);
        roundedPath(x, yTop, w, h, radius, color);
        end();
        // Puts the line width back to 1 so later line drawing is not left at this width.
        RenderSystem.lineWidth(1.0f);
    }

    public static void drawRoundedRectOutline(double x, double yBottom, double w, double h, double radius, float lineWidth, Color color) {
        drawRoundedOutline(x, yBottom - h, w, h, radius, lineWidth, color);
    }

    /** Rounded layers inset one pixel each, so the colour is strongest in the middle and fades to the edge. */
    public static void drawGlow(double x, double yBottom, int w, int h, int radius, Color color) {
        // Layer count is the radius, capped at half the smaller side and never below one: w 40, h
        // 10, radius 8 gives min(8, 5) = 5 layers.
        int layers = Math.max(1, Math.min(radius, Math.min(w, h) / 2));
        // Splits alpha across the layers so the middle, covered by every layer, builds up the
        // most. Alpha 200 over 5 layers gives 40 each; with integer division, an alpha below the
        // layer count gives alpha 0 per layer.
        Color layer = new Color(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha() / layers);
        for (int i = 0; i < layers; i++) {
            // Layer i is inset i pixels on every side, and its radius shrinks by i. Because layers
            // never exceed the radius, the radius stays at least 1.
            drawRoundedRect(x + i, yBottom - i, w - 2 * i, h - 2 * i, radius - i, layer);
        }
    }

    public static void drawRoundedTexture(ResourceLocation texture, double x, double yBottom, double w, double h, double radius) {
        double y = yBottom - h;
        Minecraft.func_71410_x().func_110434_K().func_110577_a(texture);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        Wrapper.BUILDER.func_181668_a(GL11.GL_TRIANGLE_FAN, DefaultVertexFormats.field_227851_o_);
        // Each outline point also gets a texture coordinate from its place in the box, 0 at the
        // left or top edge and 1 at the right or bottom edge. The image is stretched over the box
        // and cut off by the rounded corners, and all colour components are 1.
        forEachPathPoint(x, y, w, h, radius, (px, py) -> Wrapper.BUILDER.func_227888_a_(IDENTITY, (float) px, (float) py, 0)
                .func_227885_a_(1.0f, 1.0f, 1.0f, 1.0f)
                .func_225583_a_((float) ((px - x) / w), (float) ((py - y) / h)).func_181675_d());
        Wrapper.TESSELLATOR.func_78381_a();
        RenderSystem.disableBlend();
    }

    private static void roundedPath(double x, double y, double w, double h, double radius, Color color) {
        forEachPathPoint(x, y, w, h, radius, (px, py) -> vertex(px, py, color));
    }

    // Walks the outline clockwise on screen, corner by corner, starting at the top-left corner.
    private static void forEachPathPoint(double x, double y, double w, double h, double radius, PathPoint point) {
        // Clamps the radius to [0, half the smaller side] so opposite arcs never cross: w 30, h
        // 10, radius 8 gives r 5. A negative radius gives r 0.
        double r = Math.max(0, Math.min(radius, Math.min(w, h) / 2));
        // Arc centres in walk order (top-left, top-right, bottom-right, bottom-left), each inset r
        // from both adjacent edges.
        double[][] centres = {{x + r, y + r}, {x + w - r, y + r}, {x + w - r, y + h - r}, {x + r, y + h - r}};
        for (int corner = 0; corner < 4; corner++) {
            for (int i = 0; i <= CORNER_SEGMENTS; i++) {
                // Corner k sweeps from π + kπ/2 to π + (k+1)π/2. With y growing downward, angle π
                // points left and 3π/2 points up, so the first arc runs from the left edge to the
                // top edge.
                double angle = Math.PI + corner * Math.PI / 2 + i * Math.PI / 2 / CORNER_SEGMENTS;
                // With r 0, all nine points of a corner fall on the corner itself, so the shape
                // becomes a plain rectangle with repeated vertices.
                point.accept(centres[corner][0] + Math.cos(angle) * r, centres[corner][1] + Math.sin(angle) * r);
            }
        }
    }

    private static void begin(int mode) {
        RenderSystem.enableBlend();
        // Texturing is turned off so position-colour vertices draw flat colour; blending lets the
        // colour's alpha show.
        RenderSystem.disableTexture();
        RenderSystem.defaultBlendFunc();
        Wrapper.BUILDER.func_181668_a(mode, DefaultVertexFormats.field_181706_f);
    }

    private static void vertex(double x, double y, Color color) {
        // Colour is given as 0–255 integer channels, alpha included.
        Wrapper.BUILDER.func_227888_a_(IDENTITY, (float) x, (float) y, 0)
                .func_225586_a_(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha()).func_181675_d();
    }

    private static void end() {
        Wrapper.TESSELLATOR.func_78381_a();
        // Texturing is switched back on after the flush because begin turned it off, and later
        // textured drawing depends on it.
        RenderSystem.enableTexture();
        RenderSystem.disableBlend();
    }

    /**
     * Callback that lets one outline walk feed both coloured vertices and textured ones.
     */
    private interface PathPoint {
        void accept(double x, double y);
    }
}
