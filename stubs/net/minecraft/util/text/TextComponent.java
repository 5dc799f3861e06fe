// Stand-in of Minecraft 1.16.5's net.minecraft.util.text.TextComponent: the shared base of the string and
// translation components (own text, style, appended siblings).
package net.minecraft.util.text;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

public abstract class TextComponent implements IFormattableTextComponent {
    private final List<ITextComponent> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    /** The text of this component alone. */
    protected abstract String contents();

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(contents());
        for (ITextComponent sibling : siblings) {
            sb.append(sibling.getString());
        }
        return sb.toString();
    }

    @Override
    public IFormattableTextComponent func_230529_a_(ITextComponent sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override
    public IFormattableTextComponent func_240700_a_(UnaryOperator<Style> modifier) {
        style = modifier.apply(style);
        return this;
    }

    @Override
    public IFormattableTextComponent func_240699_a_(TextFormatting formatting) {
        style = style.withFormatting(formatting);
        return this;
    }

    public Style getStyle() {
        return style;
    }

    @Override
    public String toString() {
        return getString();
    }
}
