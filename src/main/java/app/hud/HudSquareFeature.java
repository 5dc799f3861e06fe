package app.hud;

import me.evnonix.features.Feature;

public class HudSquareFeature extends Feature {
    public HudSquareFeature() {
        super("HUD Square", 0, "", Category.Interface, "");
    }
}
