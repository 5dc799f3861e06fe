package me.evnonix.gui;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.hud.ColorUtil;
import app.hud.RoundedRectRenderer;

import me.evnonix.features.Feature;
import me.evnonix.features.FeatureManager;
import me.evnonix.features.KeyBindSetting;
import me.evnonix.features.Settings;
import me.evnonix.features.Setting.ColorSetting;
import me.evnonix.features.Setting.Colors;
import me.evnonix.features.Setting.IntegerSetting;
import me.evnonix.features.Setting.ModeSetting;
import me.evnonix.features.Setting.TextSetting;
import me.evnonix.gui.settings.BooleanSetting;
import me.evnonix.gui.settings.FloatSetting;
import me.evnonix.helpers.util.render.DrawHelper;

import net.minecraft.client.gui.screen.Screen;
import net.minecraft.util.text.StringTextComponent;

import org.lwjgl.glfw.GLFW;

/**
 * The ClickGUI screen: the categories down the left, the features of the chosen one on the right.
 * Left click toggles a feature, right click shows its settings, middle click then a key binds it.
 * Its theme options are static so the early loading screen can read them before the game exists;
 * they are listed under the Settings category.
 */
public class gui extends Screen {
    private static final BooleanSetting whiteTheme = new BooleanSetting("White theme", false);
    private static final IntegerSetting backgroundOpacity = new IntegerSetting("Background opacity (%)", 100, 0, 100);
    private static final BooleanSetting customLoadingScreen = new BooleanSetting("Custom loading screen", true);
    private static final BooleanSetting tabModMark = new BooleanSetting("Mark mod users in TAB", true);
    /**
     * Order here is the order these rows appear, after the features, under the Settings category.
     */
    private static final List<Settings> THEME = Arrays.asList(whiteTheme, backgroundOpacity, customLoadingScreen, tabModMark);
    /**
     * Rows are 14 px tall from y 20. The category buttons take x 10..80, so the list starts at 90.
     */
    private static final int ROW = 14, TOP = 20, LIST_X = 90;

    private Feature.Category category = Feature.Category.values()[0];
    private final Set<Feature> expanded = new HashSet<>();
    /**
     * Pixels the list is shifted up. A drag keeps it at 0 or more, but it has no upper limit.
     */
    private int scroll;
    /** The slider row being dragged, the text or key setting taking the next keys, the feature taking the next key. */
    private Row dragging;
    /**
     * Both are cleared by every mouse click, so clicking anywhere cancels typing or waiting for a
     * key.
     */
    private Settings editing;
    private Feature binding;

    /** A list row: a feature or setting, or one option of a list mode setting. */
    private static class Row {
        /**
         * A Feature or a Settings. mode is non-null only on a list option row, whose item is the
         * owning ModeSetting.
         */
        final Object item;
        final String mode;
        final int x, y, w;

        Row(Object item, String mode, int x, int y, int w) {
            this.item = item;
            this.mode = mode;
            this.x = x;
            this.y = y;
            this.w = w;
        }
    }

    public gui() {
        super(new StringTextComponent("EvnoNix"));
    }

    public static boolean isWhiteTheme() {
        return whiteTheme.isEnabled();
    }

    public static Color applyInterfaceBackgroundOpacity(Color color) {
        // Scales the alpha by the percentage with integer division: alpha 200 at 50% gives 100,
        // and 0% gives a transparent colour.
        return new Color(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha() * backgroundOpacity.getValue() / 100);
    }

    public static boolean isCustomLoadingScreenEnabled() {
        return customLoadingScreen.isEnabled();
    }

    public static boolean isTabModMarkEnabled() {
        return tabModMark.isEnabled();
    }

