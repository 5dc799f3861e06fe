// Stand-in of Minecraft 1.16.5's net.minecraft.inventory.container.PlayerContainer: the player's own inventory
// menu (window 0): the 27 main slots in three rows, then the hotbar below them.
package net.minecraft.inventory.container;

import net.minecraft.entity.player.PlayerInventory;

public class PlayerContainer extends Container {
    public PlayerContainer(PlayerInventory inventory) {
        super(0);
        // Main slots begin at list index 0 here, at 9 in Minecraft.
        for (int i = 9; i < 36; i++) {
            field_75151_b.add(new Slot(inventory.main, i, 8 + (i % 9) * 18, 84 + (i / 9 - 1) * 18));
        }
        for (int i = 0; i < 9; i++) {
            field_75151_b.add(new Slot(inventory.main, i, 8 + i * 18, 142));
        }
    }
}
