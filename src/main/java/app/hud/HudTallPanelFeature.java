package app.hud;

import me.evnonix.features.Feature;

public class HudTallPanelFeature extends Feature {
    public HudTallPanelFeature() {
        super("HUD Tall Panel", 0, "", Category.Interface, "");
    }
}
