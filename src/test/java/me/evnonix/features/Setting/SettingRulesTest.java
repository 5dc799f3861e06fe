/*
 * Checks two setting rules: typed text stops at the maximum length and backspace on empty text
 * keeps it empty; a mode setting holds one selected mode and ignores names that are not among its
 * modes.
 */
package me.evnonix.features.Setting;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Collections;

import org.junit.jupiter.api.Test;

public class SettingRulesTest {
    @Test
    void typingStopsAtMaxLengthAndBackspaceRemovesLastChar() {
        TextSetting text = new TextSetting("t", "");
        text.setMaxLength(3);
        for (char c : "abcd".toCharArray()) {
            text.append(c);
        }
        // The limit is already reached here, so "abc" stays unchanged.
        text.append((char) 0);
        assertEquals("abc", text.getValue());
        text.backspace();
        assertEquals("ab", text.getValue());
        text.backspace();
        text.backspace();
        // A third backspace on empty text is ignored.
        text.backspace();
        assertEquals("", text.getValue());
    }

    @Test
    void modeSelectionIsSingleAndIgnoresUnknownModes() {
        ModeSetting mode = new ModeSetting("m", "A", "A", "B", "C");
        // Z is not one of the modes, so the default A stays selected.
        mode.setValue("Z");
        assertEquals("A", mode.getValue());
        mode.toggleMode("B");
        assertEquals("B", mode.getValue());
        assertEquals(Collections.singleton("B"), mode.getSelectedModes());
    }
}
