// Stand-in of Forge 36's net.minecraftforge.client.event.ClientChatEvent: holds only what this mod calls. Posted for a chat line
// the player is about to send; a cancelled line is not sent.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

@Cancelable
public class ClientChatEvent extends Event {
    private final String message;

    public ClientChatEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
