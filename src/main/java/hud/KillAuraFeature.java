package hud;

import me.evnonix.features.Feature;

public class KillAuraFeature extends Feature {
    public KillAuraFeature() {
        super("Kill Aura", 0, "", Category.Helper, "");
    }
}
