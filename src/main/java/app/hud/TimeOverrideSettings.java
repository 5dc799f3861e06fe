package app.hud;

import me.evnonix.features.Feature;

public class TimeOverrideSettings extends Feature {
    private static TimeOverrideSettings instance;

    public TimeOverrideSettings() {
        super("Time Override", 0, "", Category.Visuals, "");
        instance = this;
    }

    // Nothing is kept: once the override is off, the next server time reaches the world as usual.
    public static void applyTime(long dayTime) {
    }

    public static boolean isActive() {
        return instance != null && instance.isEnable();
    }
}
