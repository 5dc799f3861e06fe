/*
 * Tests each HUD feature by posting the overlay, screen and mouse events the game would post, then
 * counting the draw calls in Tessellator.draws. frame runs one full overlay pass, and frames
 * repeats it so eased sizes settle. gps builds the GPS arrow once with its key file, and quickSet
 * aims at a block and presses that key. Tests restore what they change, and TestMod is reset after
 * each.
 */
package app.hud;

import static me.evnonix.TestMod.drawn;
import static me.evnonix.TestMod.feature;
import static me.evnonix.TestMod.mc;
import static me.evnonix.TestMod.on;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.mojang.blaze3d.matrix.MatrixStack;
import me.evnonix.TestMod;
import me.evnonix.gui.settings.BooleanSetting;
import net.minecraft.client.gui.ClientBossInfo;
import net.minecraft.client.gui.screen.ChatScreen;
import net.minecraft.client.gui.screen.inventory.ChestScreen;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.inventory.container.Container;
import net.minecraft.inventory.container.Slot;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.potion.Effect;
import net.minecraft.potion.EffectInstance;
import net.minecraft.util.Direction;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent.ElementType;
import net.minecraftforge.common.MinecraftForge;

/** Each HUD job as the user gets it: features as FeatureManager builds them, events as the game posts them. */
public class HudJobsTest {
    /**
     * Fonts with the same arguments except size, used only to work out the expected widths of the
     * watermark's text.
     */
    static final FontTexture font12 = new FontTexture("sf_med.ttf", 12, 0.0F, 2.0F, 0.5F, FontCharset.ENG_RU);
    static final FontTexture font13 = new FontTexture("sf_med.ttf", 13, 0.0F, 2.0F, 0.5F, FontCharset.ENG_RU);
    /**
     * Kept across tests so the arrow is built, and its key file read, only once.
     */
    static GpsArrow gps;

    @AfterEach
    void off() {
        TestMod.reset();
    }

    /** Draw calls of one HUD pass (Post ALL), as the game posts it after the HUD. */
    static int frame(MatrixStack ms) {
        drawn(new RenderGameOverlayEvent.Post(ms, ElementType.ALL));
        // Returns the draw count left after the pass.
        return Tessellator.draws;
    }

    static int frames(int n) {
        int draws = 0;
        // Only the last frame's count is returned; the earlier frames let animations advance.
        for (int i = 0; i < n; i++) draws = frame(new MatrixStack());
        return draws;
    }

    static int screenW() {
        return mc.func_228018_at_().func_198107_o();
    }

    static int screenH() {
        return mc.func_228018_at_().func_198087_p();
    }

    /** The watermark's box width once its eased width has settled on a content of that width. */
    static void assertBoxFits(WatermarkFeature w, float contentWidth) {
        // 80 frames let the eased width settle; it then has to be within 1 of the content width.
        frames(80);
        assertEquals(contentWidth, w.getWidth(), 1.0F);
    }

    /** The GPS arrow as the game builds it at start, reading X from its key file as its quick-set key; turned on. */
    static GpsArrow gps() throws Exception {
        if (gps == null) {
            Path keyFile = Paths.get(mc.field_71412_D.getPath(), "config", "EvnoNix", "evnonix_gps_keybind.json");
            Files.createDirectories(keyFile.getParent());
            // The arrow reads this key at construction, so the file has to exist before it is
            // built and is deleted right after.
            Files.write(keyFile, "X".getBytes(StandardCharsets.UTF_8));
            gps = new GpsArrow();
            Files.delete(keyFile);
        }
        return on(gps);
    }

    /** Aims at the block (as the runner's "aim X Y Z") and presses the quick-set key on the window over two ticks. */
    static void quickSet(int x, int y, int z) throws Exception {
        BlockPos pos = new BlockPos(x, y, z);
        // Ray hit on the block's top face, with the hit point at the centre of that face.
        mc.field_71476_x = new BlockRayTraceResult(new Vector3d(x + 0.5, y + 1.0, z + 0.5), Direction.UP, pos, false);
        try {
            TestMod.xdotool("keydown", "x");
            TestMod.tick();
            TestMod.xdotool("keyup", "x");
            TestMod.tick();
        } finally {
            mc.field_71476_x = null;
        }
    }

