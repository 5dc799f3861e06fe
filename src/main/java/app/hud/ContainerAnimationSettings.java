package app.hud;

import me.evnonix.features.Feature;
import me.evnonix.features.Setting.IntegerSetting;

public class ContainerAnimationSettings extends Feature {
    private static ContainerAnimationSettings instance;

    private final IntegerSetting duration = new IntegerSetting("Duration (ms)", 200, 50, 1000);

    public ContainerAnimationSettings() {
        super("Container Animation", 0, "", Category.Interface, "");
        instance = this;
        addSetting(duration);
    }

    public static ContainerAnimationSettings getInstance() {
        return instance;
    }

    public boolean isActive() { return isEnable(); }
    public long getDurationMs() { return duration.getValue(); }
}
