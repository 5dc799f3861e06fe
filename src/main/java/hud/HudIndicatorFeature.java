package hud;

import me.evnonix.features.Feature;

public class HudIndicatorFeature extends Feature {
    public HudIndicatorFeature() {
        super("HUD Indicator", 0, "", Category.Interface, "");
    }
}
