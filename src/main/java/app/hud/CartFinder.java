package app.hud;

import me.evnonix.features.Feature;
import me.evnonix.features.FeatureManager;
import me.evnonix.gui.CustomMainMenuScreen;

import net.minecraft.client.multiplayer.ServerData;

public class CartFinder extends Feature {
    public CartFinder() {
        super("Cart Finder", 0, "", Category.Helper, "");
    }

    /** True on the two servers CustomMainMenuScreen pins to the server list. */
    public static boolean isKnownServer() {
        ServerData server = FeatureManager.mc.func_147104_D();
        return server != null && (CustomMainMenuScreen.SERVER_IP.equals(server.field_78845_b)
                || CustomMainMenuScreen.WISERISE_SERVER_IP.equals(server.field_78845_b));
    }
}
