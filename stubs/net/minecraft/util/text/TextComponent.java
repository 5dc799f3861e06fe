// Stand-in of Minecraft 1.16.5's net.minecraft.util.text.TextComponent: the shared base of the string and
// translation components (own text and appended siblings; styles are not kept, see Style).
package net.minecraft.util.text;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

public abstract class TextComponent implements IFormattableTextComponent {
    private final List<ITextComponent> siblings = new ArrayList<>();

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
        modifier.apply(Style.EMPTY);
        return this;
    }

    @Override
    public IFormattableTextComponent func_240699_a_(TextFormatting formatting) {
        return this;
    }

    @Override
    public String toString() {
        // This stub gives plain text; Minecraft's toString lists the text, siblings and style.
        return getString();
    }
}
