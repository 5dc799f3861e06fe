// Stand-in of Minecraft 1.16.5's net.minecraft.client.gui.widget.button.AbstractButton: holds only what this mod calls.
package net.minecraft.client.gui.widget.button;

import net.minecraft.client.gui.widget.Widget;
import net.minecraft.util.text.ITextComponent;

/** A widget that is pressed by clicking it. */
public abstract class AbstractButton extends Widget {
    public AbstractButton(int x, int y, int width, int height, ITextComponent message) {
        super(x, y, width, height, message);
    }

    public abstract void func_230930_b_();

    @Override
    protected void onClick(double mouseX, double mouseY) {
        func_230930_b_();
    }
}
