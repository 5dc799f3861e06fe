package hud;

import me.evnonix.features.Feature;

public class XrayFeature extends Feature {
    public XrayFeature() {
        super("Xray", 0, "", Category.Visuals, "");
    }
}
