// Stand-in of Minecraft 1.16.5's net.minecraft.client.gui.screen.ChatScreen: holds only what this mod calls.
package net.minecraft.client.gui.screen;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.gui.widget.TextFieldWidget;
import net.minecraft.util.text.StringTextComponent;

/** The open chat: typed keys go into the input line along the bottom of the window. */
public class ChatScreen extends Screen {
    private final String defaultInputFieldText;
    protected TextFieldWidget field_146415_a;

    public ChatScreen(String defaultText) {
        super(new StringTextComponent("Chat"));
        this.defaultInputFieldText = defaultText;
    }

    @Override
    protected void func_231160_c_() {
        field_146415_a = new TextFieldWidget(field_230712_o_, 4, field_230709_l_ - 12, field_230708_k_ - 4, 12, new StringTextComponent("Chat"));
        field_146415_a.setMaxStringLength(256);
        field_146415_a.setText(defaultInputFieldText);
    }

    @Override
    public boolean func_231046_a_(int key, int scanCode, int modifiers) {
        // In this stub only Escape and Backspace act: Enter is not handled, so the typed line is
        // never sent, unlike the game, which sends the message on Enter and closes the chat.
        return super.func_231046_a_(key, scanCode, modifiers) || field_146415_a.func_231046_a_(key, scanCode, modifiers);
    }

    @Override
    public boolean func_231042_a_(char c, int modifiers) {
        return field_146415_a.func_231042_a_(c, modifiers);
    }

    @Override
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        func_238467_a_(matrixStack, 2, field_230709_l_ - 14, field_230708_k_ - 2, field_230709_l_ - 2, 0x80000000);
        field_146415_a.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
        super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
    }
}
