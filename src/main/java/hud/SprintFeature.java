package hud;

import me.evnonix.features.Feature;

public class SprintFeature extends Feature {
    public SprintFeature() {
        super("Sprint", 0, "", Category.Other, "");
    }
}
