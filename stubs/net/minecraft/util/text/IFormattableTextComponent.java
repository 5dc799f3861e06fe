// Stand-in of Minecraft 1.16.5's net.minecraft.util.text.IFormattableTextComponent: holds only what this mod calls.
package net.minecraft.util.text;

import java.util.function.UnaryOperator;

public interface IFormattableTextComponent extends ITextComponent {
    IFormattableTextComponent func_230529_a_(ITextComponent sibling);

    IFormattableTextComponent func_240700_a_(UnaryOperator<Style> modifier);

    IFormattableTextComponent func_240699_a_(TextFormatting formatting);
}
