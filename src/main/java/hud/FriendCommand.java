package hud;

import app.hud.FriendManager;

import me.evnonix.features.Feature;

public class FriendCommand extends Feature {
    public FriendCommand(FriendManager friendManager) {
        super("Friend Command", 0, "", Category.Helper, "");
    }
}
