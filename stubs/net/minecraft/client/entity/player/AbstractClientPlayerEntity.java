// Stand-in of Minecraft 1.16.5's net.minecraft.client.entity.player.AbstractClientPlayerEntity: a player as the client
// sees it; the runner adds other players as these.
package net.minecraft.client.entity.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.entity.player.PlayerEntity;

public class AbstractClientPlayerEntity extends PlayerEntity {
    public AbstractClientPlayerEntity(ClientWorld world, GameProfile profile) {
        super(world, profile);
    }
}
