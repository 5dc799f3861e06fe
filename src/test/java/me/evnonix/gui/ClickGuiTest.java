/*
 * Drives the ClickGUI through its input methods: right shift, sent through
 * FeatureManager.keyPressed, opens it, then clicks, drags, releases and keys go straight to the
 * screen at computed coordinates. List rows are 14 pixels tall from y 20; x 20 hits the category
 * sidebar and x near 100 the feature and settings list. frame renders once and returns the strings
 * the font recorded. A Probe with one setting of each kind is put first in the list before each
 * test and removed after it, so row positions stay fixed.
 */
package me.evnonix.gui;

import static me.evnonix.TestMod.feature;
import static me.evnonix.TestMod.mc;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import app.hud.WatermarkFeature;
import hud.ClickGuiFeature;
import me.evnonix.TestMod;
import me.evnonix.features.Feature;
import me.evnonix.features.FeatureManager;
import me.evnonix.features.KeyBindSetting;
import me.evnonix.features.Setting.ColorSetting;
import me.evnonix.features.Setting.Colors;
import me.evnonix.features.Setting.IntegerSetting;
import me.evnonix.features.Setting.ModeSetting;
import me.evnonix.features.Setting.TextSetting;
import me.evnonix.gui.settings.BooleanSetting;
import me.evnonix.gui.settings.FloatSetting;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The ClickGUI as a user reaches it: its key through FeatureManager, then clicks and keys on the open screen. */
public class ClickGuiTest {
    /**
     * Settings are added in this order, so once expanded they take fixed rows: bool 1, cycle 2,
     * the list through 5, slider 6, int 7, float 8, text 9, bind 10, color 11; hidden is never
     * drawn.
     */
    static class Probe extends Feature {
        final BooleanSetting bool = new BooleanSetting("bool", false);
        final ModeSetting cycle = new ModeSetting("cycle", "a", "a", "b");
        final ModeSetting list = new ModeSetting("list", "a", "a", "b");
        final ModeSetting slider = new ModeSetting("slider", "s", "s").setSliderMode(0, 10, 5, 0.5f);
        final ModeSetting hidden = new ModeSetting("hidden", "h", "h").setVisibility(() -> false);
        final IntegerSetting integer = new IntegerSetting("int", 5, 0, 10);
        final FloatSetting decimal = new FloatSetting("float", 0, 1, 0.5, 0.1);
        final TextSetting text = new TextSetting("text", "ab");
        final KeyBindSetting bind = new KeyBindSetting("bind", "NONE");
        final ColorSetting color = new ColorSetting("color", 0xFF123456);

        Probe() {
            super("Probe", 0, "", Category.Settings, "");
            list.setListMode(true);
            List.of(bool, cycle, list, slider, hidden, integer, decimal, text, bind, color).forEach(this::addSetting);
        }
    }

    Probe probe;

    static gui openGui() {
        // Closes any screen first, because a press with the GUI already open does not open a new
        // one.
        mc.func_147108_a(null);
        FeatureManager.keyPressed(GLFW.GLFW_KEY_RIGHT_SHIFT, GLFW.GLFW_PRESS);
        return (gui) mc.field_71462_r;
    }

    /** Clicks list row `row` at x (a sidebar entry when x is 20). */
    static void click(gui g, double x, int row, int button) {
        // Aims at the row's middle: row 4 gives y = 20 + 56 + 5 = 81.
        g.func_231044_a_(x, 20 + row * 14 + 5, button);
    }

    static List<String> frame(gui g) {
        mc.field_71466_p.drawnStrings.clear();
        // The tests read entry 5 of the recorded strings as the first visible list row.
        g.func_230430_a_(new MatrixStack(), 0, 0, 1);
        return new ArrayList<>(mc.field_71466_p.drawnStrings);
    }

    @BeforeEach
    void addProbe() {
        TestMod.load();
        probe = new Probe();
        // First in its category, before Colors and the theme options.
        FeatureManager.features.add(0, probe);
    }

    @AfterEach
    void close() {
        // Removed again so other tests see the list as it was.
        FeatureManager.features.remove(probe);
        mc.func_147108_a(null);
    }

