/*
 * Checks the rules behind the HUD features, by posting events to the Forge bus and by calling
 * their private methods through reflection. The PvP test posts boss-bar overlay events to a
 * WatermarkFeature and reads back its private pvpEndTime. The format test invokes PotionHud's
 * formatDuration and getEffectName. The drag test moves three boxes with HudJobsTest.drag while a
 * ChatScreen is open. The GPS test reads the angle one frame pushes into a probing MatrixStack,
 * then posts chat events. After every test, TestMod.reset runs and field_70177_z goes back to
 * zero, so the yaw arrowTurn writes does not carry into later tests.
 */
package app.hud;

import static me.evnonix.TestMod.feature;
import static me.evnonix.TestMod.mc;
import static me.evnonix.TestMod.on;
import static app.hud.HudJobsTest.frame;
import static app.hud.HudJobsTest.frames;
import static app.hud.HudJobsTest.gps;
import static app.hud.HudJobsTest.quickSet;
import static app.hud.HudJobsTest.screenH;
import static app.hud.HudJobsTest.screenW;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.mojang.blaze3d.matrix.MatrixStack;
import me.evnonix.TestMod;
import net.minecraft.client.gui.ClientBossInfo;
import net.minecraft.client.gui.screen.ChatScreen;
import net.minecraft.client.gui.screen.MainMenuScreen;
import net.minecraft.potion.Effect;
import net.minecraft.potion.EffectInstance;
import net.minecraft.util.math.vector.Quaternion;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.client.event.ClientChatEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.common.MinecraftForge;

/** The rules the HUD jobs rest on: PvP time parsing, duration formatting, drag clamping, the GPS angle. */
public class HudRulesTest {
    /**
     * Runs after every test and also zeroes field_70177_z, which arrowTurn overwrites.
     */
    @AfterEach
    void off() {
        TestMod.reset();
        mc.field_71439_g.field_70177_z = 0.0F;
    }