    /** The rows of the list that are on screen. */
    private List<Row> rows() {
        List<Row> rows = new ArrayList<>();
        for (Feature feature : FeatureManager.getfeatures()) {
            if (feature.getCategory() == category) {
                addRow(rows, feature, null, 0);
                if (expanded.contains(feature)) {
                    // Settings are indented 8 px under their feature, and list options 8 px more
                    // in addSetting.
                    feature.getSettings().forEach(s -> addSetting(rows, s, 8));
                }
            }
        }
        if (category == Feature.Category.Settings) {
            THEME.forEach(s -> addSetting(rows, s, 0));
        }
        // Rows are laid out first and clipped afterwards, so each keeps its scrolled position. A
        // row partly above TOP or below field_230709_l_ is neither drawn nor clickable.
        rows.removeIf(row -> row.y < TOP || row.y + ROW > field_230709_l_);
        return rows;
    }

    private void addSetting(List<Row> rows, Settings setting, int indent) {
        if (setting.isVisible()) {
            addRow(rows, setting, null, indent);
            if (setting instanceof ModeSetting && ((ModeSetting) setting).isListMode()) {
                ((ModeSetting) setting).getModes().forEach(m -> addRow(rows, setting, m, indent + 8));
            }
        }
    }

    private void addRow(List<Row> rows, Object item, String mode, int indent) {
        // y comes from the count of rows already added, so expanding one feature pushes down
        // everything after it. Width shrinks by the indent so all right edges line up.
        rows.add(new Row(item, mode, LIST_X + indent, TOP - scroll + rows.size() * ROW, field_230708_k_ - LIST_X - 10 - indent));
    }

    /** {value, min, max} of a slider setting, or null for other kinds. */
    private static double[] slider(Object setting) {
        if (setting instanceof IntegerSetting) {
            IntegerSetting s = (IntegerSetting) setting;
            // Doubles let drag and the drawing code share one formula for all three kinds.
            return new double[] {s.getValue(), s.getMin(), s.getMax()};
        }
        if (setting instanceof FloatSetting) {
            FloatSetting s = (FloatSetting) setting;
            return new double[] {s.getValue(), s.getMin(), s.getMax()};
        }
        if (setting instanceof ModeSetting && ((ModeSetting) setting).isSliderMode()) {
            ModeSetting s = (ModeSetting) setting;
            return new double[] {s.getSliderValue(), s.getMin(), s.getMax()};
        }
        return null;
    }

    private void drag(double mouseX) {
        double[] range = slider(dragging.item);
        // The cursor fraction is clamped to 0..1, so dragging past either end pins the value to
        // min or max. Mouse 25 px into a 100 px row with range 0..10 gives 2.5.
        double value = range[1] + (range[2] - range[1]) * Math.max(0, Math.min(1, (mouseX - dragging.x) / dragging.w));
        // Integer sliders round to the nearest whole value: 2.5 becomes 3.
        if (dragging.item instanceof IntegerSetting) {
            ((IntegerSetting) dragging.item).setValue((int) Math.round(value));
        } else if (dragging.item instanceof FloatSetting) {
            ((FloatSetting) dragging.item).setValue(value);
        } else if (dragging.item instanceof ModeSetting) {
            ModeSetting s = (ModeSetting) dragging.item;
            // This snaps to multiples of the increment counted from zero, not from min. Increment
            // 0.5 turns 2.3 into 2.5.
            s.setSliderValue(s.getIncrement() > 0 ? Math.round(value / s.getIncrement()) * s.getIncrement() : (float) value);
        }
    }

