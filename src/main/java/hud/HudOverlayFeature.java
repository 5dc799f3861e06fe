package hud;

import me.evnonix.features.Feature;

public class HudOverlayFeature extends Feature {
    public HudOverlayFeature() {
        super("HUD Overlay", 0, "", Category.Interface, "");
    }
}
