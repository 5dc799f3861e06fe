package app.hud;

import me.evnonix.features.Feature;

public class TargetHighlight extends Feature {
    public TargetHighlight() {
        super("Target Highlight", 0, "", Category.Visuals, "");
    }
}
