package hud;

import me.evnonix.features.Feature;

public class ChestFeature extends Feature {
    public ChestFeature() {
        super("Chest", 0, "", Category.Visuals, "");
    }
}
