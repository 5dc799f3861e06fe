package hud;

import me.evnonix.features.Feature;

public class NametagFeature extends Feature {
    public NametagFeature() {
        super("Nametag", 0, "", Category.Visuals, "");
    }
}
