package app.hud;

import me.evnonix.features.Feature;

public class CapeManager extends Feature {
    public CapeManager() {
        super("Cape", 0, "", Category.Visuals, "");
    }

    // No cape is drawn here, for friends or anyone, so the list goes unused.
    public void setFriendManager(FriendManager friendManager) {
    }
}