    /**
     * Searches only the target's own class, so inherited methods are never found. Two overloads
     * with the same argument count are not told apart. Access is forced so private methods can be
     * called, and NoSuchMethodException is thrown when nothing matches.
     */
    static Object call(Object target, String name, Object... args) throws Exception {
        for (Method m : target.getClass().getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                return m.invoke(target, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    /**
     * Returns what post returns, which is true when a listener cancelled the event; the PvP test
     * reads true as the bar being taken.
     */
    static boolean bossBar(String text) {
        return MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.BossInfo(new MatrixStack(), new ClientBossInfo(new StringTextComponent(text))));
    }

    /**
     * Rounds up to whole seconds: with 64997 ms left, (64997 + 999) / 1000 gives 65. An end time
     * of 0 stands for no countdown and gives 0.
     */
    static long pvpSecondsLeft(WatermarkFeature w) throws Exception {
        long end = (long) TestMod.get(w, "pvpEndTime");
        return end == 0L ? 0L : (end - System.currentTimeMillis() + 999L) / 1000L;
    }

    @Test
    void pvpBossTextGivesTheCountdown() throws Exception {
        WatermarkFeature w = on(WatermarkFeature.class);
        // Minutes and seconds: 1:05 is 65 s.
        assertTrue(bossBar("PvP 1:05"));
        assertEquals(65L, pvpSecondsLeft(w));
        // A text holding a single bare number yields that number as seconds, 12 here.
        assertTrue(bossBar("\u0420\u0435\u0436\u0438\u043C PVP: 12 \u0441\u0435\u043A"));
        assertEquals(12L, pvpSecondsLeft(w));
        // 0:00 is no time: the last standalone number counts instead.
        assertTrue(bossBar("PvP 0:00 (7)"));
        assertEquals(7L, pvpSecondsLeft(w));
        // A bar that does not match is left uncancelled, and the countdown set before stays at 7.
        assertFalse(bossBar("Wither 30"));
        assertEquals(7L, pvpSecondsLeft(w));
        // This text is cancelled too, but it clears the end time to 0.
        assertTrue(bossBar("\u0412\u044B \u0432\u043D\u0435 PvP"));
        assertEquals(0L, pvpSecondsLeft(w));
    }

    @Test
    void durationsAndLevelsFormat() throws Exception {
        PotionHud p = feature(PotionHud.class);
        Effect e = new Effect("speed", true);
        // Durations are in ticks, at 20 a second. 1250 ticks is 62.5 s, shown as 01:02. 120000
        // ticks is 6000 s, so the minutes run past two digits to 100:00.
        assertEquals("00:00", call(p, "formatDuration", new EffectInstance(e, 0, 0)));
        assertEquals("01:02", call(p, "formatDuration", new EffectInstance(e, 1250, 0)));
        assertEquals("100:00", call(p, "formatDuration", new EffectInstance(e, 120000, 0)));
        // A negative duration, a very large one and EffectInstance.INFINITE all show the same
        // placeholder.
        assertEquals("**:**", call(p, "formatDuration", new EffectInstance(e, -1, 0)));
        assertEquals("**:**", call(p, "formatDuration", new EffectInstance(e, 999999999, 0)));
        assertEquals("**:**", call(p, "formatDuration", new EffectInstance(e, EffectInstance.INFINITE, 0)));
        // The suffix is the amplifier plus one, and amplifier 0 adds none: amplifier 2 gives the
        // name, a space and 3.
        String base = e.func_199286_c().getString();
        assertEquals(base, call(p, "getEffectName", new EffectInstance(e, 20, 0)));
        assertEquals(base + " 3", call(p, "getEffectName", new EffectInstance(e, 20, 2)));
    }

    @Test
    void dragsStayInTheWindowAndOnlyHappenInChat() throws Exception {
        // Places the coordinates box, the potion panel and the GPS arrow at known spots, so each
        // drag below can grab inside one box only.
        CoordinatesHud c = on(CoordinatesHud.class);
        PotionHud p = on(PotionHud.class);
        GpsArrow g = gps();
        c.setPosition(5, 30);
        p.setPosition(70, 60);
        quickSet(10, 64, 10);
        g.setArrowPosition(200, 70);

        // A drag while another screen is open; the drags that are checked all run with the chat
        // screen opened next.
        mc.func_147108_a(new MainMenuScreen());
        HudJobsTest.drag(null, 0, 0, 0, 0);
        mc.func_147108_a(new ChatScreen(""));
        // Rows of effects that ended fade out first, leaving the panel at its least width.
        frames(40);
        // A press outside every box moves nothing.
        HudJobsTest.drag(mc.field_71462_r, 300, 200, 310, 210);
        assertEquals(5, c.getPosX());
        // The box at (5, 30) is grabbed 5 px in on each axis, so a release at (-100, -100) asks
        // for (-105, -95), which is clamped to (0, 0).
        HudJobsTest.drag(mc.field_71462_r, 10, 35, -100, -100);
        assertEquals(0, c.getPosX());
        assertEquals(0, c.getPosY());
        // Pulled far to the bottom-right, the box stops where it still fits. Its width is taken as
        // 10 plus the width of " | " in a size-12 font, with the sum rounded, and it sits 15 px
        // above the bottom edge.
        HudJobsTest.drag(mc.field_71462_r, 1, 1, 5000, 5000);
        float text = new FontTexture("", 12, 0.0F, 2.0F, 0.5F, FontCharset.ENG_RU).getStringWidth(" | ");
        assertEquals(Math.round(screenW() - (10.0F + text)), c.getPosX());
        assertEquals(screenH() - 15, c.getPosY());

        // Grabbed at (71, 61) and pulled right and up, the panel stops 102 px from the right edge,
        // its least width once the fade frames have run, and at y 0.
        HudJobsTest.drag(mc.field_71462_r, 71, 61, 5000, -5000);
        assertEquals(screenW() - 102, p.getPanelX());
        assertEquals(0, p.getPanelY());

        // The arrow keeps a 16 px margin: x 16 on the left, y 16 above the bottom.
        HudJobsTest.drag(mc.field_71462_r, 200, 70, -5000, 5000);
        assertEquals(16, g.getArrowX());
        assertEquals(screenH() - 16, g.getArrowY());
    }

    /**
     * Reads each rotation as a turn about z. For the quaternion (0, 0, sin(a/2), cos(a/2)), twice
     * atan2(z, w) gives back a. Only the last rotation pushed is kept.
     */
    static class RotationProbe extends MatrixStack {
        float degrees;

        @Override
        public void func_227863_a_(Quaternion rotation) {
            degrees = (float) Math.toDegrees(2.0 * Math.atan2(rotation.getZ(), rotation.getW()));
            super.func_227863_a_(rotation);
        }
    }

    /**
     * Moves field_71439_g, not the target, then renders one frame into a probe. The angle is
     * folded into [0, 360): -90 becomes ((-90 % 360) + 360) % 360 = 270.
     */
    static float arrowTurn(double x, double z, float yaw) {
        mc.field_71439_g.setPos(x, 64, z);
        mc.field_71439_g.field_70177_z = yaw;
        RotationProbe ms = new RotationProbe();
        frame(ms);
        return ((ms.degrees % 360.0F) + 360.0F) % 360.0F;
    }

    @Test
    void gpsArrowTurnsTowardTheTargetAndChatCommandsAreRefused() throws Exception {
        GpsArrow g = gps();
        quickSet(0, 64, 0);
        // The texture points down: a target straight ahead (south at yaw 0) turns it by 180.
        assertEquals(180.0F, arrowTurn(0, -100, 0.0F), 0.5F);
        // At x -100 the target lies to +x and gives 90. At z -100 with yaw 90 it also gives 90. At
        // z 100 the target is behind and the arrow stays unturned.
        assertEquals(90.0F, arrowTurn(-100, 0, 0.0F), 0.5F);
        assertEquals(90.0F, arrowTurn(0, -100, 90.0F), 0.5F);
        assertEquals(0.0F, arrowTurn(0, 100, 0.0F), 0.5F);

        // The command splits into single characters, never the three parts it takes: every ".gps" message
        // is kept from the server and refused with a chat line, the target left as it was.
        int lines = mc.ingameGUI.chatGui.shownLines.size();
        for (String command : new String[] {".gps 5 5", ".GPS"}) {
            // Cancelled whatever the case of the letters. The distance stays 100 because the last
            // arrowTurn left field_71439_g at z 100 with the target at the origin.
            assertTrue(MinecraftForge.EVENT_BUS.post(new ClientChatEvent(command)));
            assertEquals(100.0, g.getTargetDistance(), 1e-9);
        }
        assertEquals(lines + 2, mc.ingameGUI.chatGui.shownLines.size());
        // A message that has gps in it but does not start with ".gps" goes through uncancelled.
        assertFalse(MinecraftForge.EVENT_BUS.post(new ClientChatEvent("hello gps")));
    }
}
