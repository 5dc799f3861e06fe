// Stand-in of Minecraft 1.16.5's net.minecraft.client.gui.NewChatGui: holds only what this mod calls.
package net.minecraft.client.gui;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.ChatScreen;
import net.minecraft.util.IReorderingProcessor;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.text.ITextComponent;

/** The chat HUD: newest line first, lines fade 200 ticks after they arrive unless chat is open. */
public class NewChatGui extends AbstractGui {
    protected final Minecraft field_146247_f;
    private final List<ChatLine<IReorderingProcessor>> field_146253_i = new ArrayList<>();
    private final Deque<ITextComponent> field_238489_i_ = new ArrayDeque<>();
    private int field_146250_j;
    private int lastUpdateCounter;
    /** Every line shown in chat, in order; the runner prints and clears it. */
    public final List<String> shownLines = new ArrayList<>();

    public NewChatGui(Minecraft mc) {
        this.field_146247_f = mc;
    }

    /** Shows a received message, stamped with the HUD tick of the last frame. */
    public void printChatMessage(ITextComponent message) {
        String text = message.getString();
        shownLines.add(text);
        // Each message stays one line here; the game first wraps it to the chat width.
        field_146253_i.add(0, new ChatLine<>(lastUpdateCounter, () -> text));
        if (field_146253_i.size() > 100) {
            field_146253_i.remove(100);
        }
    }

    public void func_238492_a_(MatrixStack matrixStack, int updateCounter) {
        lastUpdateCounter = updateCounter;
        if (func_238496_i_()) {
            return;
        }
        func_238498_k_();
        boolean open = func_146241_e();
        double opacity = field_146247_f.field_71474_y.field_74357_r * 0.9 + 0.1;
        for (int i = 0; i + field_146250_j < field_146253_i.size() && i < func_146232_i(); i++) {
            ChatLine<IReorderingProcessor> line = field_146253_i.get(i + field_146250_j);
            int age = updateCounter - line.func_74540_b();
            if (age >= 200 && !open) {
                continue;
            }
            double fade = open ? 1.0 : MathHelper.func_151237_a((1.0 - age / 200.0) * 10.0, 0.0, 1.0);
            int alpha = (int) (255.0 * fade * fade * opacity);
            if (alpha <= 3) {
                continue;
            }
            int y = -i * 9;
            func_238467_a_(matrixStack, -2, y - 9, func_146228_f() + 4, y, alpha / 2 << 24);
            field_146247_f.field_71466_p.func_238407_a_(matrixStack, line.func_238169_a_(), 0.0F, y - 8, 0xFFFFFF | alpha << 24);
        }
    }

    /** No chat visibility setting exists here, so chat is never hidden. */
    private boolean func_238496_i_() {
        return false;
    }

    private void func_238498_k_() {
        while (!field_238489_i_.isEmpty()) {
            printChatMessage(field_238489_i_.poll());
        }
    }

    public double func_194815_g() {
        return 1.0;
    }

    /**
     * Fixed at the width the default chat width option gives; the game reads the option.
     */
    public int func_146228_f() {
        return 320;
    }

    private boolean func_146241_e() {
        return field_146247_f.field_71462_r instanceof ChatScreen;
    }

    public int func_146232_i() {
        return func_146241_e() ? 20 : 10;
    }
}
