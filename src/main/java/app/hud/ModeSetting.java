/*
 * A named setting whose current choice comes from a fixed list of modes and is stored both as an
 * index and as a string. setIndex and setValue keep the two in step and reject choices that are
 * not in the list. The factory methods build slider, multi-select list and toggle settings; each
 * sets its own flag and fields on top of the mode list. equals and hashCode compare only the mode
 * list, index and value.
 */
package app.hud;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import me.evnonix.features.Settings;

public class ModeSetting extends Settings {
    
    /**
     * This is a fixed-size list backed by the constructor's varargs array.
     */
    private final List<String> modes;
    private int index;
    private String value;
    private boolean sliderMode = false;
    private boolean listMode = false;
    private boolean toggleMode = false;

        private float minValue = 0.0f;
    private float maxValue = 100.0f;
    private float sliderValue = 50.0f;

        private boolean toggleValue = false;

        private List<String> selectedModes = new ArrayList<>();

    /**
     * Throws if there are no modes or if defaultMode is not among them, so index always starts at
     * a valid position.
     */
    public ModeSetting(String name, String defaultMode, String... modes) {
        super(name);
        if (modes.length == 0) {
            throw new IllegalArgumentException("At least one mode must be provided");
        }
        this.modes = Arrays.asList(modes);
        this.index = this.modes.indexOf(defaultMode);
        if (this.index == -1) {
            throw new IllegalArgumentException("Default mode '" + defaultMode + "' not found in modes list");
        }
        this.value = defaultMode;
    }

    public static ModeSetting sliderSetting(String name, float min, float max, float defaultValue) {
        ModeSetting setting = new ModeSetting(name, "Slider", "Slider");
        setting.sliderMode = true;
        setting.minValue = min;
        setting.maxValue = max;
        setting.sliderValue = defaultValue;
        return setting;
    }

    public static ModeSetting listSetting(String name, String... options) {
        // start from the first option so the constructor accepts it; the value is cleared below
        ModeSetting setting = new ModeSetting(name, options.length > 0 ? options[0] : "", options);
        setting.listMode = true;
        // From here getValue returns an empty string while index stays 0. With no options, the
        // constructor throws, because the mode list is empty.
        setting.value = ""; 
        return setting;
    }

    public static ModeSetting toggleSetting(String name, boolean defaultState) {
        ModeSetting setting = new ModeSetting(name, "Toggle", "Toggle");
        setting.toggleMode = true;
        setting.toggleValue = defaultState;
        return setting;
    }

    public List<String> getModes() {
        return modes;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Updates value along with the index, so getValue matches getModes().get(getIndex()).
     */
    public void setIndex(int index) {
        if (index < 0 || index >= modes.size()) {
            throw new IndexOutOfBoundsException("Mode index out of bounds");
        }
        this.index = index;
        this.value = modes.get(index);
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        int newIndex = modes.indexOf(value);
        if (newIndex == -1) {
            throw new IllegalArgumentException("Invalid mode value: " + value);
        }
        this.index = newIndex;
        this.value = value;
    }

        public boolean isSliderMode() { return sliderMode; }
    public void setSliderMode(boolean sliderMode) { this.sliderMode = sliderMode; }
    public float getMin() { return minValue; }
    public void setMin(float minValue) { this.minValue = minValue; }
    public float getMax() { return maxValue; }
    public void setMax(float maxValue) { this.maxValue = maxValue; }
    public float getSliderValue() { return sliderValue; }
    /**
     * The value is clamped to the current bounds. For example, with min 0 and max 10, setting 15
     * stores 10. The factory's default value and later setMin or setMax calls are not clamped.
     */
    public void setSliderValue(float sliderValue) { this.sliderValue = Math.max(minValue, Math.min(maxValue, sliderValue)); }

        public boolean isListMode() { return listMode; }
    public void setListMode(boolean listMode) { this.listMode = listMode; }
    public boolean isSelected(String option) { return selectedModes.contains(option); }
    /**
     * Each call flips the option in or out of the selection, so this method never adds an option
     * twice. The option is not checked against modes.
     */
    public void toggleMode(String option) {
        if (selectedModes.contains(option)) {
            selectedModes.remove(option);
        } else {
            selectedModes.add(option);
        }
    }
    /**
     * Returns a copy, so changes to the returned list do not affect the selection.
     */
    public List<String> getSelectedModes() { return new ArrayList<>(selectedModes); }

        public boolean isToggleMode() { return toggleMode; }
    public void setToggleMode(boolean toggleMode) { this.toggleMode = toggleMode; }
    public boolean isToggleState() { return toggleValue; }
    public boolean isToggled() { return toggleValue; } 
    public void setToggleState(boolean toggleValue) { this.toggleValue = toggleValue; }
    public void toggle() { this.toggleValue = !this.toggleValue; }

    public String getMode() { return this.value; }
    public void setMode(String mode) { setValue(mode); } 
    /**
     * Wraps around to the first mode. For example, with three modes, index 2 goes to 0.
     */
    public void cycle() { setIndex((index + 1) % modes.size()); } 
    public boolean isMode(String mode) { return Objects.equals(this.value, mode); } 
    public boolean isCurrentMode(String mode) { return isMode(mode); } 

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ModeSetting that = (ModeSetting) o;
        // The name and the slider, list and toggle fields are not compared, so two settings that
        // differ only in those are equal.
        return index == that.index && Objects.equals(modes, that.modes) && Objects.equals(value, that.value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(modes, index, value);
    }

    @Override
    public String toString() {
        return "ModeSetting{" +
                "name='" + getName() + '\'' +
                ", modes=" + modes +
                ", index=" + index +
                ", value='" + value + '\'' +
                ", sliderMode=" + sliderMode +
                ", listMode=" + listMode +
                ", toggleMode=" + toggleMode +
                ", toggleState=" + toggleValue +
                '}';
    }
}
