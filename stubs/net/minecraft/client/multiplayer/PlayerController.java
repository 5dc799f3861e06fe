// Stand-in of Minecraft 1.16.5's net.minecraft.client.multiplayer.PlayerController: holds only what this mod calls.
// Container clicks are recorded, not sent anywhere; the runner's tick lets the held use key open the server's menu.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.client.gui.screen.inventory.ChestScreen;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.inventory.container.ClickType;
import net.minecraft.inventory.container.Container;
import net.minecraft.inventory.container.Slot;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.util.text.StringTextComponent;

public class PlayerController {
    /** Every container click, as "window <id> slot <n> button <b> <type>". */
    public final List<String> containerClicks = new ArrayList<>();
    private int menusOpened;

    /**
     * The runner calls this once a tick: while the use key is held with no screen open, the held item is used, and
     * the server answers its menu item, the compass, by opening its menu (a six-row chest), which the client shows.
     */
    public void tickUseKey(Minecraft mc) {
        ClientPlayerEntity player = mc.field_71439_g;
        if (mc.field_71462_r != null || player == null || !mc.field_71474_y.field_74313_G.func_151470_d()
                || player.func_184614_ca().func_77973_b() != Items.COMPASS) {
            return;
        }
        ItemStack[] items = new ItemStack[54];
        Arrays.fill(items, ItemStack.field_190927_a);
        Container menu = new Container(menusOpened++ % 100 + 1);
        for (int i = 0; i < items.length; i++) {
            menu.field_75151_b.add(new Slot(items, i, 8 + i % 9 * 18, 18 + i / 9 * 18));
        }
        player.field_71070_bA = menu;
        mc.func_147108_a(new ChestScreen(menu, new StringTextComponent("Menu")));
    }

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
