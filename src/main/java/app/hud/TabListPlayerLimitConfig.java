package app.hud;

import me.evnonix.features.Feature;

public class TabListPlayerLimitConfig extends Feature {
    private static TabListPlayerLimitConfig instance;

    public TabListPlayerLimitConfig() {
        super("TAB Player Limit", 0, "", Category.Interface, "");
        instance = this;
    }

    public static TabListPlayerLimitConfig getInstance() {
        return instance;
    }

    public boolean isActive() { return isEnable(); }
}