    @Override
    public void func_230430_a_(MatrixStack ms, int mouseX, int mouseY, float partialTicks) {
        boolean light = isWhiteTheme();
        int text = light ? 0xFF202020 : Colors.textColor.getColor();
        int accent = Colors.accentColor.getColor();
        DrawHelper.drawRect(0, 0, field_230708_k_, field_230709_l_, applyInterfaceBackgroundOpacity(light ? new Color(0xC8EBEBF0, true) : new Color(Colors.background.getColor(), true)));
        Feature.Category[] categories = Feature.Category.values();
        for (int i = 0; i < categories.length; i++) {
            // Buttons sit at the same x 10..80 and TOP + i * ROW that the click handler tests.
            RainbowMiniRenderer.draw(ms, new Rectangle(10, TOP + i * ROW, 70, ROW - 2), categories[i].name(), categories[i] == category, 1, light);
            field_230712_o_.func_238421_b_(ms, categories[i].name(), 14, TOP + i * ROW + 2, categories[i] == category ? accent : text);
        }
        for (Row row : rows()) {
            int x = row.x, y = row.y, w = row.w, right = x + w;
            Object item = row.item;
            // Label: the feature name, the option text on a list option row, otherwise the setting
            // name.
            String name = item instanceof Feature ? ((Feature) item).getName() : row.mode != null ? row.mode : ((Settings) item).getName();
            String value = null;
            double[] range = slider(item);
            if (item instanceof Feature) {
                Feature f = (Feature) item;
                DrawHelper.drawRect(x, y, w, ROW - 2, new Color(ColorUtil.withAlpha(Colors.uiColor.getColor(), f.isToggled() ? 90 : 30), true));
                // "..." while waiting for a key. A key of 0 or below shows nothing.
                value = binding == f ? "..." : f.getKey() > 0 ? keyName(f.getKey()) : null;
            } else if (row.mode != null) {
                RainbowMiniRenderer.draw(ms, new Rectangle(x, y, w, ROW - 2), row.mode, ((ModeSetting) item).isSelected(row.mode), 1, light);
            } else if (item instanceof BooleanSetting) {
                BooleanSetting b = (BooleanSetting) item;
                RoundedRectRenderer.drawRoundedRect(ms, right - 22, y + 2, 20, 8, 4, b.isEnabled() ? accent : 0xFF808080);
                // The knob moves 12 px to the right as getAnimatedPosition goes from 0 to 1.
                DrawHelper.drawRect(right - 22 + 12 * b.getAnimatedPosition(), y + 2, 8, 8, new Color(text, true));
            } else if (range != null) {
                DrawHelper.drawRect(x, y + 10, w, 2, new Color(0xFF808080, true));
                // Fill width is proportional to the value: 5 in 0..10 over 200 px fills 100 px.
                DrawHelper.drawRect(x, y + 10, w * (range[0] - range[1]) / (range[2] - range[1]), 2, new Color(accent, true));
                // Whole values print without decimals, so 3.0 shows "3" and 2.5 shows "2.50".
                value = range[0] == Math.rint(range[0]) ? String.valueOf((long) range[0]) : String.format("%.2f", range[0]);
            } else if (item instanceof ModeSetting) {
                ModeSetting m = (ModeSetting) item;
                value = m.isListMode() ? null : m.getValue();
            } else if (item instanceof TextSetting) {
                // A trailing underscore marks the text setting being typed into.
                value = ((TextSetting) item).getValue() + (editing == item ? "_" : "");
            } else if (item instanceof KeyBindSetting) {
                value = editing == item ? "..." : ((KeyBindSetting) item).getValue();
            } else if (item instanceof ColorSetting) {
                DrawHelper.drawRect(right - 22, y + 1, 20, 9, new Color(((ColorSetting) item).getColor(), true));
            }
            boolean on = item instanceof Feature && ((Feature) item).isToggled();
            field_230712_o_.func_238421_b_(ms, name, x + 3, y + 2, on ? accent : text);
            if (value != null) {
                field_230712_o_.func_238421_b_(ms, value, right - 3 - field_230712_o_.func_78256_a(value), y + 2, text);
            }
        }
    }

    private static String keyName(int key) {
        String name = GLFW.glfwGetKeyName(key, 0);
        // glfwGetKeyName gives null for keys with no printable name, and those show as "#" plus
        // the key code.
        return name == null ? "#" + key : name.toUpperCase();
    }

