/*
 * Holds an on/off value for a settings panel together with the time of its last change, so a
 * renderer can draw a timed toggle transition. toggle and setEnabled stamp that time, while
 * getAnimationProgress and getAnimatedPosition only read it. setValue routes through setEnabled,
 * and loadFromJson through setValue, so loading a value equal to the current one leaves the
 * animation clock alone. saveToJson writes type, name and value properties, and loadFromJson reads
 * back only "value".
 */
package me.evnonix.gui.settings;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import me.evnonix.features.Settings;

/**
 * Boolean setting for ClickGUI
 */
public class BooleanSetting extends Settings {
    private boolean value;
    private long lastToggleTime = 0;
    private static final long ANIMATION_DURATION = 200; // ms
    
    public BooleanSetting(String name, boolean value) {
        super(name);
        this.value = value;
        // Stamping the construction time means a freshly built setting still eases in during its
        // first 200 ms.
        this.lastToggleTime = System.currentTimeMillis();
    }
    
    public void toggle() {
        this.value = !this.value;
        this.lastToggleTime = System.currentTimeMillis();
    }
    
    public boolean isEnabled() {
        return value;
    }
    
    public void setEnabled(boolean enabled) {
        boolean oldValue = this.value;
        this.value = enabled;
        // Only a real change restarts the animation; setting the same value again does not replay
        // it.
        if (oldValue != enabled) {
            this.lastToggleTime = System.currentTimeMillis();
        }
    }
    
    public boolean getValue() {
        return value;
    }
    
    public void setValue(boolean value) {
        this.setEnabled(value);
    }
    
    /**
     * Get animation progress (0.0 to 1.0)
     * @return Progress value
     */
    public float getAnimationProgress() {
        long now = System.currentTimeMillis();
        long elapsed = now - lastToggleTime;
        if (elapsed >= ANIMATION_DURATION) {
            return 1.0f;
        }
        // Example: 50 ms after a change this yields 50 / 200 = 0.25.
        return (float) elapsed / ANIMATION_DURATION;
    }
    
    /**
     * Get animated toggle position
     * @return Position (0.0 = off, 1.0 = on)
     */
    public float getAnimatedPosition() {
        float progress = getAnimationProgress();
        // Ease out cubic for smooth animation
        float eased = 1.0f - (float) Math.pow(1.0f - progress, 3);
        // When off the curve is mirrored so the position runs from 1 down to 0; at progress 0.25
        // eased is 1 - 0.75^3 ≈ 0.578, giving 0.578 when on and 0.422 when off.
        return value ? eased : 1.0f - eased;
    }
    
    public String getValueAsString() {
        return value ? "Вкл" : "Выкл";
    }
    
    public static void saveToJson(JsonArray array, BooleanSetting setting) {
        JsonObject obj = new JsonObject();
        obj.addProperty("type", "boolean");
        obj.addProperty("name", setting.getName());
        obj.addProperty("value", setting.getValue());
        array.add(obj);
    }
    
    public static void loadFromJson(JsonObject obj, BooleanSetting setting) {
        // Gson's get returns null for a missing key, so an entry without "value" throws here.
        boolean value = obj.get("value").getAsBoolean();
        setting.setValue(value);
    }
}
