package hud;

import me.evnonix.features.Feature;

public class HudHelper extends Feature {
    public HudHelper() {
        super("HUD Helper", 0, "", Category.Interface, "");
    }
}