    @Override
    public boolean func_231044_a_(double mouseX, double mouseY, int button) {
        editing = null;
        binding = null;
        Feature.Category[] categories = Feature.Category.values();
        // floor makes clicks above TOP negative. The mouseY >= TOP test rules those out.
        int index = (int) Math.floor((mouseY - TOP) / ROW);
        if (mouseX >= 10 && mouseX < 80 && mouseY >= TOP && index < categories.length) {
            category = categories[index];
            // A new category's list starts unscrolled.
            scroll = 0;
            return true;
        }
        for (Row row : rows()) {
            // The hit box is a full ROW tall while rows are drawn ROW - 2 tall, so the gap belongs
            // to the row above.
            if (mouseX < row.x || mouseX >= row.x + row.w || mouseY < row.y || mouseY >= row.y + ROW) {
                continue;
            }
            Object item = row.item;
            if (item instanceof Feature) {
                Feature f = (Feature) item;
                if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
                    f.toggle();
                } else if (button == GLFW.GLFW_MOUSE_BUTTON_RIGHT && !expanded.remove(f)) {
                    expanded.add(f);
                } else if (button == GLFW.GLFW_MOUSE_BUTTON_MIDDLE) {
                    binding = f;
                }
            } else if (button != GLFW.GLFW_MOUSE_BUTTON_LEFT) {
                return true;
            } else if (row.mode != null) {
                ((ModeSetting) item).toggleMode(row.mode);
            } else if (slider(item) != null) {
                dragging = row;
                // Applies the value at once, so a plain click without dragging sets it.
                drag(mouseX);
            } else if (item instanceof BooleanSetting) {
                ((BooleanSetting) item).toggle();
            } else if (item instanceof ModeSetting && !((ModeSetting) item).isListMode()) {
                ModeSetting m = (ModeSetting) item;
                // Cycles and wraps: with 3 modes, index 2 goes to 0.
                m.setIndex((m.getIndex() + 1) % m.getModes().size());
            } else if (item instanceof TextSetting || item instanceof KeyBindSetting) {
                editing = (Settings) item;
            } else if (item instanceof ColorSetting) {
                field_230706_i_.func_147108_a(new ColorPickerScreen(this));
            }
            // Only the first row under the cursor is handled.
            return true;
        }
        return false;
    }

    /** Drags the grabbed slider; elsewhere a drag scrolls the list. */
    @Override
    public boolean func_231045_a_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (dragging != null) {
            drag(mouseX);
        } else {
            // Dragging down (positive dragY) lowers scroll towards 0, where it stops.
            scroll = Math.max(0, scroll - (int) dragY);
        }
        return true;
    }

    @Override
    public boolean func_231048_c_(double mouseX, double mouseY, int button) {
        // Any button release ends a slider drag.
        dragging = null;
        return true;
    }

    @Override
    public boolean func_231046_a_(int key, int scanCode, int modifiers) {
        if (binding != null) {
            // Escape clears the binding to 0, which the list shows as no key.
            binding.setKey(key == GLFW.GLFW_KEY_ESCAPE ? 0 : key);
            binding = null;
        } else if (editing instanceof KeyBindSetting) {
            KeyBindSetting k = (KeyBindSetting) editing;
            // Escape stores "NONE". A key not found in ALL_KEYS keeps the current value, and if
            // several names match, the last one wins.
            String name = key == GLFW.GLFW_KEY_ESCAPE ? "NONE" : k.getValue();
            for (String known : KeyBindSetting.ALL_KEYS) {
                if (k.getKeyCode(known) == key) {
                    name = known;
                }
            }
            k.setValue(name);
            editing = null;
        } else if (editing instanceof TextSetting) {
            if (key == GLFW.GLFW_KEY_BACKSPACE) {
                ((TextSetting) editing).backspace();
            } else if (key == GLFW.GLFW_KEY_ENTER || key == GLFW.GLFW_KEY_ESCAPE) {
                editing = null;
            }
        } else {
            // Keys reach the default Screen handling only when nothing is waiting, so Escape first
            // ends binding or editing.
            return super.func_231046_a_(key, scanCode, modifiers);
        }
        return true;
    }

    @Override
    public boolean func_231042_a_(char c, int modifiers) {
        // Characters go only to the text setting being edited. Backspace, Enter and Escape are
        // handled in func_231046_a_.
        if (editing instanceof TextSetting) {
            ((TextSetting) editing).append(c);
            return true;
        }
        return false;
    }
}
