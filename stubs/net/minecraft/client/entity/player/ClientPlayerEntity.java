// Stand-in of Minecraft 1.16.5's net.minecraft.client.entity.player.ClientPlayerEntity: holds only what this mod and
// the game runner call. Chat sent to the server is recorded, not sent.
package net.minecraft.client.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.Minecraft;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.util.text.ITextComponent;

public class ClientPlayerEntity extends AbstractClientPlayerEntity {
    /** Every chat message and command sent to the server, in order. */
    public final List<String> sentMessages = new ArrayList<>();

    public ClientPlayerEntity(ClientWorld world, GameProfile profile) {
        super(world, profile);
    }

    public void func_71165_d(String message) {
        sentMessages.add(message);
    }

    /** A message for this player is shown in the chat. */
    @Override
    public void func_145747_a(ITextComponent message, UUID sender) {
        Minecraft.func_71410_x().ingameGUI.chatGui.printChatMessage(message);
    }
}
