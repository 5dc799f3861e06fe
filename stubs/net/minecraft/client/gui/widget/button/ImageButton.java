// Stand-in of Minecraft 1.16.5's net.minecraft.client.gui.widget.button.ImageButton: holds only what this mod calls.
package net.minecraft.client.gui.widget.button;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.Minecraft;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.StringTextComponent;

/** A button drawn from a texture region; while hovered the region is taken yDiffText pixels lower and the tooltip drawn. */
public class ImageButton extends Button {
    private final ResourceLocation resourceLocation;
    private final int xTexStart;
    private final int yTexStart;
    private final int yDiffText;
    private final int textureWidth;
    private final int textureHeight;

    public ImageButton(int x, int y, int width, int height, int xTexStart, int yTexStart, int yDiffText, ResourceLocation resourceLocation, int textureWidth, int textureHeight, IPressable onPress) {
        super(x, y, width, height, new StringTextComponent(""), onPress);
        this.xTexStart = xTexStart;
        this.yTexStart = yTexStart;
        this.yDiffText = yDiffText;
        this.resourceLocation = resourceLocation;
        this.textureWidth = textureWidth;
        this.textureHeight = textureHeight;
    }

    @Override
    public void func_230431_b_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        Minecraft.func_71410_x().func_110434_K().func_110577_a(resourceLocation);
        int v = yTexStart + (func_230449_g_() ? yDiffText : 0);
        // The texture is blitted without first enabling the depth test, unlike the game's
        // ImageButton, which enables it just before this blit.
        func_238463_a_(matrixStack, field_230690_l_, field_230691_m_, xTexStart, v, field_230688_j_, field_230689_k_, textureWidth, textureHeight);
        if (func_230449_g_()) {
            func_230443_a_(matrixStack, mouseX, mouseY);
        }
    }
}
