// Stand-in of Minecraft 1.16.5's net.minecraft.util.text.TextFormatting: holds only what this mod calls.
package net.minecraft.util.text;

import java.util.regex.Pattern;

/**
 * Each constant keeps only its code letter, whereas Minecraft's also carries a name, a colour and
 * a styling flag.
 */
public enum TextFormatting {
    BLACK('0'),
    DARK_BLUE('1'),
    DARK_GREEN('2'),
    DARK_AQUA('3'),
    DARK_RED('4'),
    DARK_PURPLE('5'),
    GOLD('6'),
    GRAY('7'),
    DARK_GRAY('8'),
    BLUE('9'),
    GREEN('a'),
    AQUA('b'),
    RED('c'),
    LIGHT_PURPLE('d'),
    YELLOW('e'),
    WHITE('f'),
    OBFUSCATED('k'),
    BOLD('l'),
    STRIKETHROUGH('m'),
    UNDERLINE('n'),
    ITALIC('o'),
    RESET('r');

    private static final Pattern CODES = Pattern.compile("(?i)\u00A7[0-9A-FK-OR]");

    private final char code;

    TextFormatting(char code) {
        this.code = code;
    }

    /** The section sign and the code letter. */
    @Override
    public String toString() {
        return "\u00A7" + code;
    }

    public static String func_110646_a(String text) {
        return text == null ? null : CODES.matcher(text).replaceAll("");
    }

    public static TextFormatting func_211165_a(char code) {
        char lower = Character.toLowerCase(code);
        for (TextFormatting f : values()) {
            if (f.code == lower) return f;
        }
        return null;
    }
}
