// Stand-in of Minecraft 1.16.5's net.minecraft.client.multiplayer.ServerData: holds only what this mod calls.
package net.minecraft.client.multiplayer;

public class ServerData {
    public String name;
    public String field_78845_b;

    /**
     * Ignores lan, unlike Minecraft, which keeps it.
     */
    public ServerData(String name, String ip, boolean lan) {
        this.name = name;
        this.field_78845_b = ip;
    }
}
