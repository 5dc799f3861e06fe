package hud;

import me.evnonix.features.Feature;

public class FpsHud extends Feature {
    public FpsHud() {
        super("FPS HUD", 0, "", Category.Interface, "");
    }
}
