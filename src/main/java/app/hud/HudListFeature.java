package app.hud;

import me.evnonix.features.Feature;

public class HudListFeature extends Feature {
    public HudListFeature() {
        super("HUD List", 0, "", Category.Interface, "");
    }
}
