package app.hud;

import me.evnonix.features.Feature;
import me.evnonix.features.Setting.IntegerSetting;
import me.evnonix.gui.settings.FloatSetting;

public class ScreenAnimationConfig extends Feature {
    private static ScreenAnimationConfig instance;

    private final IntegerSetting duration = new IntegerSetting("Duration (ms)", 250, 50, 1000);
    private final FloatSetting openOffset = new FloatSetting("Start offset", 0.0, 150.0, 30.0, 1.0);

    public ScreenAnimationConfig() {
        super("Screen Animation", 0, "", Category.Interface, "");
        instance = this;
        addSetting(duration);
        addSetting(openOffset);
    }

    public static ScreenAnimationConfig getInstance() {
        return instance;
    }

    public boolean isActive() { return isEnable(); }
    public long getDurationMs() { return duration.getValue(); }
    public float getOpenOffset() { return (float) openOffset.getValue(); }
}
