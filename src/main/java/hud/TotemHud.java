package hud;

import me.evnonix.features.Feature;

public class TotemHud extends Feature {
    public TotemHud() {
        super("Totem HUD", 0, "", Category.Interface, "");
    }
}
