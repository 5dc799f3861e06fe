/*
 * Checks ColorSetting's colour modes, the saving and reloading of the preset palette, and the text
 * and boolean JSON helpers. The palette test writes the real palette file in the game directory's
 * config folder and calls loadPalette to stand for a restart. Its finally block writes an empty
 * object to that file, reloads so the built-in presets return, then deletes the file. Colors is
 * static and shared, so the ui, text and accent colours are reset there too.
 */
package me.evnonix.features.Setting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import me.evnonix.gui.settings.BooleanSetting;
import net.minecraft.client.Minecraft;
import org.junit.jupiter.api.Test;

public class ColorSettingTest {
    /**
     * Path of the palette file that ColorSetting writes and loadPalette reads back.
     */
    private static final Path PALETTE = Paths.get(Minecraft.func_71410_x().field_71412_D.getPath(), "config", "EvnoNix", "evnonix_colors.json");

    /**
     * Hue, saturation and brightness of the colour's RGB part; Color(int) drops the alpha byte, so
     * alpha plays no part.
     */
    static float[] hsb(int argb) {
        Color c = new Color(argb);
        return Color.RGBtoHSB(c.getRed(), c.getGreen(), c.getBlue(), null);
    }

    @Test
    void colourModes() {
        ColorSetting s = new ColorSetting("c", 0xFF336699);
        assertEquals(0xFF336699, s.getColor());

        // Mode 1 is expected to give saturation 0.85 and brightness 0.9, and mode 2 full
        // saturation and brightness; hue is not checked.
        s.setRainbowMode(1);
        float[] smooth = hsb(s.getColor());
        assertEquals(0.85f, smooth[1], 0.01f);
        assertEquals(0.9f, smooth[2], 0.01f);
        s.setRainbowMode(2);
        float[] fast = hsb(s.getColor());
        assertEquals(1f, fast[1], 0.01f);
        assertEquals(1f, fast[2], 0.01f);
        // Speed is clamped to the range 0.1 to 2: 9 becomes 2 and 0 becomes 0.1.
        s.setRainbowSpeed(9f);
        assertEquals(2f, s.getRainbowSpeed());
        s.setRainbowSpeed(0f);
        assertEquals(0.1f, s.getRainbowSpeed());

        // The gradient moves between its two colours.
        s.setRainbowMode(0);
        s.applyGradientPreset("FireGradient");
        assertTrue(s.isSmoothTransition());
        // The gradient's colour is expected to keep full red and no blue, with green somewhere
        // from 0x45 to 0xD7.
        Color c = new Color(s.getColor());
        assertEquals(0xFF, c.getRed());
        assertTrue(c.getGreen() >= 0x45 && c.getGreen() <= 0xD7);
        assertEquals(0, c.getBlue());

        // -1 is 0xFFFFFFFF, white, which is expected as mid grey; pure red is expected at a hue
        // near 0.2.
        assertEquals(0xFF808080, ColorSetting.getTransitionColor(-1));
        assertEquals(0.2f, hsb(ColorSetting.getTransitionColor(0xFFFF0000))[0], 0.01f);
    }

    @Test
    void userPresetsAreSavedAndSurviveARestart() throws Exception {
        try {
            Colors.addCustomColor("MyTeal", 0xFF008080);
            Colors.addCustomColor("MyPink", 0xFFFF77AA);
            // Removing a user preset drops it from userPresets, while removing the built-in Gold
            // lists it under removedPresets.
            ColorSetting.removePreset("MyPink");
            ColorSetting.removePreset("Gold");
            JsonObject file = JsonParser.parseString(new String(Files.readAllBytes(PALETTE), StandardCharsets.UTF_8)).getAsJsonObject();
            assertEquals("MyTeal", file.getAsJsonArray("userPresets").get(0).getAsJsonObject().get("name").getAsString());
            assertEquals(1, file.getAsJsonArray("userPresets").size());
            assertEquals("[\"Gold\"]", file.getAsJsonArray("removedPresets").toString());

            // A restart reads the file back over the built-in presets.
            ColorSetting.loadPalette();
            // After the reload, the user preset is back, both removed names stay gone and
            // untouched built-ins such as Emerald remain.
            Map<String, Integer> all = Colors.getPresets();
            assertEquals(0xFF008080, (int) all.get("MyTeal"));
            assertFalse(all.containsKey("MyPink"));
            assertFalse(all.containsKey("Gold"));
            assertTrue(all.containsKey("Emerald"));
            Colors.applyColorPreset("MyTeal");
            assertEquals(0xFF008080, Colors.uiColor.getRawColor());

            // A user preset named as a deleted built-in one is still there after a restart, in Custom only.
            Colors.addCustomColor("Gold", 0xFF123456);
            ColorSetting.loadPalette();
            assertEquals(0xFF123456, (int) ColorSetting.getPresetGroup("Custom").get("Gold"));
            assertFalse(ColorSetting.getPresetGroup("Special").containsKey("Gold"));
            // Presets dropped from the user list leave the Custom group.
            ColorSetting.setUserPresets(Map.of("Gold", 0xFF123456));
            assertFalse(Colors.getPresets().containsKey("MyTeal"));
        } finally {
            Colors.uiColor.setColor(0xFFFFFFFF);
            Colors.textColor.setColor(0xFFFFFFFF);
            Colors.accentColor.setColor(0xFF00FF00);
            Files.write(PALETTE, "{}".getBytes(StandardCharsets.UTF_8));
            ColorSetting.loadPalette();
            Files.delete(PALETTE);
        }
        // The empty palette file restored the built-in presets, including Gold.
        assertTrue(Colors.getPresets().containsKey("Gold"));
    }

    @Test
    void textAndBooleanJsonHelpersRoundTrip() {
        JsonArray array = new JsonArray();
        TextSetting.saveToJson(array, new TextSetting("Cmd", "/spawn now"));
        BooleanSetting.saveToJson(array, new BooleanSetting("On", true));
        assertEquals("[{\"type\":\"text\",\"name\":\"Cmd\",\"value\":\"/spawn now\"},{\"type\":\"boolean\",\"name\":\"On\",\"value\":true}]",
                array.toString());

        // A maximum length of 6 cuts the loaded "/spawn now" to "/spawn".
        TextSetting text = new TextSetting("Cmd", "x").setMaxLength(6);
        TextSetting.loadFromJson(array.get(0).getAsJsonObject(), text);
        assertEquals("/spawn", text.getValue());
        // An object without a value leaves the text as it was.
        TextSetting.loadFromJson(new JsonObject(), text);
        assertEquals("/spawn", text.getValue());

        BooleanSetting bool = new BooleanSetting("On", false);
        BooleanSetting.loadFromJson(array.get(1).getAsJsonObject(), bool);
        assertTrue(bool.getValue());
        // A missing value makes the boolean loader throw a NullPointerException, where the text
        // loader keeps its value.
        assertThrows(NullPointerException.class, () -> BooleanSetting.loadFromJson(new JsonObject(), bool));
    }
}
