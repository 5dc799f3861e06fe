package me.evnonix.mixin;

import static me.evnonix.TestMod.feature;
import static me.evnonix.TestMod.on;
import static me.evnonix.TestMod.setting;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import app.hud.CameraOverride;
import app.hud.ChatAnimationSettings;
import app.hud.ContainerAnimationSettings;
import app.hud.HotbarAnimation;
import app.hud.ScreenAnimationConfig;
import app.hud.SmoothTabFeature;
import app.hud.TabListPlayerLimitConfig;
import app.hud.TimeOverrideSettings;
import hud.AspectOverride;
import hud.ButtonAnimationSettings;
import hud.ExperienceBarConfig;
import me.evnonix.TestMod;
import me.evnonix.features.Feature;
import me.evnonix.features.Setting.IntegerSetting;
import me.evnonix.features.Setting.ModeSetting;
import me.evnonix.gui.settings.BooleanSetting;
import me.evnonix.gui.settings.FloatSetting;
import me.evnonix.helpers.animation.ButtonHoverAnimator;
import me.evnonix.helpers.animation.ChatSlideAnimator;
import me.evnonix.helpers.animation.ClickScrollAnimator;
import me.evnonix.helpers.animation.ExpBarAnimator;
import me.evnonix.helpers.animation.HotbarAnimator;
import me.evnonix.helpers.animation.ScreenAnimator;
import me.evnonix.helpers.animation.SlotBounceAnimator;
import net.minecraft.network.play.server.SUpdateTimePacket;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.StatsScreen;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraftforge.client.event.EntityViewRenderEvent;
import net.minecraftforge.common.MinecraftForge;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Each mixin's job through the holder and animator it drives, called the way the mixin calls them. */
public class MixinJobsTest {
    /**
     * Restorers for everything a test changed; restore() runs them newest first.
     */
    final List<Runnable> undo = new ArrayList<>();

    /** Sets a setting as the ClickGUI does: the object found in the feature's settings list. */
    void set(Feature f, String name, double value) {
        Object s = setting(f, name);
        // Any other setting type must be a FloatSetting, or the cast throws ClassCastException.
        if (s instanceof IntegerSetting) {
            IntegerSetting i = (IntegerSetting) s;
            int old = i.getValue();
            // The cast truncates toward zero, so 2.9 sets 2.
            i.setValue((int) value);
            undo.add(() -> i.setValue(old));
        } else {
            FloatSetting d = (FloatSetting) s;
            double old = d.getValue();
            d.setValue(value);
            undo.add(() -> d.setValue(old));
        }
    }

