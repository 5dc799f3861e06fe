// Stand-in of Minecraft 1.16.5's net.minecraft.client.multiplayer.PlayerController: holds only what this mod calls.
// Container clicks are recorded, not sent anywhere; the runner's tick lets the held use key use the held item.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.client.gui.screen.inventory.ChestScreen;
import net.minecraft.entity.item.EnderPearlEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.projectile.EggEntity;
import net.minecraft.entity.projectile.ProjectileEntity;
import net.minecraft.entity.projectile.SnowballEntity;
import net.minecraft.inventory.container.ClickType;
import net.minecraft.inventory.container.Container;
import net.minecraft.inventory.container.Slot;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.util.Hand;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.StringTextComponent;

public class PlayerController {
    /** Every container click, as "window <id> slot <n> button <b> <type>". */
    public final List<String> containerClicks = new ArrayList<>();
    private int menusOpened;
    private boolean useKeyWasDown;

    /**
     * The runner calls this once a tick, as the game's use key does. While the use key is held with no screen open, the
     * held item is used: a bow, crossbow or trident is drawn, charged or held up until the key is let go; a press
     * throws an ender pearl, snowball or egg from the eyes along the look; and the server answers its menu item, the
     * compass, by opening its menu (a six-row chest), which the client shows.
     */
    public void tickUseKey(Minecraft mc) {
        ClientPlayerEntity player = mc.field_71439_g;
        boolean pressed = mc.field_71462_r == null && player != null && mc.field_71474_y.field_74313_G.func_151470_d();
        boolean newPress = pressed && !useKeyWasDown;
        useKeyWasDown = pressed;
        if (player == null) {
            return;
        }
        Item item = player.func_184614_ca().func_77973_b();
        boolean drawn = item == Items.field_151031_f || item == Items.field_222114_py || item == Items.field_203184_eO;
        if (pressed && drawn && !player.func_184587_cr()) {
            player.startUsingItem(Hand.MAIN_HAND);
        } else if (!pressed && player.func_184587_cr()) {
            player.stopUsingItem();
        }
        ProjectileEntity thrown = !newPress ? null : item == Items.field_151079_bi ? new EnderPearlEntity(player.world)
                : item == Items.field_151126_ay ? new SnowballEntity(player.world) : item == Items.field_151110_aK ? new EggEntity(player.world) : null;
        if (thrown != null) {
            Vector3d eyes = player.func_174824_e(1.0F);
            thrown.setPos(eyes.field_72450_a, eyes.field_72448_b, eyes.field_72449_c);
            thrown.setMotion(player.func_70676_i(1.0F).func_186678_a(1.5D));
            thrown.setShooter(player);
            player.world.addEntity(thrown);
        }
        if (!pressed || item != Items.COMPASS) {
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
