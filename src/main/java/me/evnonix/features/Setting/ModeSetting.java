/*
 * Holds a setting that picks among a fixed list of string modes, one at a time or, in list mode,
 * several at once, and that can also be switched to a numeric slider with its own clamped value.
 * activeMode is what getValue and getIndex report, while selectedModes is the set that toggling
 * changes, kept to the single active mode outside list mode. Several methods are plain aliases of
 * others, such as setAsSlider, isSlider and the getSlider* getters.
 */
package me.evnonix.features.Setting;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import me.evnonix.features.Settings;

public class ModeSetting extends Settings {
    /**
     * A fixed-size view over the varargs array; its order defines the indices used by getIndex and
     * setIndex.
     */
    private final List<String> modes;
    private final Set<String> selectedModes;
    private String activeMode;
    private boolean listMode;
    private Supplier<Boolean> visibilitySupplier = () -> true;
    private boolean sliderMode = false;
    private float sliderValue;
    /**
     * They stay 0 until setSliderMode runs, so setSliderValue before that clamps every value to 0.
     */
    private float min, max, increment;

    public ModeSetting(String name, String defaultMode, String... modes) {
        super(name);
        this.modes = Arrays.asList(modes);
        this.selectedModes = new HashSet<>();
        // The default is not checked against modes here, unlike in resetToDefault.
        this.selectedModes.add(defaultMode);
        this.activeMode = defaultMode;
        this.listMode = false;
    }

    public ModeSetting setSliderMode(float min, float max, float defaultValue, float increment) {
        this.sliderMode = true;
        this.min = min;
        this.max = max;
        this.sliderValue = defaultValue;
        this.increment = increment;
        return this;
    }

    public ModeSetting setAsSlider(float min, float max, float defaultValue, float increment) {
        return setSliderMode(min, max, defaultValue, increment);
    }

    public boolean isSliderMode() {
        return sliderMode;
    }
    
    public boolean isSlider() {
        return isSliderMode();
    }

    public float getSliderValue() {
        return sliderValue;
    }
    
    public float getCurrentValue() {
        return isSliderMode() ? sliderValue : 0.0f;
    }

    public void setSliderValue(float value) {
        // Clamps into [min, max]; with min 0 and max 10, the value 12 becomes 10, and if min
        // exceeds max the result is always min.
        this.sliderValue = Math.max(min, Math.min(max, value));
    }
    
    /**
     * Ignored outside slider mode, while setSliderValue clamps and stores in any mode.
     */
    public void setCurrentValue(float value) {
        if (isSliderMode()) {
            setSliderValue(value);
        }
    }

    public float getMin() {
        return min;
    }
    
    public float getSliderMin() {
        return getMin();
    }

    public float getMax() {
        return max;
    }
    
    public float getSliderMax() {
        return getMax();
    }

    public float getIncrement() {
        return increment;
    }
    
    public float getSliderIncrement() {
        return getIncrement();
    }

    public void setListMode(boolean listMode) {
        this.listMode = listMode;
    }

    public boolean isListMode() {
        return listMode;
    }

    public List<String> getModes() {
        return modes;
    }

    public Set<String> getSelectedModes() {
        return selectedModes;
    }

    public void toggleMode(String mode) {
        // An unknown mode throws rather than being ignored, unlike setValue.
        if (!modes.contains(mode)) {
            throw new IllegalArgumentException("Invalid mode: " + mode);
        }
        if (selectedModes.contains(mode)) {
            selectedModes.remove(mode);
            // Outside list mode, deselecting the only selected mode puts it back, so one mode
            // always stays selected; in list mode the set may become empty.
            if (selectedModes.isEmpty() && !listMode) {
                selectedModes.add(mode);
            }
        } else {
            selectedModes.add(mode);
            // Outside list mode, selecting replaces the set and updates activeMode; in list mode
            // activeMode is left unchanged.
            if (!listMode) {
                selectedModes.clear();
                selectedModes.add(mode);
                this.activeMode = mode;
            }
        }
    }

    public boolean isSelected(String mode) {
        return selectedModes.contains(mode);
    }

    public String getValue() {
        return activeMode;
    }

    public void setValue(String value) {
        if (modes.contains(value)) {
            this.activeMode = value;
            // In list mode only activeMode changes and the selection is left as it is; unknown
            // values are ignored.
            if (!listMode) {
                selectedModes.clear();
                selectedModes.add(value);
            }
        }
    }

    public int getIndex() {
        return modes.indexOf(activeMode);
    }

    public void setIndex(int index) {
        // Out-of-range indices are ignored; valid ones go through setValue with its list-mode
        // rules.
        if (index >= 0 && index < modes.size()) {
            setValue(modes.get(index));
        }
    }

    public boolean containsMode(String mode) {
        return modes.contains(mode);
    }

    public ModeSetting setVisibility(Supplier<Boolean> visibilitySupplier) {
        this.visibilitySupplier = visibilitySupplier;
        return this;
    }

    @Override
    public boolean isVisible() {
        // The supplier is evaluated on each call, so visibility can follow other settings live.
        return visibilitySupplier.get();
    }

    public void resetToDefault(String defaultMode) {
        if (!modes.contains(defaultMode)) {
            throw new IllegalArgumentException("Invalid default mode: " + defaultMode);
        }
        this.activeMode = defaultMode;
        // Clears the selection even in list mode, leaving only the default selected.
        this.selectedModes.clear();
        this.selectedModes.add(defaultMode);
    }
}
