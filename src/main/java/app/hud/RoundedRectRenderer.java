/*
 * Draws the outline of a rounded rectangle in one colour. Four quarter-circle GL line strips form
 * the corners, and four 1-pixel-thick fills form the straight edges between them.
 */
package app.hud;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.IngameGui;

import org.lwjgl.opengl.GL11;

public class RoundedRectRenderer {

    /**
     * Arc centres sit radius pixels inside each corner, and angles follow screen space where y
     * grows downward, so 180..270 is top-left. Example: x=0, y=0, width=20, height=10, radius=3
     * gives a top edge from x 3 to 17 on row 0.
     */
    public static void drawRoundedRect(MatrixStack matrix, int x, int y, int width, int height, int radius, int color) {
        RoundedRectRenderer.drawArc(matrix, x + radius, y + radius, radius, 180, 270, color);
        RoundedRectRenderer.drawArc(matrix, x + width - radius, y + radius, radius, 270, 360, color);
        RoundedRectRenderer.drawArc(matrix, x + radius, y + height - radius, radius, 90, 180, color);
        RoundedRectRenderer.drawArc(matrix, x + width - radius, y + height - radius, radius, 0, 90, color);
        IngameGui.func_238467_a_(matrix, x + radius, y, x + width - radius, y + 1, color);
        IngameGui.func_238467_a_(matrix, x + radius, y + height - 1, x + width - radius, y + height, color);
        IngameGui.func_238467_a_(matrix, x, y + radius, x + 1, y + height - radius, color);
        IngameGui.func_238467_a_(matrix, x + width - 1, y + radius, x + width, y + height - radius, color);
    }

    /**
     * One vertex is emitted per whole degree, inclusive, so a 90-degree arc has 91 vertices. The
     * colour is unpacked as ARGB, and the MatrixStack's current matrix is applied so arcs line up
     * with the edge fills.
     */
    private static void drawArc(MatrixStack matrix, float centerX, float centerY, float radius, int startAngle, int endAngle, int color) {
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        GL11.glLineWidth(1.0f);
        GL11.glColor4f((color >> 16 & 0xFF) / 255.0f, (color >> 8 & 0xFF) / 255.0f, (color & 0xFF) / 255.0f, (color >> 24 & 0xFF) / 255.0f);
        RenderSystem.pushMatrix();
        RenderSystem.multMatrix(matrix.func_227866_c_().func_227870_a_());
        GL11.glBegin(GL11.GL_LINE_STRIP);
        for (int i = startAngle; i <= endAngle; ++i) {
            double angleRad = Math.toRadians(i);
            GL11.glVertex2f((float)(centerX + radius * Math.cos(angleRad)), (float)(centerY + radius * Math.sin(angleRad)));
        }
        GL11.glEnd();
        RenderSystem.popMatrix();
        // Afterwards the colour is set to white, texturing is on and blending is off, whatever the
        // state was before the call.
        GL11.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glDisable(GL11.GL_BLEND);
    }
}
