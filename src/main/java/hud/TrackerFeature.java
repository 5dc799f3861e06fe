package hud;

import me.evnonix.features.Feature;

public class TrackerFeature extends Feature {
    public TrackerFeature() {
        super("Tracker", 0, "", Category.Helper, "");
    }
}
