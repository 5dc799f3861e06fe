package hud;

import app.hud.FriendManager;

import me.evnonix.features.Feature;

public class ChatFeature extends Feature {
    public ChatFeature(FriendManager friendManager) {
        super("Chat", 0, "", Category.Other, "");
    }
}
