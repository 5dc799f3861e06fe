/*
 * Drives five render features through Forge events and checks what they leave behind. It reads
 * vertex counts from worldFrame, and positions and strings recorded by BufferBuilder and the font.
 * It also reads the matrices a hand event leaves and the shader path the renderer holds.
 * TrajectoryPredictor is fed items in slot 0 of field_71071_by.main, then a thrown trident.
 * RegionBoundsFeature is fed a command sent and its chat replies; the other features are switched
 * or set and read back. cleanUp empties slot 0, stops item use and zeroes field_70125_A and
 * field_70127_C, undoing the upward aim.
 */
package app.hud;

import static me.evnonix.TestMod.add;
import static me.evnonix.TestMod.mc;
import static me.evnonix.TestMod.on;
import static me.evnonix.TestMod.setting;
import static me.evnonix.TestMod.worldFrame;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.matrix.MatrixStack;
import me.evnonix.TestMod;
import me.evnonix.features.Setting.Colors;
import me.evnonix.features.Setting.ModeSetting;
import me.evnonix.gui.settings.BooleanSetting;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.entity.projectile.TridentEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.util.Hand;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.client.event.ClientChatEvent;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.Event;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** TrajectoryPredictor, RegionBoundsFeature, ViewModelFeature, MotionBlur and SkyColorFeature through the event bus. */
public class TrajectoryAndRegionTest {
    /** The world position of a vertex of the last draw, whose matrix was moved by minus the camera (the eyes). */
    private static void assertVertexAt(int index, double x, double y, double z) {
        // Adds back the eye position, so the expected values are world coordinates, each within
        // 0.01 blocks.
        Vector3d v = BufferBuilder.lastPositions.get(index).func_178787_e(mc.field_71439_g.func_174824_e(1.0F));
        assertEquals(x, v.field_72450_a, 0.01);
        assertEquals(y, v.field_72448_b, 0.01);
        assertEquals(z, v.field_72449_c, 0.01);
    }

    private static double landingSeconds() {
        // More than the landing box's 24 vertices proves a path was drawn. The first drawn string
        // is then read as seconds, keeping digits and separators and taking a comma as the decimal
        // mark: " 1,2с" gives 1.2.
        assertTrue(worldFrame() > 24);
        return Double.parseDouble(mc.field_71466_p.drawnStrings.get(0).replaceAll("[^0-9,.]", "").replace(',', '.'));
    }

    private static void post(Event event) {
        MinecraftForge.EVENT_BUS.post(event);
    }

    @BeforeEach
    void placePlayer() {
        TestMod.placePlayer();
    }

    @AfterEach
    void cleanUp() {
        TestMod.reset();
        mc.field_71439_g.field_71071_by.main[0] = ItemStack.field_190927_a;
        mc.field_71439_g.stopUsingItem();
        mc.field_71439_g.field_70125_A = mc.field_71439_g.field_70127_C = 0;
    }

    @Test
    void heldPearlShowsItsPathAndLandingOnTheGround() {
        TrajectoryPredictor predictor = on(TrajectoryPredictor.class);
        assertEquals(0, worldFrame(), "empty hand, no path");

        mc.field_71439_g.field_71071_by.main[0] = new ItemStack(Items.field_151079_bi);
        int vertices = worldFrame();
        // Thrown level from the eyes (1.62 up) at 1.5 blocks a tick, falling 0.03 a tick: ground 0.55 s later.
        assertEquals(2 * 12 + 24, vertices, "12 path segments and the landing block's 12 edges");
        // Lands on the ground straight ahead: 1.5 blocks a tick, slowed 1% a tick.
        assertVertexAt(2 * 12 - 1, 0.5, 64, 16.48);
        // Flight time to one decimal in the default locale: 0.55 s rounds to 0.6.
        assertEquals(String.format(" %.1fс", 0.6), mc.field_71466_p.drawnStrings.get(0));

        mc.field_71439_g.field_71071_by.main[0] = new ItemStack(Items.field_151031_f);
        assertEquals(0, worldFrame(), "a bow shows nothing until drawn");
        // Aims 30 up and starts drawing the bow. One tick of use gives a weak shot; 19 more make
        // 20 ticks of draw.
        mc.field_71439_g.field_70125_A = -30;
        mc.field_71439_g.startUsingItem(Hand.MAIN_HAND);
        mc.field_71439_g.tick();
        double weak = landingSeconds();
        for (int i = 0; i < 19; i++) mc.field_71439_g.tick();
        assertTrue(landingSeconds() > weak + 1, "a fully drawn arrow aimed up flies longer");

        // A flying trident goes by the trident switch, not the arrows'.
        mc.field_71439_g.stopUsingItem();
        mc.field_71439_g.field_71071_by.main[0] = ItemStack.field_190927_a;
        // Slot 0 is empty, so only the trident added at (0.5, 70, 5) and moving +z can make a
        // path. With the arrows switch off, that path must still be drawn.
        TridentEntity trident = add(new TridentEntity(mc.field_71441_e), 0.5, 70, 5);
        trident.setShooter(mc.field_71439_g);
        trident.setMotion(new Vector3d(0, 0, 1));
        BooleanSetting arrows = setting(predictor, "Стрелы");
        arrows.setEnabled(false);
        try {
            assertTrue(worldFrame() > 0);
        } finally {
            arrows.setEnabled(true);
        }
    }

