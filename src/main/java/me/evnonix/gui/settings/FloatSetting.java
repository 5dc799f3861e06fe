/*
 * Holds a named decimal setting; each set first snaps the value to the step grid anchored at min,
 * then clamps it into [min, max].
 */
package me.evnonix.gui.settings;

import me.evnonix.features.Settings;

/** Decimal slider setting kept within [min, max] and snapped to multiples of step from min. */
public class FloatSetting extends Settings {
    private final double min;
    private final double max;
    private final double step;
    private double value;

    public FloatSetting(String name, double min, double max, double defaultValue, double step) {
        super(name);
        this.min = min;
        this.max = max;
        this.step = step;
        setValue(defaultValue);
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        if (step > 0) {
            // Snaps to the nearest grid point: with min 0 and step 0.5, a value of 1.3 gives
            // round(2.6) = 3, so 1.5. A zero or negative step skips snapping.
            value = min + Math.round((value - min) / step) * step;
        }
        // Clamping comes after snapping, so a value rounded past max still ends inside the range.
        this.value = Math.max(min, Math.min(max, value));
    }

    public double getMin() {
        return min;
    }

    public double getMax() {
        return max;
    }
}
