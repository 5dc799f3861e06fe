// Stand-in of Minecraft 1.16.5's net.minecraft.inventory.container.Slot: holds only what this mod calls.
package net.minecraft.inventory.container;

import net.minecraft.item.ItemStack;

public class Slot {
    private final ItemStack[] inventory;
    private final int index;
    public final int field_75223_e;
    public final int field_75221_f;

    /** The slot shows inventory[index] at (x, y) inside the container's screen. */
    public Slot(ItemStack[] inventory, int index, int x, int y) {
        this.inventory = inventory;
        this.index = index;
        this.field_75223_e = x;
        this.field_75221_f = y;
    }

    public boolean func_111238_b() {
        return true;
    }

    public ItemStack func_75211_c() {
        return inventory[index];
    }
}
