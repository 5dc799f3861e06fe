package hud;

import me.evnonix.features.Feature;

public class ChamsFeature extends Feature {
    public ChamsFeature() {
        super("Chams", 0, "", Category.Visuals, "");
    }
}
