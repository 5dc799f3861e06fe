package hud;

import me.evnonix.features.Feature;

public class FullbrightFeature extends Feature {
    public FullbrightFeature() {
        super("Fullbright", 0, "", Category.Visuals, "");
    }
}
