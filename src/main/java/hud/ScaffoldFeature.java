package hud;

import me.evnonix.features.Feature;

public class ScaffoldFeature extends Feature {
    public ScaffoldFeature() {
        super("Scaffold", 0, "", Category.Helper, "");
    }
}
