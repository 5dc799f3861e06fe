// Stand-in of Minecraft 1.16.5's net.minecraft.entity.player.PlayerInventory: holds only what this mod calls.
package net.minecraft.entity.player;

import java.util.Arrays;

import net.minecraft.item.ItemStack;

public class PlayerInventory {
    /** Slots 0-8 are the hotbar, 9-35 the rest of the inventory. */
    public final ItemStack[] main = new ItemStack[36];
    public ItemStack offHand = ItemStack.field_190927_a;
    /** The selected hotbar slot. */
    public int field_70461_c;

    public PlayerInventory() {
        Arrays.fill(main, ItemStack.field_190927_a);
    }

    public ItemStack func_70301_a(int index) {
        // Empty past 35; Minecraft's 36-40 are armor and offhand.
        return index >= 0 && index < main.length ? main[index] : ItemStack.field_190927_a;
    }
}
