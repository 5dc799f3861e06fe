package hud;

import me.evnonix.features.Feature;

public class ArrowTarget extends Feature {
    public ArrowTarget() {
        super("Arrow Target", 0, "", Category.Visuals, "");
    }
}
