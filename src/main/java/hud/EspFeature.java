package hud;

import me.evnonix.features.Feature;

public class EspFeature extends Feature {
    public EspFeature() {
        super("ESP", 0, "", Category.Visuals, "");
    }
}
