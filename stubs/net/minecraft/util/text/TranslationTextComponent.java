// Stand-in of Minecraft 1.16.5's net.minecraft.util.text.TranslationTextComponent: holds only what this mod calls.
package net.minecraft.util.text;

public class TranslationTextComponent extends TextComponent {
    private final String key;

    /** The stand-in has no language files, so the text is the key itself (the arguments have no place to go). */
    public TranslationTextComponent(String key, Object... args) {
        this.key = key;
    }

    @Override
    protected String contents() {
        return key;
    }
}
