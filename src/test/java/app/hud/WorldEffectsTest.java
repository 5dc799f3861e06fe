/*
 * Checks four world-render features that react to render and jump events: a block outline, a hat
 * cone, armour put on players and a jump ring. Events go to the Forge bus either directly or
 * through drawn, which returns a vertex count. The results are checked against the positions and
 * colours BufferBuilder keeps in lastPositions and lastColors. Friends are added through
 * FriendManager and removed in finally blocks, along with any settings changed, before cleanUp
 * runs TestMod.reset.
 */
package app.hud;

import static me.evnonix.TestMod.addPlayer;
import static me.evnonix.TestMod.centre;
import static me.evnonix.TestMod.drawn;
import static me.evnonix.TestMod.feature;
import static me.evnonix.TestMod.mc;
import static me.evnonix.TestMod.on;
import static me.evnonix.TestMod.setting;
import static me.evnonix.TestMod.tick;
import static me.evnonix.TestMod.worldFrame;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.util.ArrayList;
import java.util.List;

import hud.BlockOutline;
import me.evnonix.TestMod;
import me.evnonix.features.Setting.ColorSetting;
import me.evnonix.features.Setting.ModeSetting;
import me.evnonix.gui.settings.BooleanSetting;

import net.minecraft.client.entity.player.AbstractClientPlayerEntity;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.Direction;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraftforge.client.event.DrawHighlightEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Block outline, hat, friend armour and jump ring, driven by the events a frame or a jump posts. */
public class WorldEffectsTest {
    @AfterEach
    void cleanUp() {
        TestMod.reset();
    }

    /** Within 0.02 blocks. */
    static void assertNear(Vector3d expected, Vector3d actual) {
        // Compares the distance between the vectors, so all three axes together must come within
        // 0.02. The failure message is built only when the check fails.
        assertEquals(0, expected.func_72438_d(actual), 0.02, () -> expected + " vs " + actual);
    }

    @Test
    void blockOutlineDrawsTheAimedBlockInTheChosenColourInsteadOfTheGamesOutline() {
        BlockOutline outline = on(BlockOutline.class);
        BooleanSetting fill = setting(outline, "Заливка");
        ModeSetting colorMode = setting(outline, "Цвет подсветки");
        ColorSetting custom = setting(outline, "Кастомный цвет");
        try {
            // A hit on top of block (0, 63, 0) with its boolean flag false. The same hit with the
            // flag true, further down, draws nothing.
            mc.field_71476_x = new BlockRayTraceResult(new Vector3d(0.5, 64, 0.5), Direction.UP, new BlockPos(0, 63, 0), false);
            DrawHighlightEvent.HighlightBlock event = new DrawHighlightEvent.HighlightBlock(new MatrixStack());
            // 12 edges of two vertices each. Cancelling the event keeps the game's own outline
            // from being drawn as well.
            assertEquals(12 * 2, drawn(event));
            assertTrue(event.isCanceled());
            // The last edge runs up the block's corner at x 0, z 1, in camera-relative coordinates.
            Vector3d camera = mc.field_71460_t.func_215316_n().func_216785_c();
            assertNear(new Vector3d(0, 64, 1).func_178788_d(camera), BufferBuilder.lastPositions.get(1));
            // Default colour: white with alpha 0xCC.
            assertEquals(0xCCFFFFFF, BufferBuilder.lastColors.get(0));

            fill.setEnabled(true);
            colorMode.setValue("Пипетка");
            custom.setColor(0xFF00FF00);
            // Fill adds 6 faces of 4 vertices. In this mode the custom colour is used with its
            // alpha replaced by 0xCC, so 0xFF00FF00 becomes 0xCC00FF00.
            assertEquals(12 * 2 + 6 * 4, drawn(new DrawHighlightEvent.HighlightBlock(new MatrixStack())));
            assertEquals(0xCC00FF00, BufferBuilder.lastColors.get(0));

            mc.field_71476_x = new BlockRayTraceResult(new Vector3d(0.5, 64, 0.5), Direction.UP, new BlockPos(0, 63, 0), true);
            event = new DrawHighlightEvent.HighlightBlock(new MatrixStack());
            // With the flag set, nothing is drawn and the event stays uncancelled, leaving the
            // game's outline in place.
            assertEquals(0, drawn(event));
            assertFalse(event.isCanceled());
        } finally {
            fill.setEnabled(false);
            colorMode.setValue("Основной");
            custom.setColor(0xFFFFFFFF);
            // Clears the hit set above, so later tests find none.
            mc.field_71476_x = null;
        }
    }

