package app.hud;

import me.evnonix.features.Feature;

public class TimeOverrideSettings extends Feature {
    private static TimeOverrideSettings instance;
    private static long serverTime;

    public TimeOverrideSettings() {
        super("Time Override", 0, "", Category.Visuals, "");
        instance = this;
    }

    // Remembers the server's time of day, which reaches the world only while the override is off.
    public static void applyTime(long dayTime) {
        serverTime = dayTime;
    }

    public static boolean isActive() {
        return instance != null && instance.isEnable();
    }
}
