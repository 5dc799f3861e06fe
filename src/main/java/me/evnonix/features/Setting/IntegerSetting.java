/*
 * Holds a named whole-number setting whose value is clamped into [min, max], both when it is built
 * and on every later set.
 */
package me.evnonix.features.Setting;

import me.evnonix.features.Settings;

/** Whole-number slider setting kept within [min, max]. */
public class IntegerSetting extends Settings {
    private final int min;
    private final int max;
    private int value;

    public IntegerSetting(String name, int defaultValue, int min, int max) {
        super(name);
        this.min = min;
        this.max = max;
        setValue(defaultValue);
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        // Clamps from both sides: with min 0 and max 10, setting 15 stores 10 and setting -3
        // stores 0.
        this.value = Math.max(min, Math.min(max, value));
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }
}
