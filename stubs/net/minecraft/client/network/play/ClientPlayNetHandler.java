// Stand-in of Minecraft 1.16.5's net.minecraft.client.network.play.ClientPlayNetHandler: holds only what this mod
// calls. Nothing goes over a network: the player list is the players in the client world, each with 0 ms ping.
package net.minecraft.client.network.play;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.AbstractClientPlayerEntity;

public class ClientPlayNetHandler {
    public NetworkPlayerInfo func_175102_a(UUID id) {
        for (AbstractClientPlayerEntity player : Minecraft.func_71410_x().field_71441_e.func_217369_A()) {
            if (player.func_146103_bH().getId().equals(id)) {
                return new NetworkPlayerInfo(player.func_146103_bH(), 0);
            }
        }
        return null;
    }
}
