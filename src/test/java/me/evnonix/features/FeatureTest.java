/*
 * Checks, through events posted on the Forge bus, that a key press toggles only the feature bound
 * to that key, while a release or a press with a screen open leaves it as it was. It also checks
 * that only an enabled feature receives events. Two Probe features bound to different keys join
 * FeatureManager's list for the test and are taken out again in finally, so later tests never see
 * them.
 */
package me.evnonix.features;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import me.evnonix.TestMod;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.ChatScreen;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class FeatureTest {
    /**
     * An event type that only Probe listens for, so its hit count shows whether the bus delivered
     * to it.
     */
    public static class ProbeEvent extends Event {
    }

    public static class Probe extends Feature {
        /**
         * Counts ProbeEvent deliveries; it can rise only while the bus calls onProbe.
         */
        int hits;

        public Probe(int key) {
            super("Probe", key, "", Category.Other, "");
        }

        @SubscribeEvent
        public void onProbe(ProbeEvent event) {
            hits++;
        }
    }

    @Test
    void keyEventsToggleTheBoundFeatureThroughTheModAndOnlyAnEnabledOneGetsEvents() {
        // Constructs the mod before any key event is posted.
        TestMod.load();
        Probe bound = new Probe(GLFW.GLFW_KEY_K);
        Probe other = new Probe(GLFW.GLFW_KEY_J);
        FeatureManager.add(bound);
        FeatureManager.add(other);
        try {
            key(GLFW.GLFW_KEY_K, GLFW.GLFW_PRESS);
            assertTrue(bound.isEnable());
            assertFalse(other.isEnable());
            // Only the enabled feature counts this event; the other stays at 0.
            MinecraftForge.EVENT_BUS.post(new ProbeEvent());
            assertEquals(1, bound.hits);
            assertEquals(0, other.hits);

            // A release toggles nothing; only the press changes state.
            key(GLFW.GLFW_KEY_K, GLFW.GLFW_RELEASE);
            assertTrue(bound.isEnable());

            key(GLFW.GLFW_KEY_K, GLFW.GLFW_PRESS);
            assertFalse(bound.isEnable());
            MinecraftForge.EVENT_BUS.post(new ProbeEvent());
            // Still 1: once the feature is switched off, ProbeEvent no longer reaches it.
            assertEquals(1, bound.hits);

            // Keys typed into an open screen toggle nothing.
            Minecraft.func_71410_x().func_147108_a(new ChatScreen(""));
            key(GLFW.GLFW_KEY_K, GLFW.GLFW_PRESS);
            assertFalse(bound.isEnable());
        } finally {
            // Closes the chat screen and removes both probes even when an assertion fails.
            Minecraft.func_71410_x().func_147108_a(null);
            FeatureManager.features.remove(bound);
            FeatureManager.features.remove(other);
        }
    }

    private static void key(int key, int action) {
        // Posts a key event with scancode and modifiers both 0.
        MinecraftForge.EVENT_BUS.post(new InputEvent.KeyInputEvent(key, 0, action, 0));
    }
}