    @Test
    void chineseHatIsDrawnOnThePlayerAndOnFriendsPerSetting() {
        AbstractClientPlayerEntity friend = addPlayer("HatFriend", 2, 64, 2);
        AbstractClientPlayerEntity stranger = addPlayer("HatStranger", 2, 64, 2);
        feature(FriendManager.class).addFriend("HatFriend");
        ChineseHat hat = on(ChineseHat.class);
        // The vertex count of one whole hat; every drawn hat must match it exactly.
        int cone = 37 * 2 + 361;
        try {
            // The local player gets a hat. The friend gets one while renderOnFriends is on, and
            // the stranger standing on the same spot gets none.
            assertEquals(cone, drawn(new RenderPlayerEvent.Post(mc.field_71439_g, 1, new MatrixStack())));
            // The brim's edge, 0.5 out from the middle of the head (1.8 high) plus 0.125.
            assertNear(new Vector3d(0.5, 1.925, 0), BufferBuilder.lastPositions.get(0));
            assertEquals(cone, drawn(new RenderPlayerEvent.Post(friend, 1, new MatrixStack())));
            assertEquals(0, drawn(new RenderPlayerEvent.Post(stranger, 1, new MatrixStack())));
            hat.renderOnFriends.setEnabled(false);
            assertEquals(0, drawn(new RenderPlayerEvent.Post(friend, 1, new MatrixStack())));
            // An invisible friend gets no hat, even with renderOnFriends back on.
            friend.invisible = true;
            hat.renderOnFriends.setEnabled(true);
            assertEquals(0, drawn(new RenderPlayerEvent.Post(friend, 1, new MatrixStack())));
        } finally {
            hat.renderOnFriends.setEnabled(true);
            feature(FriendManager.class).removeFriend("HatFriend");
        }
    }

    @Test
    void friendArmorDressesThePlayersItsModePicksWhileTheyAreDrawn() {
        AbstractClientPlayerEntity friend = addPlayer("ArmorFriend", 2, 64, 2);
        AbstractClientPlayerEntity stranger = addPlayer("ArmorStranger", 2, 64, 2);
        feature(FriendManager.class).addFriend("ArmorFriend");
        FriendArmor armor = on(FriendArmor.class);
        try {
            // Pre dresses the friend in a helmet, with colour 0xB02E26 under its display tag, and
            // boots. Post takes them off again, leaving the head slot empty.
            MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(friend, 1, new MatrixStack()));
            ItemStack helmet = friend.func_184582_a(EquipmentSlotType.HEAD);
            assertEquals(Items.field_151024_Q, helmet.func_77973_b());
            assertEquals(0xB02E26, ((CompoundNBT) helmet.func_196082_o().get("display")).get("color"));
            assertEquals(Items.field_151021_T, friend.func_184582_a(EquipmentSlotType.FEET).func_77973_b());
            MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Post(friend, 1, new MatrixStack()));
            assertTrue(friend.func_184582_a(EquipmentSlotType.HEAD).func_190926_b());

