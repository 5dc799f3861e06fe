package hud;

import me.evnonix.features.Feature;

public class ToggleFeature extends Feature {
    public ToggleFeature() {
        super("Toggle", 0, "", Category.Other, "");
    }
}