    @Test
    void rgInfoReplyIsCapturedAndDrawnAsRegionForItsTime() throws Exception {
        RegionBoundsFeature region = on(RegionBoundsFeature.class);
        // Settings are taken by index: 1 is the display time in seconds, 3 the chunk-grid switch.
        // A time of 1 keeps the expiry wait below short.
        ModeSetting duration = (ModeSetting) region.getSettings().get(1);
        BooleanSetting chunks = (BooleanSetting) region.getSettings().get(3);
        duration.setSliderValue(1);
        try {
            // A bounds reply that arrives before any /rg info command is dropped.
            post(new ClientChatReceivedEvent(new StringTextComponent("Границы: (0, 0, 0) -> (9, 9, 9)")));
            assertEquals(0, worldFrame(), "a reply without a request is ignored");

            // Once a request is made, the lines before the bounds line are skipped. The colour
            // codes inside the bounds line do not stop it from being read.
            post(new ClientChatEvent("/rg info spawn"));
            post(new ClientChatReceivedEvent(new StringTextComponent("§eРегион: spawn (priority 0)")));
            post(new ClientChatReceivedEvent(new StringTextComponent("§7Флаги: none")));
            assertEquals(0, worldFrame(), "nothing until the bounds line");
            post(new ClientChatReceivedEvent(new StringTextComponent("§7Границы: §f(10, 60, -5) -> (-20, 80, 15)")));
            // Two vertices per line.
            assertEquals(8, worldFrame(), "the region's outline: four lines");
            // Drawn at the feet, from the corners' minimum to one past their maximum (inclusive block bounds).
            assertVertexAt(0, -20, 64, -5);
            // x runs from the least corner, -20, to the greatest plus one, 11. z runs from -5 to
            // 16. y is the feet height, 64, not the region's 60 to 80.
            assertVertexAt(1, 11, 64, -5);
            assertVertexAt(2, -20, 64, 16);

            // A request whose bounds line has no coordinates leaves the count at one region.
            post(new ClientChatEvent("/rg info"));
            post(new ClientChatReceivedEvent(new StringTextComponent("Bounds: unknown")));
            assertEquals(8, worldFrame(), "a bounds line without coordinates adds nothing");
            // /rg i counts as a request too, and a line holding only the coordinate pair is taken
            // as bounds.
            post(new ClientChatEvent("/rg i"));
            post(new ClientChatReceivedEvent(new StringTextComponent("(1, 2, 3) -> (4, 5, 6)")));
            assertEquals(16, worldFrame(), "the short command and a bare bounds line add a second region");

            chunks.setEnabled(true);
            // Radius 5: 11 grid lines each way, on top of the regions.
            assertEquals(16 + 2 * 22, worldFrame());
            chunks.setEnabled(false);
            // 1.1 s is past the 1 s display time set above.
            Thread.sleep(1100);
            assertEquals(0, worldFrame(), "regions expire after their time");
        } finally {
            chunks.setEnabled(false);
            // Puts the display time back to 30, and the grid off, even on failure.
            duration.setSliderValue(30);
        }
    }

    @Test
    void viewModelMovesEachHandByItsOffsets() {
        // Index 0 is the main hand's x offset and index 4 the off hand's y offset. Each event
        // moves only its own hand's stack.
        ViewModelFeature view = on(ViewModelFeature.class);
        ((ModeSetting) view.getSettings().get(0)).setSliderValue(1.5f);
        ((ModeSetting) view.getSettings().get(4)).setSliderValue(-2f);
        try {
            MatrixStack right = new MatrixStack();
            post(new RenderHandEvent(Hand.MAIN_HAND, right));
            MatrixStack left = new MatrixStack();
            post(new RenderHandEvent(Hand.OFF_HAND, left));
            // Column 3 of the pose matrix holds the translation: get(0, 3) is x and get(1, 3) is
            // y.
            Matrix4f r = right.func_227866_c_().func_227870_a_();
            Matrix4f l = left.func_227866_c_().func_227870_a_();
            assertEquals(1.5f, r.get(0, 3), 1e-6);
            assertEquals(0f, r.get(1, 3), 1e-6);
            assertEquals(-2f, l.get(1, 3), 1e-6);
            assertEquals(0f, l.get(0, 3), 1e-6);
        } finally {
            ((ModeSetting) view.getSettings().get(0)).setSliderValue(0f);
            ((ModeSetting) view.getSettings().get(4)).setSliderValue(0f);
        }
    }

    @Test
    void motionBlurLoadsItsShaderWhileEnabled() {
        MotionBlur blur = on(MotionBlur.class);
        // While the feature is on, func_147706_e reports the motion blur shader path. After one
        // overlay event and a toggle off, it returns null.
        assertEquals("evnonix:shaders/post/motion_blur.json", mc.field_71460_t.func_147706_e().func_148022_b());
        post(new RenderGameOverlayEvent.Pre(new MatrixStack(), RenderGameOverlayEvent.ElementType.ALL));
        blur.toggle();
        assertNull(mc.field_71460_t.func_147706_e());
    }

    @Test
    void skyColorIsTheUiColourOrItsOwn() {
        TestMod.load();
        // Taken through getInstance after TestMod.load, not switched on with on.
        SkyColorFeature sky = SkyColorFeature.getInstance();
        // With setting 0 on, the sky takes Colors.uiColor; with it off, the fixed value -7811841
        // is returned.
        assertEquals(Colors.uiColor.getColor(), sky.getSkyColor());
        ((BooleanSetting) sky.getSettings().get(0)).setEnabled(false);
        try {
            assertEquals(-7811841, sky.getSkyColor());
        } finally {
            ((BooleanSetting) sky.getSettings().get(0)).setEnabled(true);
        }
    }
}
