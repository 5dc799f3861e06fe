package app.hud;

import me.evnonix.features.Feature;
import me.evnonix.features.FeatureManager;

import net.minecraft.client.multiplayer.ServerData;

public class CartFinder extends Feature {
    // The two servers CustomMainMenuScreen pins to the server list.
    private static final String SERVER_IP = "play.server-a.example";
    private static final String WISERISE_SERVER_IP = "play.server-b.example";

    public CartFinder() {
        super("Cart Finder", 0, "", Category.Helper, "");
    }

    public static boolean isKnownServer() {
        ServerData server = FeatureManager.mc.func_147104_D();
        return server != null && (SERVER_IP.equals(server.field_78845_b) || WISERISE_SERVER_IP.equals(server.field_78845_b));
    }
}
