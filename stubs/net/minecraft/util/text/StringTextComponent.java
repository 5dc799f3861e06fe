// Stand-in of Minecraft 1.16.5's net.minecraft.util.text.StringTextComponent: holds only what this mod calls.
package net.minecraft.util.text;

public class StringTextComponent extends TextComponent {
    private final String text;

    public StringTextComponent(String text) {
        this.text = text;
    }

    @Override
    protected String contents() {
        return text;
    }
}
