package hud;

import me.evnonix.features.Feature;
import me.evnonix.features.Setting.IntegerSetting;
import me.evnonix.gui.settings.FloatSetting;

public class ButtonAnimationSettings extends Feature {
    private static ButtonAnimationSettings instance;

    private final FloatSetting shiftAmount = new FloatSetting("Hover shift", 0.0, 12.0, 4.0, 0.5);
    private final IntegerSetting duration = new IntegerSetting("Click scroll (ms)", 300, 50, 1000);

    public ButtonAnimationSettings() {
        super("Button Animation", 0, "", Category.Interface, "");
        instance = this;
        addSetting(shiftAmount);
        addSetting(duration);
    }

    public static ButtonAnimationSettings getInstance() {
        return instance;
    }

    public boolean isActive() { return isEnable(); }
    public float getShiftAmount() { return (float) shiftAmount.getValue(); }
    public long getDurationMs() { return duration.getValue(); }
}
