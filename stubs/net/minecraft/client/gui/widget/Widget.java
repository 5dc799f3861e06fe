// Stand-in of Minecraft 1.16.5's net.minecraft.client.gui.widget.Widget: holds only what this mod calls.
package net.minecraft.client.gui.widget;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.text.ITextComponent;

/** A rectangle on a screen with a caption; it tracks hover while drawn and takes left clicks inside it. */
public abstract class Widget extends AbstractGui {
    public static final ResourceLocation field_230687_i_ = new ResourceLocation("textures/gui/widgets.png");
    public int field_230688_j_;
    public int field_230689_k_;
    public int field_230690_l_;
    public int field_230691_m_;
    public float field_230695_q_ = 1.0F;
    private ITextComponent message;
    private boolean hovered;

    public Widget(int x, int y, int width, int height, ITextComponent message) {
        this.field_230690_l_ = x;
        this.field_230691_m_ = y;
        this.field_230688_j_ = width;
        this.field_230689_k_ = height;
        this.message = message;
    }

    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        hovered = isMouseOver(mouseX, mouseY);
        func_230431_b_(matrixStack, mouseX, mouseY, partialTicks);
    }

    /** Draws the button texture in two halves, so any width up to 200 uses one texture row, then the centred caption and, while hovered, the tooltip. */
    public void func_230431_b_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        Minecraft mc = Minecraft.func_71410_x();
        mc.func_110434_K().func_110577_a(field_230687_i_);
        int v = 46 + func_230989_a_(func_230449_g_()) * 20;
        func_238474_b_(matrixStack, field_230690_l_, field_230691_m_, 0, v, field_230688_j_ / 2, field_230689_k_);
        func_238474_b_(matrixStack, field_230690_l_ + field_230688_j_ / 2, field_230691_m_, 200 - field_230688_j_ / 2, v, field_230688_j_ / 2, field_230689_k_);
        func_230441_a_(matrixStack, mc, mouseX, mouseY);
        int color = getFGColor() | MathHelper.func_76123_f(field_230695_q_ * 255.0F) << 24;
        func_238472_a_(matrixStack, mc.field_71466_p, message, field_230690_l_ + field_230688_j_ / 2, field_230691_m_ + (field_230689_k_ - 8) / 2, color);
        if (hovered) {
            func_230443_a_(matrixStack, mouseX, mouseY);
        }
    }

    public void func_230443_a_(MatrixStack matrixStack, int mouseX, int mouseY) {
    }

    protected void func_230441_a_(MatrixStack matrixStack, Minecraft mc, int mouseX, int mouseY) {
    }

    public boolean func_230449_g_() {
        return hovered;
    }

    public ITextComponent func_230458_i_() {
        return message;
    }

    /** Texture row: 1 normal, 2 hovered. */
    protected int func_230989_a_(boolean hovered) {
        return hovered ? 2 : 1;
    }

    public int func_230998_h_() {
        return field_230688_j_;
    }

    public int getFGColor() {
        return 0xFFFFFF;
    }

    private boolean isMouseOver(double mouseX, double mouseY) {
        return mouseX >= field_230690_l_ && mouseY >= field_230691_m_ && mouseX < field_230690_l_ + field_230688_j_ && mouseY < field_230691_m_ + field_230689_k_;
    }

    /** A left click inside the widget is taken; returns whether it was. */
    public boolean func_231044_a_(double mouseX, double mouseY, int button) {
        // This stub has no active or visible check and plays no sound, while the real Widget takes
        // clicks only when active and visible and plays the click sound.
        if (button != 0 || !isMouseOver(mouseX, mouseY)) {
            return false;
        }
        onClick(mouseX, mouseY);
        return true;
    }

    protected void onClick(double mouseX, double mouseY) {
    }
}
