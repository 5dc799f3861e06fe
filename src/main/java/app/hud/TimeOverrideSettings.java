package app.hud;

import me.evnonix.features.Feature;
import me.evnonix.features.FeatureManager;

public class TimeOverrideSettings extends Feature {
    private static TimeOverrideSettings instance;
    private static Long serverTime;

    public TimeOverrideSettings() {
        super("Time Override", 0, "", Category.Visuals, "");
        instance = this;
    }

    // The latest time of day the server sent, kept while the client shows its own.
    public static void applyTime(long dayTime) {
        serverTime = dayTime;
    }

    public static boolean isActive() {
        return instance != null && instance.isEnable();
    }

    // Turned off, the world takes the server's time again.
    @Override
    public void onDisable() {
        super.onDisable();
        if (serverTime != null && FeatureManager.mc.field_71441_e != null) {
            FeatureManager.mc.field_71441_e.func_72877_b(serverTime);
        }
    }
}
