// Stand-in of Minecraft 1.16.5's net.minecraft.client.multiplayer.PlayerController: holds only what this mod calls.
// Container clicks are recorded, not sent anywhere.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.inventory.container.ClickType;
import net.minecraft.inventory.container.Container;
import net.minecraft.item.ItemStack;

public class PlayerController {
    /** Every container click, as "window <id> slot <n> button <b> <type>". */
    public final List<String> containerClicks = new ArrayList<>();

    /** Records the click; returns the stack in the clicked slot of the player's open container. */
    public ItemStack func_187098_a(int windowId, int slot, int button, ClickType type, PlayerEntity player) {
        containerClicks.add("window " + windowId + " slot " + slot + " button " + button + " " + type);
        Container container = player.field_71070_bA;
        if (container != null && slot >= 0 && slot < container.field_75151_b.size()) {
            return container.field_75151_b.get(slot).func_75211_c();
        }
        return ItemStack.field_190927_a;
    }
}
