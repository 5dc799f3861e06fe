package hud;

import me.evnonix.features.Feature;

public class BedFeature extends Feature {
    public BedFeature() {
        super("Bed", 0, "", Category.Helper, "");
    }
}
