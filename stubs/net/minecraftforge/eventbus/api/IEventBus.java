// Stand-in of Forge 36's net.minecraftforge.eventbus.api.IEventBus: holds only what this mod and the game runner call.
package net.minecraftforge.eventbus.api;

public interface IEventBus {
    /** An object gets its instance @SubscribeEvent methods registered, a Class its static ones. */
    void register(Object target);

    void unregister(Object target);

    /** Delivers the event to every matching handler; returns true if it ended up cancelled. */
    boolean post(Event event);
}
