package hud;

import me.evnonix.features.Feature;
import me.evnonix.features.Setting.IntegerSetting;
import me.evnonix.helpers.animation.ExpBarAnimator;

public class ExperienceBarConfig extends Feature {
    private static ExperienceBarConfig instance;

    private final IntegerSetting duration = new IntegerSetting("Duration (ms)", 300, 50, 1000);
    private final ExpBarAnimator animator = new ExpBarAnimator();

    public ExperienceBarConfig() {
        super("Experience Bar", 0, "", Category.Interface, "");
        instance = this;
        addSetting(duration);
    }

    public static ExperienceBarConfig getInstance() {
        return instance;
    }

    public boolean isActive() { return isEnable(); }
    public ExpBarAnimator getAnimator() { return animator; }
    public long getDurationMs() { return duration.getValue(); }
}
