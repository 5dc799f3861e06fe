package hud;

import me.evnonix.features.Feature;

public class ZoomFeature extends Feature {
    public ZoomFeature() {
        super("Zoom", 0, "", Category.Visuals, "");
    }
}
