// Stand-in of Minecraft 1.16.5's net.minecraft.client.gui.widget.TextFieldWidget: holds only what this mod calls.
package net.minecraft.client.gui.widget;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.util.text.ITextComponent;
import org.lwjgl.glfw.GLFW;

/** A one-line text input: typed characters are appended, Backspace removes the last one. */
public class TextFieldWidget extends Widget {
    private final FontRenderer font;
    private String text = "";
    private int maxLength = 32;

    public TextFieldWidget(FontRenderer font, int x, int y, int width, int height, ITextComponent message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setText(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    public void setMaxStringLength(int maxLength) {
        this.maxLength = maxLength;
        setText(text);
    }

    /** Control characters and the section sign are not typed. */
    public boolean func_231042_a_(char c, int modifiers) {
        if (c < ' ' || c == '\u00a7' || c == 127) {
            return false;
        }
        setText(text + c);
        return true;
    }

    public boolean func_231046_a_(int key, int scanCode, int modifiers) {
        if (key != GLFW.GLFW_KEY_BACKSPACE || text.isEmpty()) {
            return false;
        }
        // This always removes the last character, while the real field deletes at its cursor or
        // removes a selection.
        text = text.substring(0, text.length() - 1);
        return true;
    }

    @Override
    public void func_230431_b_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        font.func_238405_a_(matrixStack, text, field_230690_l_ + 4, field_230691_m_ + (field_230689_k_ - 8) / 2, 0xE0E0E0);
    }
}
