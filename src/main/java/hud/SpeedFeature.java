package hud;

import me.evnonix.features.Feature;

public class SpeedFeature extends Feature {
    public SpeedFeature() {
        super("Speed", 0, "", Category.Other, "");
    }
}
