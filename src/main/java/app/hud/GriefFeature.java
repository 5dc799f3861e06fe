/*
 * Runs a per-tick state machine that, while an entity whose name with formatting removed contains
 * the queue text is loaded, selects a hotbar compass, holds the use key to open a menu, and clicks
 * menu slots to reach the grief chosen by griefNumber. onClientTick acts only in each tick's END
 * phase, waits out delay between actions and moves through the State values. If no container is
 * open in any state past the first, it puts the saved slot back and starts again. Classic mode
 * clicks slot 21, then either the grief slot directly or slot 44 followed by a shifted slot; MEGA
 * mode keeps clicking slot 23.
 */
package app.hud;

import java.util.Locale;

import me.evnonix.features.Feature;
import me.evnonix.features.FeatureManager;
import me.evnonix.features.Setting.IntegerSetting;
import me.evnonix.features.Setting.ModeSetting;
import me.evnonix.helpers.ObfText;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.entity.Entity;
import net.minecraft.inventory.container.ClickType;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class GriefFeature extends Feature {
    private static final String COMPASS_ID = "minecraft:compass";
    private static final String QUEUE_TEXT = "сто игроков";

    private static final int FIRST_MENU_SLOT = 21;
    private static final int MEGA_MENU_SLOT = 23;
    private static final int SECOND_MENU_SLOT = 35;
    private static final int THIRD_MENU_SLOT = 44;
    private static final int FIRST_CONTAINER_SLOT = 36;
    private static final int LAST_CONTAINER_SLOT = 71;

    public final ModeSetting griefMode = new ModeSetting("Режим", "Classic Grief", "Classic Grief", "MEGA Grief");
    /**
     * One-based: onClientTick subtracts one, so 1..36 become slots 0..35 in the second menu and
     * 37..72 become indices 36..71.
     */
    public final IntegerSetting griefNumber = new IntegerSetting("Номер грифа", 1, 1, 72);
    /**
     * Milliseconds between menu actions; each action first sets nextActionTime to now plus this
     * value.
     */
    public final IntegerSetting delay = new IntegerSetting("Задержка", 500, 50, 2000);

    private State state = State.IDLE;
    private long nextActionTime = 0;
    /**
     * -1 means nothing is saved; selectCompass saves only when this is -1, so repeated compass
     * selections keep the slot chosen before the first one.
     */
    private int savedSlot = -1;
    private boolean firstMenuSlotClicked = false;
    private boolean useKeyHeld = false;
    private long useStartTime = 0;
    /**
     * Set after the reset caused by the queue entity disappearing, so that reset runs once per
     * absence rather than on every tick.
     */
    private boolean noQueuePlayerNearby = false;

    public GriefFeature() {
        super(ObfText.decodeText("llIIIlIlllIllllIlllIlIlIlllIIlIIllllIIIlllIIlllIllllIIIllllIIlIl"), 0, "Заходит на гриф, пока не подключится", Category.Helper, "RWOpen");
        addSetting(griefMode);
        addSetting(griefNumber);
        addSetting(delay);
    }

    @Override
    public void onDisable() {
        super.onDisable();
        resetState(true);
    }

    /**
     * A true argument also puts the slot chosen before the compass back and clears savedSlot;
     * recoverFromMenu passes false so that slot can still be restored.
     */
    private void resetState(boolean restoreSlot) {
        state = State.IDLE;
        nextActionTime = 0;
        firstMenuSlotClicked = false;
        useKeyHeld = false;
        useStartTime = 0;
        noQueuePlayerNearby = false;
        if (restoreSlot) {
            // Checks for null so onDisable can run with no client or player present.
            if (savedSlot != -1 && FeatureManager.mc != null && FeatureManager.mc.field_71439_g != null) {
                FeatureManager.mc.field_71439_g.field_71071_by.field_70461_c = savedSlot;
            }
            savedSlot = -1;
        }
        if (FeatureManager.mc != null && FeatureManager.mc.field_71474_y != null) {
            // The use key is released on every reset, so a stop does not leave it held down.
            FeatureManager.mc.field_71474_y.field_74313_G.func_225593_a_(false);
        }
    }

    private void beginGrief(long now) {
        // Because the time is set to now, the first step runs on the next tick without waiting for
        // delay.
        nextActionTime = now;
        firstMenuSlotClicked = false;
        state = State.OPEN_MENU1_LOOP;
    }

    enum State {
        IDLE,
        OPEN_MENU1_LOOP,
        CLICK21_ONCE,
        MENU2_CLICK_LOOP,
        MENU2_PRESS_44_LOOP,
        MENU3_CLICK_LOOP,
        MENU1_MEGA_LOOP
    }

    /**
     * Checks only hotbar indices 0..8 and returns the first match; returns -1 if the item is not
     * registered or there is no player.
     */
    private int findCompassSlot(Minecraft mc) {
        Item compass = ForgeRegistries.ITEMS.getValue(new ResourceLocation(COMPASS_ID));
        if (compass == null) {
            return -1;
        }
        ClientPlayerEntity player = mc.field_71439_g;
        if (player == null) {
            return -1;
        }
        for (int i = 0; i < 9; i++) {
            ItemStack stack = player.field_71071_by.func_70301_a(i);
            if (!stack.func_190926_b() && stack.func_77973_b() == compass) {
                return i;
            }
        }
        return -1;
    }

    private boolean isContainerOpen(Minecraft mc) {
        return mc.field_71439_g != null
                && mc.field_71439_g.field_71070_bA != mc.field_71439_g.field_71069_bz;
    }

    private boolean isContainerSlot(int index) {
        return index >= FIRST_CONTAINER_SLOT && index <= LAST_CONTAINER_SLOT;
    }

    /**
     * Maps container indices 36..71 to 0..35; for example, griefNumber 40 gives grief 39, and slot
     * 3 is clicked.
     */
    private int toMenu3Slot(int inventoryIndex) {
        return inventoryIndex - FIRST_CONTAINER_SLOT;
    }

    private void clickSlot(Minecraft mc, int slot) {
        // Button 0 with PICKUP is a plain left click on the given slot of the open container's
        // window id.
        mc.field_71442_b.func_187098_a(
                mc.field_71439_g.field_71070_bA.field_75152_c,
                slot,
                0,
                ClickType.PICKUP,
                mc.field_71439_g
        );
    }

    private void selectCompass(Minecraft mc, long now) {
        int compassSlot = findCompassSlot(mc);
        if (compassSlot == -1) {
            return;
        }
        if (savedSlot == -1) {
            savedSlot = mc.field_71439_g.field_71071_by.field_70461_c;
        }
        mc.field_71439_g.field_71071_by.field_70461_c = compassSlot;
        // The press time is recorded so releaseUseKey can release the key on a later tick, at
        // least 80 ms afterwards.
        mc.field_71474_y.field_74313_G.func_225593_a_(true);
        useKeyHeld = true;
        useStartTime = now;
    }

    // Releases the use key once it has been held for at least 80 ms.
    private void releaseUseKey(long now) {
        if (!useKeyHeld) {
            return;
        }
        if (now - useStartTime >= 80L) {
            FeatureManager.mc.field_71474_y.field_74313_G.func_225593_a_(false);
            useKeyHeld = false;
        }
    }

    private void recoverFromMenu(long now) {
        // savedSlot is restored but not cleared, because resetState(false) keeps it, so the next
        // selectCompass still has the original slot.
        if (savedSlot != -1) {
            FeatureManager.mc.field_71439_g.field_71071_by.field_70461_c = savedSlot;
        }
        resetState(false);
        beginGrief(now);
    }

    private String stripFormatting(String text) {
        if (text == null) {
            return "";
        }
        // Removes each section sign together with the character after it, such as a color code,
        // then lowercases so matching ignores case.
        return text.replaceAll("§.", "").trim().toLowerCase(Locale.ROOT);
    }

    // Looks for another entity whose plain name contains the queue text.
    private boolean hasQueuePlayerNearby(Minecraft mc) {
        if (mc.field_71439_g == null || mc.field_71441_e == null) {
            return false;
        }
        for (Entity entity : mc.field_71441_e.func_217416_b()) {
            if (entity == null || entity == mc.field_71439_g) {
                continue;
            }
            String name = stripFormatting(entity.func_200200_C_().getString());
            if (!name.isEmpty() && name.contains(QUEUE_TEXT)) {
                return true;
            }
        }
        return false;
    }

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        if (!isToggled()) {
            return;
        }

        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71439_g == null || mc.field_71441_e == null || mc.field_71442_b == null) {
            return;
        }

        long now = System.currentTimeMillis();

        // Without the queue entity, the machine resets once (keeping savedSlot) and stays idle
        // until the entity appears again.
        if (!hasQueuePlayerNearby(mc)) {
            if (!noQueuePlayerNearby) {
                resetState(false);
                noQueuePlayerNearby = true;
            }
            return;
        }

        noQueuePlayerNearby = false;
        // Runs before the delay check, so the 80 ms hold ends even while the machine waits for its
        // next action.
        releaseUseKey(now);

        int grief = griefNumber.getValue() - 1;
        if (state == State.IDLE) {
            // A cycle starts only when no container is open and a compass is on the hotbar.
            if (isContainerOpen(mc)) {
                return;
            }
            if (findCompassSlot(mc) == -1) {
                return;
            }
            beginGrief(now);
            return;
        }

        // Every state after OPEN_MENU1_LOOP needs an open menu; if it has closed, the cycle
        // restarts from the compass.
        if (state != State.OPEN_MENU1_LOOP && !isContainerOpen(mc)) {
            recoverFromMenu(now);
            return;
        }

        if (now < nextActionTime) {
            return;
        }
        nextActionTime = now + delay.getValue();

        // A null or unknown mode falls to the classic branch, since only "MEGA Grief" in any
        // letter case selects MEGA.
        String mode = griefMode.getValue() == null ? "NORMAL" : griefMode.getValue().trim();

        switch (state) {
            case OPEN_MENU1_LOOP -> {
                if (isContainerOpen(mc)) {
                    // MEGA clicks slot 23 as soon as the menu opens; classic leaves its first
                    // click to CLICK21_ONCE on the next action.
                    if ("MEGA Grief".equalsIgnoreCase(mode)) {
                        clickSlot(mc, MEGA_MENU_SLOT);
                        state = State.MENU1_MEGA_LOOP;
                    } else {
                        state = State.CLICK21_ONCE;
                    }
                    return;
                }
                selectCompass(mc, now);
            }
            case MENU1_MEGA_LOOP -> {
                if (isContainerOpen(mc)) {
                    clickSlot(mc, MEGA_MENU_SLOT);
                } else {
                    state = State.OPEN_MENU1_LOOP;
                }
            }
            case CLICK21_ONCE -> {
                if (!isContainerOpen(mc)) {
                    state = State.OPEN_MENU1_LOOP;
                    return;
                }
                // Only beginGrief and resetState clear the flag, so slot 21 is clicked once per
                // cycle.
                if (!firstMenuSlotClicked) {
                    clickSlot(mc, FIRST_MENU_SLOT);
                    firstMenuSlotClicked = true;
                }
                // The branch is chosen in the same action as the click on 21: griefNumber 5 gives
                // grief 4, so slot 4 is clicked next; griefNumber 50 gives 49, within 36..71, so
                // slot 44 is clicked next.
                if (isContainerSlot(grief)) {
                    state = State.MENU2_PRESS_44_LOOP;
                } else {
                    state = State.MENU2_CLICK_LOOP;
                }
            }
            case MENU2_CLICK_LOOP -> {
                if (!isContainerOpen(mc)) {
                    state = State.OPEN_MENU1_LOOP;
                } else {
                    if (grief >= 0 && grief <= 35) {
                        clickSlot(mc, grief);
                    }
                }
            }
            case MENU2_PRESS_44_LOOP -> {
                if (!isContainerOpen(mc)) {
                    state = State.OPEN_MENU1_LOOP;
                } else {
                    // While the menu stays open, the clicks alternate between slot 44 and grief
                    // minus 36, one per delay.
                    clickSlot(mc, THIRD_MENU_SLOT);
                    state = State.MENU3_CLICK_LOOP;
                }
            }
            case MENU3_CLICK_LOOP -> {
                if (!isContainerOpen(mc)) {
                    state = State.OPEN_MENU1_LOOP;
                } else {
                    clickSlot(mc, toMenu3Slot(grief));
                    state = State.MENU2_PRESS_44_LOOP;
                }
            }
        }
    }
}