    static void drag(Object screen, double fromX, double fromY, double toX, double toY) {
        // Fails with a cast error unless the screen is a chat screen.
        ChatScreen chat = (ChatScreen) screen;
        MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.MouseClickedEvent.Pre(chat, fromX, fromY, 0));
        MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.MouseDragEvent.Pre(chat, toX, toY));
        // Press at the start, drag to the end, release there: one left-button drag.
        MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.MouseReleasedEvent.Pre(chat, toX, toY, 0));
    }

    @Test
    void watermarkShowsBrandPvpCountdownAndToggleNotices() {
        WatermarkFeature w = on(WatermarkFeature.class);
        // With only the brand showing, the box is 26 plus the brand's text width.
        assertBoxFits(w, 26.0F + font13.getStringWidth("EvnoNix"));

        MatrixStack hud = new MatrixStack();
        MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Pre(hud, ElementType.BOSSHEALTH));
        // During the boss-bar pass the HUD matrix is moved down 22 on y.
        assertEquals(15.0F + 7.0F, hud.func_227866_c_().func_227870_a_().get(1, 3), 0.01F);
        // A bar titled "PvP 0:15" is cancelled, so it is not drawn; other bars pass.
        assertTrue(MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.BossInfo(hud, new ClientBossInfo(new StringTextComponent("PvP 0:15")))));
        assertFalse(MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.BossInfo(hud, new ClientBossInfo(new StringTextComponent("Ender Dragon")))));
        MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Post(hud, ElementType.BOSSHEALTH));
        // Post for the boss bars puts the y translation back to 0.
        assertEquals(0.0F, hud.func_227866_c_().func_227870_a_().get(1, 3));
        // The box then fits 30 plus the width of a notice ending in 15, the seconds from the bar.
        assertBoxFits(w, 30.0F + font12.getStringWidth("\u0412\u044B \u0432 PVP \u0440\u0435\u0436\u0438\u043C\u0435: 15"));

        // A feature named "" (most are) stays on while another is toggled: only the latest toggle is shown.
        on(GpsArrow.class);
        // One frame with GPS on, then Coordinates is turned on; the box settles on the latter's
        // notice.
        frame(new MatrixStack());
        on(CoordinatesHud.class);
        assertBoxFits(w, 24.0F + font12.getStringWidth("\u0412\u043A\u043B\u044E\u0447\u0435\u043D\u043E: Coordinates"));
    }

    @Test
    void coordinatesBoxDraws() {
        on(CoordinatesHud.class).setPosition(5, 30);
        // The box draws with at least two calls.
        assertTrue(frame(new MatrixStack()) >= 2);
    }

    @Test
    void keystrokesLightHeldKeys() {
        Keystrokes k = on(Keystrokes.class);
        ((BooleanSetting) k.getSettings().get(0)).setEnabled(false);
        try {
            // Draw count with no key held, used as the baseline.
            int idle = frame(new MatrixStack());
            mc.field_71474_y.field_74351_w.func_225593_a_(true);
            mc.field_71474_y.field_74314_A.func_225593_a_(true);
            // Each held key adds its box and outline; unheld keys are hidden with that setting off.
            assertEquals(idle + 4, frame(new MatrixStack()));
        } finally {
            mc.field_71474_y.field_74351_w.func_225593_a_(false);
            mc.field_71474_y.field_74314_A.func_225593_a_(false);
            ((BooleanSetting) k.getSettings().get(0)).setEnabled(true);
        }
    }

    @Test
    void potionHudListsEffectsAndToastsTheirEnd() throws Exception {
        PotionHud p = on(PotionHud.class);
        ((BooleanSetting) p.getSettings().get(1)).setEnabled(true);
        Effect poison = new Effect("poison", false);
        // Amplifier 1, which the toast shows as level 2.
        EffectInstance effect = new EffectInstance(poison, 1250, 1);
        try {
            mc.field_71439_g.addEffect(effect);
            int withEffect = frames(40);
            assertTrue(withEffect > 0);

            // Ticks the effect until it ends; the player's tick then drops it, and the HUD sees it
            // end.
            while (effect.tick()) { }
            mc.field_71439_g.tick();
            frame(new MatrixStack());
            // Turns the HUD off so the next frame counts only the toast.
            p.toggle();
            String toast = poison.func_199286_c().getString() + " 2 \u0437\u0430\u043A\u043E\u043D\u0447\u0438\u043B\u0430\u0441\u044C";
            // Box, outline and one quad a glyph.
            assertEquals(2 + toast.length(), frame(new MatrixStack()));
        } finally {
            ((BooleanSetting) p.getSettings().get(1)).setEnabled(false);
            // The toast stays 3 s; notificationsStackAndExpire waits out such an expiry.
            Field toasts = NotificationOverlay.class.getDeclaredField("notifications");
            toasts.setAccessible(true);
            ((List<?>) toasts.get(null)).clear();
        }
    }

    @Test
    void gpsQuickSetKeyTargetsTheAimedBlockAndArrowDraws() throws Exception {
        GpsArrow g = gps();
        g.resetTarget();
        // With no target, the arrow draws nothing.
        assertEquals(0, frame(new MatrixStack()));
        mc.field_71439_g.setPos(0, 64, 0);
        quickSet(30, 64, -40);
        assertTrue(g.hasTarget());
        // From (0, 64, 0) to (30, 64, -40): √(30² + 40²) = 50.
        assertEquals(50.0, g.getTargetDistance(), 1e-9);
        // The arrow is one textured quad; its distance label is "".
        assertEquals(1, frame(new MatrixStack()));
    }

    @Test
    void itemHighlightMarksListedItemsInHotbarAndContainer() {
        ItemHighlight h = on(ItemHighlight.class);
        ItemStack[] inv = mc.field_71439_g.field_71071_by.main;
        inv[0] = new ItemStack(Items.field_151079_bi);
        inv[1] = new ItemStack(Items.field_151079_bi);
        try {
            drawn(new RenderGameOverlayEvent.Post(new MatrixStack(), ElementType.HOTBAR));
            // The same listed item in hotbar slots 0 and 1 gives two draws in the hotbar pass.
            assertEquals(2, Tessellator.draws);

            Container container = new Container(1);
            container.field_75151_b.add(new Slot(inv, 0, 8, 18));
            // Two slots: inventory index 0 holds the item and index 5 is empty.
            container.field_75151_b.add(new Slot(inv, 5, 26, 18));
            mc.func_147108_a(new ChestScreen(container, new StringTextComponent("Chest")));
            Tessellator.draws = 0;
            // Draws the screen with the feature on, then again with it off; the difference is the
            // highlight's own draws.
            mc.field_71462_r.func_230430_a_(new MatrixStack(), 0, 0, 1.0F);
            int highlighted = Tessellator.draws;
            h.toggle();
            Tessellator.draws = 0;
            mc.field_71462_r.func_230430_a_(new MatrixStack(), 0, 0, 1.0F);
            // One slot holds a pearl: six glow layers and an outline.
            assertEquals(7, highlighted - Tessellator.draws);
        } finally {
            inv[0] = ItemStack.field_190927_a;
            // Empties both slots so later tests start with a clear hotbar.
            inv[1] = ItemStack.field_190927_a;
        }
    }

    @Test
    void notificationsStackAndExpire() throws Exception {
        // Fetched but not turned on; nothing has been shown, so a frame draws nothing.
        feature(PotionHud.class);
        frame(new MatrixStack());
        assertEquals(0, Tessellator.draws);
        NotificationOverlay.show("ab", -1, 100);
        NotificationOverlay.show("cde", -1, 100);
        NotificationOverlay.show("", -1, 5000);
        // Each shown toast costs 2 plus its text length: 4 for "ab" and 5 for "cde". The empty one
        // adds nothing although its duration is long.
        assertEquals(2 + 2 + 2 + 3, frame(new MatrixStack()));
        // Shorter durations are raised to 300 ms.
        Thread.sleep(150);
        assertEquals(9, frame(new MatrixStack()));
        Thread.sleep(250);
        // After 400 ms both raised 300 ms toasts are gone, and nothing else is drawn.
        assertEquals(0, frame(new MatrixStack()));
    }
}
