package hud;

import me.evnonix.features.Feature;

public class NameProtect extends Feature {
    public NameProtect() {
        super("Name Protect", 0, "", Category.Other, "");
    }
}
