package hud;

import me.evnonix.features.Feature;

public class FovFeature extends Feature {
    public FovFeature() {
        super("FOV", 0, "", Category.Visuals, "");
    }
}
