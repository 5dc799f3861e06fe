// Stand-in of Minecraft 1.16.5's net.minecraft.client.gui.AbstractGui: holds only what this mod calls.
package net.minecraft.client.gui;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.text.ITextComponent;

/** Screen-space drawing helpers; every rectangle goes out as one counted quad through the Tessellator. */
public abstract class AbstractGui {
    public static final ResourceLocation field_230665_h_ = new ResourceLocation("textures/gui/icons.png");

    public static void func_238467_a_(MatrixStack matrixStack, int x1, int y1, int x2, int y2, int color) {
        if (x1 > x2) {
            int t = x1;
            x1 = x2;
            x2 = t;
        }
        if (y1 > y2) {
            int t = y1;
            y1 = y2;
            y2 = t;
        }
        float a = (color >> 24 & 255) / 255.0F;
        float r = (color >> 16 & 255) / 255.0F;
        float g = (color >> 8 & 255) / 255.0F;
        float b = (color & 255) / 255.0F;
        Matrix4f matrix = matrixStack.func_227866_c_().func_227870_a_();
        BufferBuilder buffer = Tessellator.func_178181_a().func_178180_c();
        RenderSystem.enableBlend();
        RenderSystem.disableTexture();
        RenderSystem.defaultBlendFunc();
        buffer.func_181668_a(7, DefaultVertexFormats.field_181706_f);
        buffer.func_227888_a_(matrix, x1, y2, 0.0F).func_227885_a_(r, g, b, a).func_181675_d();
        buffer.func_227888_a_(matrix, x2, y2, 0.0F).func_227885_a_(r, g, b, a).func_181675_d();
        buffer.func_227888_a_(matrix, x2, y1, 0.0F).func_227885_a_(r, g, b, a).func_181675_d();
        buffer.func_227888_a_(matrix, x1, y1, 0.0F).func_227885_a_(r, g, b, a).func_181675_d();
        Tessellator.func_178181_a().func_78381_a();
        RenderSystem.enableTexture();
        RenderSystem.disableBlend();
    }

    public static void func_238463_a_(MatrixStack matrixStack, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        func_238466_a_(matrixStack, x, y, width, height, u, v, width, height, textureWidth, textureHeight);
    }

    /** Draws the region (u, v, uWidth, vHeight) of the bound texture stretched over width x height. */
    public static void func_238466_a_(MatrixStack matrixStack, int x, int y, int width, int height, float u, float v, int uWidth, int vHeight, int textureWidth, int textureHeight) {
        Matrix4f matrix = matrixStack.func_227866_c_().func_227870_a_();
        float u0 = u / textureWidth;
        float u1 = (u + uWidth) / textureWidth;
        float v0 = v / textureHeight;
        float v1 = (v + vHeight) / textureHeight;
        BufferBuilder buffer = Tessellator.func_178181_a().func_178180_c();
        buffer.func_181668_a(7, DefaultVertexFormats.field_181709_i);
        buffer.func_227888_a_(matrix, x, y + height, 0.0F).func_225583_a_(u0, v1).func_225586_a_(255, 255, 255, 255).func_181675_d();
        buffer.func_227888_a_(matrix, x + width, y + height, 0.0F).func_225583_a_(u1, v1).func_225586_a_(255, 255, 255, 255).func_181675_d();
        buffer.func_227888_a_(matrix, x + width, y, 0.0F).func_225583_a_(u1, v0).func_225586_a_(255, 255, 255, 255).func_181675_d();
        buffer.func_227888_a_(matrix, x, y, 0.0F).func_225583_a_(u0, v0).func_225586_a_(255, 255, 255, 255).func_181675_d();
        Tessellator.func_178181_a().func_78381_a();
    }

    public static void func_238471_a_(MatrixStack matrixStack, FontRenderer font, String text, int x, int y, int color) {
        font.func_238405_a_(matrixStack, text, x - font.func_78256_a(text) / 2, y, color);
    }

    public static void func_238472_a_(MatrixStack matrixStack, FontRenderer font, ITextComponent text, int x, int y, int color) {
        func_238471_a_(matrixStack, font, text.getString(), x, y, color);
    }

    /** Draws part of a 256x256 texture at its own size. */
    public void func_238474_b_(MatrixStack matrixStack, int x, int y, int u, int v, int width, int height) {
        // The game draws this at the GUI's blit offset as depth; this stub always draws at depth 0
        // through the static helper.
        func_238466_a_(matrixStack, x, y, width, height, u, v, width, height, 256, 256);
    }
}