    @Test
    void rightShiftOpensTheGuiWhereClicksToggleFeaturesAndBindTheirKeys() {
        gui g = openGui();
        // Opening the GUI by key leaves ClickGuiFeature itself switched off.
        assertFalse(feature(ClickGuiFeature.class).isToggled());
        FeatureManager.keyPressed(GLFW.GLFW_KEY_RIGHT_SHIFT, GLFW.GLFW_PRESS);
        assertSame(g, mc.field_71462_r);

        // Sidebar row 1 selects the Interface category, whose features fill the list in
        // FeatureManager order.
        click(g, 20, 1, 0);
        List<Feature> shown = FeatureManager.features.stream().filter(f -> f.getCategory() == Feature.Category.Interface).collect(Collectors.toList());
        Feature watermark = feature(WatermarkFeature.class);
        int row = shown.indexOf(watermark);
        assertEquals(shown.get(0).getName(), frame(g).get(5));
        click(g, 100, row, 0);
        assertTrue(watermark.isToggled());
        click(g, 100, row, 0);
        assertFalse(watermark.isToggled());

        // a drag off any slider scrolls the list, never above its top
        g.func_231045_a_(200, 100, 0, 0, -70);
        // A drag of -70 moves the list by 70 / 14 = 5 rows, so the sixth feature becomes the first
        // row.
        assertEquals(shown.get(5).getName(), frame(g).get(5));
        // A large drag down stops at the top, bringing back the first feature.
        g.func_231045_a_(200, 100, 0, 0, 1000);
        assertEquals(shown.get(0).getName(), frame(g).get(5));

        // A middle click starts binding, and the next key becomes the feature's key without
        // closing the GUI.
        click(g, 100, row, 2);
        g.func_231046_a_(GLFW.GLFW_KEY_K, 0, 0);
        assertEquals(GLFW.GLFW_KEY_K, watermark.getKey());
        assertSame(g, mc.field_71462_r);
        // With no binding in progress, Escape closes the GUI.
        g.func_231046_a_(GLFW.GLFW_KEY_ESCAPE, 0, 0);
        assertNull(mc.field_71462_r);

        // Escape while binding clears the key and keeps the GUI open
        g = openGui();
        click(g, 100, row, 2);
        g.func_231046_a_(GLFW.GLFW_KEY_ESCAPE, 0, 0);
        assertEquals(0, watermark.getKey());
        assertSame(g, mc.field_71462_r);
    }

