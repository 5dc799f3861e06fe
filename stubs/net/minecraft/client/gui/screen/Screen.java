// Stand-in of Minecraft 1.16.5's net.minecraft.client.gui.screen.Screen: holds only what this mod calls.
package net.minecraft.client.gui.screen;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.widget.Widget;
import net.minecraft.util.text.ITextComponent;
import org.lwjgl.glfw.GLFW;

/**
 * A full-window GUI in scaled coordinates. init(Minecraft, w, h) rebuilds its widgets through the
 * overridable func_231160_c_; mouse clicks go to the widgets, Escape closes it.
 */
public abstract class Screen extends AbstractGui {
    protected Minecraft field_230706_i_;
    public int field_230708_k_;
    public int field_230709_l_;
    protected final List<Widget> field_230710_m_ = new ArrayList<>();
    protected FontRenderer field_230712_o_;

    /**
     * The title is dropped in this stub, while the real Screen keeps it as the screen's title.
     */
    protected Screen(ITextComponent title) {
    }

    public void init(Minecraft mc, int width, int height) {
        this.field_230706_i_ = mc;
        this.field_230712_o_ = mc.field_71466_p;
        this.field_230708_k_ = width;
        this.field_230709_l_ = height;
        this.field_230710_m_.clear();
        func_231160_c_();
    }

    protected void func_231160_c_() {
    }

    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        for (Widget widget : field_230710_m_) {
            widget.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
        }
    }

    protected <T extends Widget> T func_230480_a_(T button) {
        field_230710_m_.add(button);
        return button;
    }

    public void func_230446_a_(MatrixStack matrixStack) {
        func_238467_a_(matrixStack, 0, 0, field_230708_k_, field_230709_l_, 0xC0101010);
    }

    /** Draws the text in a dark box up and right of the mouse. */
    public void func_238652_a_(MatrixStack matrixStack, ITextComponent text, int mouseX, int mouseY) {
        String line = text.getString();
        int x = mouseX + 12;
        int y = mouseY - 12;
        func_238467_a_(matrixStack, x - 3, y - 3, x + field_230712_o_.func_78256_a(line) + 3, y + 11, 0xF0100010);
        field_230712_o_.func_238405_a_(matrixStack, line, x, y, 0xFFFFFF);
    }

    /** Offers the click to each widget in turn; returns whether one took it. */
    public boolean func_231044_a_(double mouseX, double mouseY, int button) {
        for (Widget widget : new ArrayList<>(field_230710_m_)) {
            if (widget.func_231044_a_(mouseX, mouseY, button)) {
                return true;
            }
        }
        return false;
    }

    public boolean func_231048_c_(double mouseX, double mouseY, int button) {
        return false;
    }

    public boolean func_231045_a_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        return false;
    }

    public boolean func_231046_a_(int key, int scanCode, int modifiers) {
        if (key == GLFW.GLFW_KEY_ESCAPE) {
            onClose();
            return true;
        }
        return false;
    }

    public boolean func_231042_a_(char c, int modifiers) {
        return false;
    }

    /** Leaves this screen; the game then calls removed(). */
    public void onClose() {
        field_230706_i_.func_147108_a(null);
    }

    /** Called by the game when another screen replaces this one. */
    public void removed() {
    }
}