            // The stranger is dressed in the second and third modes only. The friend is dressed in
            // the first two. field_71439_g stays undressed even in the second mode.
            assertEquals(List.of(false, true, true), shown(armor, stranger, "Только друзья", "Все игроки", "Только враги"));
            assertEquals(List.of(true, true, false), shown(armor, friend, "Только друзья", "Все игроки", "Только враги"));
            assertEquals(List.of(false), shown(armor, mc.field_71439_g, "Все игроки"));
        } finally {
            armor.renderMode.setValue("Только друзья");
            feature(FriendManager.class).removeFriend("ArmorFriend");
        }
    }

    /**
     * For each mode: set it, post Pre, note whether the chest slot holds anything, then post Post.
     * Post strips the armour again before the next mode is tried.
     */
    private static List<Boolean> shown(FriendArmor armor, PlayerEntity player, String... modes) {
        List<Boolean> result = new ArrayList<>();
        for (String mode : modes) {
            armor.renderMode.setValue(mode);
            MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(player, 1, new MatrixStack()));
            result.add(!player.func_184582_a(EquipmentSlotType.CHEST).func_190926_b());
            MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Post(player, 1, new MatrixStack()));
        }
        return result;
    }

    @Test
    void jumpLeavesARingThatGrowsThenFadesAndGoes() throws InterruptedException {
        AbstractClientPlayerEntity friend = addPlayer("JumpFriend", 2, 64, 2);
        feature(FriendManager.class).addFriend("JumpFriend");
        JumpCircle circle = on(JumpCircle.class);
        // 2.5 wide after 500 ms of growing, kept 200 ms, then faded over 200 ms.
        circle.growSpeed.setSliderValue(5f);
        circle.lifetime.setSliderValue(0.2f);
        try {
            // showFriends starts off, so a friend's jump leaves no ring.
            MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingJumpEvent(friend));
            assertEquals(0, worldFrame());

            // Time of the jump, so the sleeps below end 800 ms and 950 ms after it however long
            // the frames took.
            long jumped = System.currentTimeMillis();
            MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingJumpEvent(mc.field_71439_g));
            // One ring is four vertices. Just after the jump it is under half its final 2.5 width
            // and fully opaque, alpha 255.
            assertEquals(4, worldFrame());
            assertTrue(ringWidth() < 1.25);
            assertEquals(255, BufferBuilder.lastColors.get(0) >>> 24);

            // At 800 ms, past 500 ms of growth and 200 ms of hold, the ring is at full width and
            // its alpha has started to drop.
            Thread.sleep(800 - (System.currentTimeMillis() - jumped));
            assertEquals(4, worldFrame());
            assertEquals(2.5, ringWidth(), 1e-4);
            assertTrue(BufferBuilder.lastColors.get(0) >>> 24 < 255);
            // At 950 ms, past 500 + 200 + 200 = 900, the ring is gone.
            Thread.sleep(950 - (System.currentTimeMillis() - jumped));
            assertEquals(0, worldFrame());

            circle.showFriends.setEnabled(true);
            MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingJumpEvent(friend));
            assertEquals(4, worldFrame());
            // Centred on the friend, in camera-relative coordinates.
            assertNear(friend.func_213303_ch().func_178788_d(mc.field_71460_t.func_215316_n().func_216785_c()), centre());
            // A friend seen leaving the ground upwards between two ticks jumped too.
            friend.onGround = true;
            tick();
            friend.onGround = false;
            friend.setMotion(new Vector3d(0, 0.42, 0));
            tick();
            // The seen jump adds a second ring beside the one from the event posted above: 8
            // vertices.
            assertEquals(8, worldFrame());
        } finally {
            circle.showFriends.setEnabled(false);
            // Restores the lifetime, grow speed and showFriends even if an assertion failed.
            circle.lifetime.setSliderValue(2.9f);
            circle.growSpeed.setSliderValue(6f);
            feature(FriendManager.class).removeFriend("JumpFriend");
        }
    }

    private static double ringWidth() {
        // Ring width, taken as the x gap between vertices 0 and 2 of the last draw.
        return BufferBuilder.lastPositions.get(2).field_72450_a - BufferBuilder.lastPositions.get(0).field_72450_a;
    }
}
