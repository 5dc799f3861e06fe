package app.hud;

import me.evnonix.features.Feature;

public class HudMediumPanelFeature extends Feature {
    public HudMediumPanelFeature() {
        super("HUD Medium Panel", 0, "", Category.Interface, "");
    }
}
