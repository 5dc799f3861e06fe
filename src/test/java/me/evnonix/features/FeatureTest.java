package me.evnonix.features;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class FeatureTest {
    public static class ProbeEvent extends Event {
    }

    public static class Probe extends Feature {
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
    void onlyEnabledFeatureReceivesEvents() {
        Probe toggled = new Probe(0);
        Probe idle = new Probe(0);
        toggled.toggle();
        MinecraftForge.EVENT_BUS.post(new ProbeEvent());
        assertEquals(1, toggled.hits);
        assertEquals(0, idle.hits);

        toggled.toggle();
        MinecraftForge.EVENT_BUS.post(new ProbeEvent());
        assertEquals(1, toggled.hits);
    }

    @Test
    void keyPressTogglesTheFeatureBoundToThatKey() {
        Probe bound = new Probe(GLFW.GLFW_KEY_K);
        Probe other = new Probe(GLFW.GLFW_KEY_J);
        FeatureManager.features.add(bound);
        FeatureManager.features.add(other);
        try {
            FeatureManager.keyPressed(GLFW.GLFW_KEY_K, GLFW.GLFW_PRESS);
            assertTrue(bound.isEnable());
            assertFalse(other.isEnable());

            FeatureManager.keyPressed(GLFW.GLFW_KEY_K, GLFW.GLFW_RELEASE);
            assertTrue(bound.isEnable());

            FeatureManager.keyPressed(GLFW.GLFW_KEY_K, GLFW.GLFW_PRESS);
            assertFalse(bound.isEnable());
        } finally {
            FeatureManager.features.remove(bound);
            FeatureManager.features.remove(other);
        }
    }

    @Test
    void keyNamesMapToGlfwKeysAndMouseButtons() {
        KeyBindSetting setting = new KeyBindSetting("k", "NONE");
        assertEquals(GLFW.GLFW_KEY_F, setting.getKeyCode("F"));
        assertEquals(GLFW.GLFW_KEY_F5, setting.getKeyCode("F5"));
        assertEquals(GLFW.GLFW_MOUSE_BUTTON_RIGHT, setting.getKeyCode("MOUSE_RIGHT"));
        assertEquals(-1, setting.getKeyCode("NONE"));
        assertEquals(-1, setting.getKeyCode("NOPE"));
        assertFalse(KeyBindSetting.ALL_KEYS.contains("NOPE"));
    }
}
