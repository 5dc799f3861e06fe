package app.hud;

import me.evnonix.features.Feature;

public class TrapTimer extends Feature {
    public TrapTimer() {
        super("Trap Timer", 0, "", Category.Interface, "");
    }
}
