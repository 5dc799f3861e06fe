// Stand-in of Minecraft 1.16.5's net.minecraft.network.play.server.SUpdateTimePacket: holds only what this mod calls.
package net.minecraft.network.play.server;

public class SUpdateTimePacket {
    private final long worldTime;

    public SUpdateTimePacket(long worldTime) {
        this.worldTime = worldTime;
    }

    public long func_149365_d() {
        return worldTime;
    }
}
