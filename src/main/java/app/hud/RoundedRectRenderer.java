package app.hud;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.IngameGui;

import org.lwjgl.opengl.GL11;

public class RoundedRectRenderer {

    public static void drawRoundedRect(MatrixStack matrix, int x, int y, int width, int height, int radius, int color) {
        RoundedRectRenderer.drawArc(matrix, x + radius, y + radius, radius, 180, 270, color);
        RoundedRectRenderer.drawArc(matrix, x + width - radius, y + radius, radius, 270, 360, color);
        RoundedRectRenderer.drawArc(matrix, x + radius, y + height - radius, radius, 90, 180, color);
        RoundedRectRenderer.drawArc(matrix, x + width - radius, y + height - radius, radius, 0, 90, color);
        IngameGui.func_238467_a_((MatrixStack)matrix, (int)(x + radius), (int)y, (int)(x + width - radius), (int)(y + 1), (int)color);
        IngameGui.func_238467_a_((MatrixStack)matrix, (int)(x + radius), (int)(y + height - 1), (int)(x + width - radius), (int)(y + height), (int)color);
        IngameGui.func_238467_a_((MatrixStack)matrix, (int)x, (int)(y + radius), (int)(x + 1), (int)(y + height - radius), (int)color);
        IngameGui.func_238467_a_((MatrixStack)matrix, (int)(x + width - 1), (int)(y + radius), (int)(x + width), (int)(y + height - radius), (int)color);
    }

    private static void drawArc(MatrixStack matrix, float startX, float startY, float radius, int startAngle, int endAngle, int color) {
        GL11.glEnable((int)3042);
        GL11.glDisable((int)3553);
        GL11.glBlendFunc((int)770, (int)771);
        GL11.glLineWidth((float)1.0f);
        GL11.glColor4f((color >> 16 & 0xFF) / 255.0f, (color >> 8 & 0xFF) / 255.0f, (color & 0xFF) / 255.0f, (color >> 24 & 0xFF) / 255.0f);
        RenderSystem.pushMatrix();
        RenderSystem.multMatrix(matrix.func_227866_c_().func_227870_a_());
        GL11.glBegin((int)3);
        for (int i = startAngle; i <= endAngle; ++i) {
            double angleRad = Math.toRadians((double)i);
            GL11.glVertex2f((float)(startX + radius * Math.cos(angleRad)), (float)(startY + radius * Math.sin(angleRad)));
        }
        GL11.glEnd();
        RenderSystem.popMatrix();
        GL11.glColor4f((float)1.0f, (float)1.0f, (float)1.0f, (float)1.0f);
        GL11.glEnable((int)3553);
        GL11.glDisable((int)3042);
    }
}
