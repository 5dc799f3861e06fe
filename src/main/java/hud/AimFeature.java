package hud;

import me.evnonix.features.Feature;

public class AimFeature extends Feature {
    public AimFeature() {
        super("Aim", 0, "", Category.Helper, "");
    }
}
