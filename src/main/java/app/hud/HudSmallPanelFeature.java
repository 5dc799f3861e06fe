package app.hud;

import me.evnonix.features.Feature;

public class HudSmallPanelFeature extends Feature {
    public HudSmallPanelFeature() {
        super("HUD Small Panel", 0, "", Category.Interface, "");
    }
}
