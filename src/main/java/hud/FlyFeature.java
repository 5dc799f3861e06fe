package hud;

import me.evnonix.features.Feature;

public class FlyFeature extends Feature {
    public FlyFeature() {
        super("Fly", 0, "", Category.Other, "");
    }
}
