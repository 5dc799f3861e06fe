package hud;

import me.evnonix.features.Feature;

public class ClickGuiFeature extends Feature {
    public ClickGuiFeature() {
        super("Click GUI", 0, "", Category.Interface, "");
    }
}
