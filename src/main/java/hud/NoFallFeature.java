package hud;

import me.evnonix.features.Feature;

public class NoFallFeature extends Feature {
    public NoFallFeature() {
        super("No Fall", 0, "", Category.Other, "");
    }
}
