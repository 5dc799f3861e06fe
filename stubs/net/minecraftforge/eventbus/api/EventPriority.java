// Stand-in of Forge 36's net.minecraftforge.eventbus.api.EventPriority: handlers run in this order.
package net.minecraftforge.eventbus.api;

/**
 * Forge also has HIGH and LOW.
 */
public enum EventPriority {
    HIGHEST,
    NORMAL,
    LOWEST
}
