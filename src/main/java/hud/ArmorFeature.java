package hud;

import me.evnonix.features.Feature;

public class ArmorFeature extends Feature {
    public ArmorFeature() {
        super("Armor", 0, "", Category.Visuals, "");
    }
}
