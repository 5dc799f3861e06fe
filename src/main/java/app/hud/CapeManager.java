package app.hud;

import me.evnonix.features.Feature;

public class CapeManager extends Feature {
    private FriendManager friendManager;

    public CapeManager() {
        super("Cape", 0, "", Category.Visuals, "");
    }

    public void setFriendManager(FriendManager friendManager) {
        this.friendManager = friendManager;
    }
}
