package hud;

import me.evnonix.features.Feature;

public class PlayerBlockFeature extends Feature {
    public PlayerBlockFeature() {
        super("Player Block", 0, "", Category.Helper, "");
    }
}
