// Stand-in of Minecraft 1.16.5's net.minecraft.client.gui.FontRenderer: holds only what this mod calls.
package net.minecraft.client.gui;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.IReorderingProcessor;

/** Measures text at 6 pixels a character (formatting codes take none) and records, rather than draws, the text. */
public class FontRenderer {
    /** Every string drawn, in order; the runner prints and clears it. */
    public final List<String> drawnStrings = new ArrayList<>();

    public int func_78256_a(String text) {
        if (text == null) {
            return 0;
        }
        int chars = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\u00a7' && i + 1 < text.length()) {
                i++;
            } else {
                chars++;
            }
        }
        return chars * 6;
    }

    public int func_238421_b_(MatrixStack matrixStack, String text, float x, float y, int color) {
        drawnStrings.add(text);
        return (int) x + func_78256_a(text);
    }

    public int func_238405_a_(MatrixStack matrixStack, String text, float x, float y, int color) {
        // The text is recorded once; the game draws it twice, the shadow first and then the text.
        return func_238421_b_(matrixStack, text, x, y, color) + 1;
    }

    public int func_238407_a_(MatrixStack matrixStack, IReorderingProcessor text, float x, float y, int color) {
        return func_238405_a_(matrixStack, text.getString(), x, y, color);
    }
}
