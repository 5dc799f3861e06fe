package hud;

import me.evnonix.features.Feature;

public class HitboxFeature extends Feature {
    public HitboxFeature() {
        super("Hitbox", 0, "", Category.Visuals, "");
    }
}
