package hud;

import me.evnonix.features.Feature;

public class TimerFeature extends Feature {
    public TimerFeature() {
        super("Timer", 0, "", Category.Other, "");
    }
}
