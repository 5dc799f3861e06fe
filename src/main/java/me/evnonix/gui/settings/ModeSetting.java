package me.evnonix.gui.settings;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import me.evnonix.features.Settings;

/**
 * Mode setting for ClickGUI (supports both CYCLE and SLIDER modes)
 */
public class ModeSetting extends Settings {
    /**
     * Fixed-size list backed by the constructor varargs; at least one entry is guaranteed, so
     * get(0) and the modulo in cycle are safe.
     */
    private final List<String> modes;
    private int index;
    /**
     * Kept in step with index by every mutator, so getMode never needs a lookup.
     */
    private String mode;
    private boolean sliderMode = false; // Инициализируем как false, по умолчанию CYCLE
    
    public ModeSetting(String name, String... modes) {
        super(name);
        if (modes == null || modes.length == 0) {
            throw new IllegalArgumentException("Modes cannot be empty");
        }
        this.modes = Arrays.asList(modes);
        this.mode = this.modes.get(0);
        this.index = 0;
    }
    
    /**
     * Cycle to next mode (for CYCLE mode)
     */
    public void cycle() {
        // Wraps past the last entry, so with three modes index 2 goes back to 0.
        index = (index + 1) % modes.size();
        mode = modes.get(index);
    }
    
    /**
     * Set mode by name
     */
    public boolean setMode(String name) {
        // Uses the first match, so with duplicate names the later duplicates can never be selected
        // by name.
        int idx = modes.indexOf(name);
        if (idx != -1) {
            this.index = idx;
            this.mode = name;
            return true;
        }
        return false;
    }
    
    /**
     * Set mode by index
     */
    public void setIndex(int idx) {
        // Unlike setMode, a bad index throws instead of returning false.
        if (idx >= 0 && idx < modes.size()) {
            this.index = idx;
            this.mode = modes.get(idx);
        } else {
            throw new IndexOutOfBoundsException("Mode index out of bounds");
        }
    }
    
    /**
     * Get all modes
     */
    public List<String> getModes() {
        // Returned list is the backing list, and set calls on it would bypass index and mode.
        return modes;
    }
    
    /**
     * Get mode index
     */
    public int getIndex() {
        return index;
    }
    
    /**
     * Get current mode
     */
    public String getMode() {
        return mode;
    }
    
    /**
     * Check if current mode equals given mode
     */
    public boolean isSelected(String m) {
        return Objects.equals(mode, m);
    }
    
    /**
     * Select the given mode, or cycle to the next one if it is unknown
     */
    public void toggleMode(String m) {
        // An unknown name advances one step instead of being ignored.
        if (!setMode(m)) {
            cycle();
        }
    }
    
    /**
     * Set slider mode
     */
    public ModeSetting setSliderMode(boolean sliderMode) {
        this.sliderMode = sliderMode;
        // Returns this so it can be chained after the constructor.
        return this;
    }
    
    /**
     * Check if this setting is in slider mode
     */
    public boolean isSliderMode() {
        return sliderMode;
    }
    
    /**
     * Get current value (alias for getMode)
     */
    public String getValue() {
        return mode;
    }
}