    @AfterEach
    void restore() {
        // Reversed so a setting changed twice ends on its value from before the first change.
        Collections.reverse(undo);
        undo.forEach(Runnable::run);
        undo.clear();
        TestMod.reset();
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Rethrown unchecked so callers declare nothing; an interruption fails the test.
            throw new RuntimeException(e);
        }
    }

    /**
     * Renders frames (every 5 ms) from t0 until the duration is over: the value moves steadily from
     * `from` towards `to`, is still short of it through 60% of the duration, and lands on it after.
     */
    static void assertEases(float from, float to, long t0, long durationMs, Supplier<Number> frame) {
        // The sign lets one check cover rising and falling eases. If from equals to, the sign is
        // 0, and the strict check below fails on the first frame.
        float sign = Math.signum(to - from);
        float last = from;
        while (true) {
            float v = frame.get().floatValue();
            // Time is read after the frame, so a frame drawn past the duration ends the loop
            // unchecked.
            long t = System.currentTimeMillis() - t0;
            if (t >= durationMs) {
                break;
            }
            // The value never moves backwards and never passes the target.
            assertTrue((v - last) * sign >= 0 && (to - v) * sign >= 0, v + " after " + last);
            // Only the first 60% must stay strictly short, so an ease may arrive anywhere in the
            // last 40%.
            if (t < durationMs * 0.6) {
                assertTrue((to - v) * sign > 0, v + " at " + t + " ms");
            }
            last = v;
            sleep(5);
        }
        // One more frame, 20 ms past the end, must sit on the target within 1e-4.
        sleep(20);
        assertEquals(to, frame.get().floatValue(), 1e-4);
    }

    @Test
    void chatLinesSlideInAndTheInputSlidesUp() {
        ChatAnimationSettings s = on(ChatAnimationSettings.class);
        set(s, "Duration (ms)", 500);
        set(s, "Line slide offset", 30);
        set(s, "Input start offset", 12);

        // ChatHudMixin: a line seen for the first time starts at -offset; every frame retargets 0.
        long t0 = System.currentTimeMillis();
        ChatSlideAnimator line = new ChatSlideAnimator();
        line.setDurationMs(s.getDurationMs());
        line.startAt(-s.getSlideOffset());
        line.updateTarget(0f);
        // -30 is the line slide offset of 30, negated.
        assertEases(-30, 0, t0, 500, () -> {
            // Duration and target are set again every frame, as the mixin does, and that must not
            // restart the ease.
            line.setDurationMs(s.getDurationMs());
            line.updateTarget(0f);
            line.tick();
            return line.get();
        });

        // ChatScreenMixin: init starts the input at the start offset (with its own switch on too), render eases it to 0.
        BooleanSetting inputSwitch = setting(s, "Input animation");
        // isInputEnabled follows this switch while the feature itself is on.
        inputSwitch.setEnabled(false);
        assertFalse(s.isInputEnabled());
        inputSwitch.setEnabled(true);
        assertTrue(s.isInputEnabled());
        t0 = System.currentTimeMillis();
        ChatSlideAnimator input = new ChatSlideAnimator();
        input.setDurationMs(s.getDurationMs());
        // The input starts at +12, not negated like the line offset.
        input.startAt(s.getStartOffset());
        assertEases(12, 0, t0, 500, () -> {
            input.setDurationMs(s.getDurationMs());
            input.updateTarget(0f);
            input.tick();
            return input.get();
        });
    }

    @Test
    void anOpenedScreenSlidesFromTheConfiguredOffset() {
        ScreenAnimationConfig cfg = on(ScreenAnimationConfig.class);
        set(cfg, "Duration (ms)", 500);
        set(cfg, "Start offset", 40);
        ScreenAnimator animator = new ScreenAnimator();

        // MinecraftMenuMixin on setScreen, then a screen mixin's render HEAD each frame.
        long t0 = System.currentTimeMillis();
        animator.setDurationMs(cfg.getDurationMs());
        animator.startOpenAnimation(new StatsScreen(), cfg.getOpenOffset());
        assertEquals(40f, animator.peekOffset());
        assertEases(40, 0, t0, 500, () -> {
            animator.setDurationMs(cfg.getDurationMs());
            return animator.updateAndGetOffset();
        });
        assertFalse(animator.isAnimating());

        // Closing, chat and container screens reset it: no offset is left to draw with.
        animator.startOpenAnimation(new StatsScreen(), cfg.getOpenOffset());
        animator.reset();
        assertEquals(0f, animator.updateAndGetOffset());
    }

    @Test
    void aClickedButtonScrollsItsTextAndHoverShiftsIt() {
        ButtonAnimationSettings s = on(ButtonAnimationSettings.class);
        set(s, "Click scroll (ms)", 500);
        set(s, "Hover shift", 6);
        ButtonHoverAnimator hover = new ButtonHoverAnimator();
        ClickScrollAnimator scroll = new ClickScrollAnimator();
        int width = 200;

        // onPress HEAD: starts from beyond the button's width; renderButton ticks both each frame.
        long t0 = System.currentTimeMillis();
        // The start is -(200 × 0.75 + 6) = -156, which clears the button's width plus the hover
        // shift.
        scroll.startScroll(-(width * 0.75F + s.getShiftAmount()), s.getDurationMs());
        assertEases(-156, 0, t0, 500, () -> {
            scroll.tick();
            return scroll.get();
        });

        Supplier<Integer> shiftX = () -> {
            hover.tick();
            scroll.tick();
            // Full hover gives the 6 set above; the scroll is added and the sum rounded.
            return Math.round(hover.get() * s.getShiftAmount() + scroll.get());
        };
        hover.setTarget(true);
        // One tick from rest already rounds to 1, so hover sits between 1/12 and 1/4. The scroll
        // has ended at 0.
        assertEquals(1, shiftX.get());
        // These frames take no sleep, so hover has to settle within 41 ticks however little time
        // passes.
        for (int i = 0; i < 40; i++) {
            shiftX.get();
        }
        assertEquals(6, shiftX.get());
        hover.setTarget(false);
        for (int i = 0; i < 40; i++) {
            shiftX.get();
        }
        assertEquals(0, shiftX.get());
    }

    @Test
    void theExperienceBarReachesANewValueOverItsDuration() {
        ExperienceBarConfig cfg = on(ExperienceBarConfig.class);
        set(cfg, "Duration (ms)", 500);
        ExpBarAnimator animator = cfg.getAnimator();
        // The animator belongs to the config and outlives the test, so it is reset afterwards.
        undo.add(animator::reset);
        // renderExperienceBar HEAD: the width is progress scaled over 183.
        java.util.function.Function<Float, Integer> frame = progress -> {
            animator.setDurationMs(cfg.getDurationMs());
            // Progress 0.5 gives 91.5, rounded to 92; 1.0 gives 183; 0.25 gives 45.75, rounded to
            // 46.
            animator.updateTarget(Math.round(progress * 183));
            animator.tick();
            return animator.getCurrentInt();
        };
        // The first frame lands on its target at once rather than easing up from zero.
        assertEquals(92, frame.apply(0.5F));
        long t0 = System.currentTimeMillis();
        assertEases(92, 183, t0, 500, () -> frame.apply(1.0F));

        // While off the mixin resets it, so turning it back on starts from the real value.
        animator.reset();
        // After reset it again lands straight on the target instead of easing down from 183.
        assertEquals(46, frame.apply(0.25F));
    }

    @Test
    void theHotbarSelectionSlidesAndAChangedSlotBounces() {
        HotbarAnimation cfg = on(HotbarAnimation.class);
        // The settings are found by position, so reordering the list breaks these casts.
        ModeSetting speed = (ModeSetting) cfg.getSettings().get(2);
        ModeSetting height = (ModeSetting) cfg.getSettings().get(3);
        // The undo writes 160 and 2, not whatever the sliders held before.
        undo.add(() -> speed.setSliderValue(160));
        undo.add(() -> height.setSliderValue(2));
        speed.setSliderValue(320);
        assertTrue(cfg.isSmoothSelection() && cfg.isSlotBounceEnabled());

        // renderHotbar HEAD with a 480-wide screen: slot 0 at 148, each slot 20 further.
        HotbarAnimator selection = new HotbarAnimator();
        java.util.function.IntFunction<Integer> frame = slot -> {
            selection.setDurationMs(cfg.getSelectionSpeed());
            // 240 is half the 480 width; the first frame lands on 148 at once.
            selection.updateTargetFromSlot(slot, 240);
            selection.tick();
            return selection.getCurrentX();
        };
        assertEquals(148, frame.apply(0));
        long t0 = System.currentTimeMillis();
        // Slot 3 is 148 + 3 × 20 = 208, reached over the 320 ms set on the speed slider.
        assertEases(148, 208, t0, 320, () -> frame.apply(3));

        // A changed slot bounces up by the configured height and settles back; the amplitude is
        // refreshed from the setting every frame.
        height.setSliderValue(4);
        SlotBounceAnimator bounce = new SlotBounceAnimator(2f);
        // The amplitude is read after the height slider moved to 4.
        bounce.setAmplitude(cfg.getBounceHeight());
        bounce.bounce();
        float highest = 0;
        long end = System.currentTimeMillis() + 260;
        while (System.currentTimeMillis() < end) {
            float y = bounce.tickAndGetOffset();
            // Upward is negative; the offset may dip at most 0.5 below rest.
            assertTrue(y < 0.5f, "below rest: " + y);
            highest = Math.min(highest, y);
            sleep(5);
        }
        assertTrue(highest <= -4f, "rose to " + highest);
        // By 260 ms the bounce has settled exactly at 0, and it stays there.
        assertEquals(0f, bounce.tickAndGetOffset());
        assertEquals(0f, bounce.tickAndGetOffset());
    }

    @Test
    void freeLookTurnsTheCameraNotThePlayer() {
        // The loader registers @Mod.EventBusSubscriber classes by their static handlers.
        MinecraftForge.EVENT_BUS.register(CameraOverride.class);
        PlayerEntity player = Minecraft.func_71410_x().field_71439_g;
        float yaw = player.field_70177_z;
        float pitch = player.field_70125_A;
        try {
            player.field_70177_z = 30;
            player.field_70125_A = 10;
            EntityViewRenderEvent.CameraSetup setup = new EntityViewRenderEvent.CameraSetup(30, 10);
            MinecraftForge.EVENT_BUS.post(setup);
            // While inactive, the override ignores mouse input and reports the player's yaw; the
            // earlier 5 was not added.
            CameraOverride.addRotation(5, 5);
            assertEquals(30f, setup.getYaw());
            assertEquals(30f, CameraOverride.getYaw());

            // MouseHelperMixin hands the mouse to addRotation; ActiveRenderInfoMixin and the camera
            // event read the override, pitch kept within ±90.
            CameraOverride.setActive(true);
            // It starts from the player's 30 and 10: yaw 30 + 15 = 45, and pitch 10 + 100 = 110,
            // clamped to 90.
            CameraOverride.addRotation(15, 100);
            // Turning the player afterwards must not move the camera.
            player.field_70177_z = -60;
            setup = new EntityViewRenderEvent.CameraSetup(-60, 10);
            MinecraftForge.EVENT_BUS.post(setup);
            assertEquals(45f, setup.getYaw());
            assertEquals(90f, setup.getPitch());
            assertEquals(-60f, player.field_70177_z);

            CameraOverride.setActive(false);
            // Once turned off, the override follows the player again.
            assertEquals(-60f, CameraOverride.getYaw());
        } finally {
            CameraOverride.setActive(false);
            MinecraftForge.EVENT_BUS.unregister(CameraOverride.class);
            player.field_70177_z = yaw;
            player.field_70125_A = pitch;
        }
    }

    @Test
    void eachHolderIsTheBuiltFeatureAndFollowsItsSwitch() {
        // Insertion order keeps the checks, and so the failure messages, in a fixed order.
        Map<Feature, BooleanSupplier> holders = new LinkedHashMap<>();
        ChatAnimationSettings chat = feature(ChatAnimationSettings.class);
        holders.put(chat, chat::isActive);
        ContainerAnimationSettings container = feature(ContainerAnimationSettings.class);
        holders.put(container, container::isActive);
        ScreenAnimationConfig screen = feature(ScreenAnimationConfig.class);
        holders.put(screen, screen::isActive);
        TabListPlayerLimitConfig cap = feature(TabListPlayerLimitConfig.class);
        holders.put(cap, cap::isActive);
        ButtonAnimationSettings button = feature(ButtonAnimationSettings.class);
        holders.put(button, button::isActive);
        ExperienceBarConfig xp = feature(ExperienceBarConfig.class);
        holders.put(xp, xp::isActive);
        SmoothTabFeature tab = feature(SmoothTabFeature.class);
        holders.put(tab, tab::isActive);
        HotbarAnimation hotbar = feature(HotbarAnimation.class);
        // The hotbar's switch is read through isSmoothSelection, not isActive.
        holders.put(hotbar, hotbar::isSmoothSelection);
        // These two are read statically; no instance is compared with them.
        holders.put(feature(TimeOverrideSettings.class), TimeOverrideSettings::isActive);
        holders.put(feature(AspectOverride.class), AspectOverride::isActive);

        assertSame(chat, ChatAnimationSettings.getInstance());
        assertSame(container, ContainerAnimationSettings.getInstance());
        assertSame(screen, ScreenAnimationConfig.getInstance());
        assertSame(cap, TabListPlayerLimitConfig.getInstance());
        assertSame(button, ButtonAnimationSettings.getInstance());
        assertSame(xp, ExperienceBarConfig.getInstance());
        assertSame(tab, SmoothTabFeature.getInstance());
        assertSame(hotbar, HotbarAnimation.getInstance());
        // Each must start off, turn on with its toggle, and be off again before the next one is
        // tried.
        holders.forEach((feature, active) -> {
            assertFalse(active.getAsBoolean(), feature.getName());
            feature.toggle();
            try {
                assertTrue(active.getAsBoolean(), feature.getName());
            } finally {
                // Toggled back in finally so a failure leaves no feature on for later checks.
                feature.toggle();
            }
            assertFalse(active.getAsBoolean(), feature.getName());
        });
    }

    @Test
    void theTimeOverrideKeepsTheClientsTimeUntilTurnedOff() {
        ClientWorld world = TestMod.mc.field_71441_e;
        world.func_72877_b(1000L);
        TimeOverrideSettings override = on(TimeOverrideSettings.class);
        // ClientPlayNetHandlerMixin passes the server's time on, then cancels the vanilla handler while on.
        TimeOverrideSettings.applyTime(new SUpdateTimePacket(6000L).func_149365_d());
        assertTrue(TimeOverrideSettings.isActive());
        assertEquals(1000L, world.func_72820_D());
        // Turning it off applies the held server time of 6000.
        override.toggle();
        assertEquals(6000L, world.func_72820_D());
    }
}
