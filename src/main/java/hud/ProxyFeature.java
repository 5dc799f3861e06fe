package hud;

import app.hud.FriendManager;

import me.evnonix.features.Feature;

public class ProxyFeature extends Feature {
    public ProxyFeature(FriendManager friendManager) {
        super("Proxy", 0, "", Category.Other, "");
    }
}
