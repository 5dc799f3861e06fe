package hud;

import me.evnonix.features.Feature;

public class AutoClickFeature extends Feature {
    public AutoClickFeature() {
        super("Auto Click", 0, "", Category.Helper, "");
    }
}
