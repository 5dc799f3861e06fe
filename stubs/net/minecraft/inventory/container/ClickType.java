// Stand-in of Minecraft 1.16.5's net.minecraft.inventory.container.ClickType: holds only what this mod calls.
package net.minecraft.inventory.container;

public enum ClickType {
    /**
     * Only PICKUP; Minecraft also has QUICK_MOVE, SWAP and others.
     */
    PICKUP
}
