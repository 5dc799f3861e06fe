package hud;

import me.evnonix.features.Feature;

public class ReachFeature extends Feature {
    public ReachFeature() {
        super("Reach", 0, "", Category.Helper, "");
    }
}
