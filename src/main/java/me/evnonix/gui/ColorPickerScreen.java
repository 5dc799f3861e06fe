/*
 * Shows one 200-wide button per entry of Colors.getPresets() in a column starting at y 50 and
 * spaced 24 apart. Clicking a button applies that preset and returns to the parent screen, and so
 * does Back near the bottom. The render pass walks the same map again with the same y steps,
 * drawing a colour swatch to the right of each button. It relies on getPresets giving the same
 * order in both passes, or swatches would sit beside the wrong names.
 */
package me.evnonix.gui;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.util.Map;

import me.evnonix.features.Setting.Colors;

import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.util.text.StringTextComponent;

public class ColorPickerScreen extends Screen {
    private final Screen parent;

    public ColorPickerScreen(Screen parent) {
        super(new StringTextComponent("Color Picker"));
        this.parent = parent;
    }

    @Override
    protected void func_231160_c_() {
        int y = 50;
        for (Map.Entry<String, Integer> entry : Colors.getPresets().entrySet()) {
            func_230480_a_(new Button(this.field_230708_k_ / 2 - 100, y, 200, 20, new StringTextComponent(entry.getKey()), button -> {
                Colors.applyColorPreset(entry.getKey());
                this.field_230706_i_.func_147108_a(this.parent);
            }));
            y += 24;
        }

        func_230480_a_(new Button(this.field_230708_k_ / 2 - 100, this.field_230709_l_ - 30, 200, 20,
                new StringTextComponent("Back"), button -> this.field_230706_i_.func_147108_a(this.parent)));
    }

    @Override
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        func_230446_a_(matrixStack);
        func_238471_a_(matrixStack, this.field_230712_o_, "Select Color", this.field_230708_k_ / 2, 20, 0xFFFFFF);

        int y = 50;
        for (Map.Entry<String, Integer> entry : Colors.getPresets().entrySet()) {
            // The swatch is 20 by 10, 110 to 130 pixels right of centre, and covers y+5 to y+15,
            // so it sits in the vertical middle of the 20-high button.
            func_238467_a_(matrixStack, this.field_230708_k_ / 2 + 110, y + 5, this.field_230708_k_ / 2 + 130, y + 15, entry.getValue());
            y += 24;
        }

        // Super runs last, so the buttons are drawn over the background and title drawn above.
        super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
    }
}