    @Test
    void eachSettingKindIsEditedOnItsRow() {
        gui g = openGui();
        // Sidebar row 4 is the Settings category, where the probe comes first; its settings start
        // collapsed.
        click(g, 20, 4, 0);
        assertFalse(frame(g).contains("bool"));
        // A right click on the probe's row expands its settings, followed by the theme options
        // below them.
        click(g, 100, 0, 1);
        List<String> drawn = frame(g);
        assertTrue(drawn.contains("bool") && drawn.contains("color") && drawn.contains("White theme"));
        assertFalse(drawn.contains("hidden"));

        click(g, 100, 1, 0);
        assertTrue(probe.bool.isEnabled());
        click(g, 100, 2, 0);
        assertEquals("b", probe.cycle.getValue());
        click(g, 100, 2, 0);
        assertEquals("a", probe.cycle.getValue());
        click(g, 110, 5, 0);
        click(g, 110, 4, 0);
        // A click on row 5 and then on row 4 leaves only b selected.
        assertEquals(Set.of("b"), probe.list.getSelectedModes());

        // sliders span the row from x 98: a click sets the value there, a drag follows until release
        double left = 98, width = g.field_230708_k_ - 108;
        // 0.26 of the width on the range 0 to 10 is 2.6, which the 0.5 step turns into 2.5.
        click(g, left + width * 0.26, 6, 0);
        assertEquals(2.5f, probe.slider.getSliderValue());
        // The drag goes on after the click, and x 1000 clamps to the maximum 10.
        g.func_231045_a_(1000, 0, 0, 500, 0);
        assertEquals(10f, probe.slider.getSliderValue());
        g.func_231048_c_(1000, 0, 0);
        click(g, left, 7, 0);
        assertEquals(0, probe.integer.getValue());
        // Half the width on the range 0 to 10 gives 5.
        g.func_231045_a_(left + width / 2, 0, 0, 0, 0);
        assertEquals(5, probe.integer.getValue());
        g.func_231048_c_(0, 0, 0);
        click(g, left + width * 0.7, 8, 0);
        assertEquals(0.7, probe.decimal.getValue(), 1e-9);
        // After the release, a drag changes nothing; the value stays 0.7.
        g.func_231048_c_(0, 0, 0);
        g.func_231045_a_(left, 0, 0, 0, 0);
        assertEquals(0.7, probe.decimal.getValue(), 1e-9);

        click(g, 100, 9, 0);
        // "ab" becomes "abc", two backspaces leave "a", and x makes "ax"; Enter ends editing, so y
        // is dropped.
        g.func_231042_a_('c', 0);
        g.func_231046_a_(GLFW.GLFW_KEY_BACKSPACE, 0, 0);
        g.func_231046_a_(GLFW.GLFW_KEY_BACKSPACE, 0, 0);
        g.func_231042_a_('x', 0);
        g.func_231046_a_(GLFW.GLFW_KEY_ENTER, 0, 0);
        g.func_231042_a_('y', 0);
        assertEquals("ax", probe.text.getValue());

        click(g, 100, 10, 0);
        g.func_231046_a_(GLFW.GLFW_KEY_F5, 0, 0);
        // F5 is stored by its key name; Escape while binding resets it to NONE and keeps the GUI
        // open.
        assertEquals("F5", probe.bind.getValue());
        click(g, 100, 10, 0);
        g.func_231046_a_(GLFW.GLFW_KEY_ESCAPE, 0, 0);
        assertEquals("NONE", probe.bind.getValue());
        assertSame(g, mc.field_71462_r);

        // the theme options the static getters read
        click(g, 100, 13, 0);
        assertTrue(gui.isWhiteTheme());
        click(g, 100, 13, 0);
        assertFalse(gui.isWhiteTheme());
        click(g, 90, 14, 0);
        // A click at x 90, left of the slider, sets the background opacity to its minimum, so
        // alpha becomes 0; a drag to x 1000 then restores the full 200.
        assertEquals(0, gui.applyInterfaceBackgroundOpacity(new Color(1, 2, 3, 200)).getAlpha());
        g.func_231045_a_(1000, 0, 0, 0, 0);
        g.func_231048_c_(0, 0, 0);
        assertEquals(200, gui.applyInterfaceBackgroundOpacity(new Color(1, 2, 3, 200)).getAlpha());
    }

    @Test
    void aColourSettingOpensThePickerWhosePresetChangesColors() {
        // Colors is static and shared, so the three colours are saved here and restored in
        // finally.
        int[] saved = {Colors.uiColor.getRawColor(), Colors.textColor.getRawColor(), Colors.accentColor.getRawColor()};
        try {
            gui g = openGui();
            click(g, 20, 4, 0);
            click(g, 100, 0, 1);
            // Row 11 is the colour setting, and a click opens the colour picker screen.
            click(g, 100, 11, 0);
            ColorPickerScreen picker = (ColorPickerScreen) mc.field_71462_r;
            int i = 0;
            for (Map.Entry<String, Integer> preset : Colors.getPresets().entrySet()) {
                if (preset.getValue() != saved[0]) {
                    // Picker rows are 24 pixels tall from y 50; only the first preset that differs
                    // from the current ui colour is clicked, so the change can be seen.
                    picker.func_231044_a_(picker.field_230708_k_ / 2, 50 + 24 * i + 5, 0);
                    assertEquals((int) preset.getValue(), Colors.uiColor.getRawColor());
                    assertEquals((int) preset.getValue(), Colors.accentColor.getRawColor());
                    break;
                }
                i++;
            }
            // Choosing a preset goes back to the GUI that opened the picker.
            assertSame(g, mc.field_71462_r);
        } finally {
            Colors.uiColor.setColor(saved[0]);
            Colors.textColor.setColor(saved[1]);
            Colors.accentColor.setColor(saved[2]);
        }
    }
}
