/*
 * Drives three world-render features through ticks and world frames, checking the vertex count
 * worldFrame returns and the Tessellator draw count. PearlParticles is tested against an ender
 * pearl added to the world, PlayerTrails against a friend and a stranger moved between frames, and
 * SnowFeature against its private flakes list read by reflection. Each test starts from
 * TestMod.placePlayer and ends with TestMod.reset. Settings a test changes are put back in finally
 * blocks, so later tests find them as they were.
 */
package app.hud;

import static me.evnonix.TestMod.add;
import static me.evnonix.TestMod.addPlayer;
import static me.evnonix.TestMod.feature;
import static me.evnonix.TestMod.mc;
import static me.evnonix.TestMod.on;
import static me.evnonix.TestMod.tick;
import static me.evnonix.TestMod.worldFrame;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import me.evnonix.TestMod;
import net.minecraft.client.entity.player.AbstractClientPlayerEntity;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.entity.item.EnderPearlEntity;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.opengl.GL11;

/** PearlParticles, PlayerTrails and SnowFeature as FeatureManager builds them, driven through the event bus. */
public class TrailsAndParticlesTest {
    @BeforeEach
    void placePlayer() {
        TestMod.placePlayer();
    }

    @AfterEach
    void cleanUp() {
        TestMod.reset();
    }

    @Test
    void flyingPearlLeavesParticlesThatExpire() throws Exception {
        PearlParticles pearls = on(PearlParticles.class);
        // Waits out the spawn interval first, so the tick after it would spawn particles if a
        // pearl existed.
        Thread.sleep(pearls.frequencySetting.getValue() + 10);
        tick();
        assertEquals(0, worldFrame(), "no pearl, no particles");

        EnderPearlEntity pearl = add(new EnderPearlEntity(mc.field_71441_e), 0.5, 70, 5);
        tick();
        int count = pearls.countSetting.getValue();
        // Each particle is one draw of four vertices, so count particles give 4 * count vertices.
        assertEquals(4 * count, worldFrame());
        assertEquals(count, Tessellator.draws);
        // Drawing changes the depth function, and it must be left at GL_LEQUAL afterwards.
        assertEquals(GL11.GL_LEQUAL, GL11.glGetInteger(GL11.GL_DEPTH_FUNC), "the game's depth function is put back");

        // With the pearl removed no new particles spawn, and after 850 ms the ones already made
        // have outlived their lifetime.
        pearl.removed = true;
        Thread.sleep(850);
        tick();
        assertEquals(0, worldFrame(), "particles expire after their lifetime");
    }

    @Test
    void friendsLeaveATrailAndParticlesButStrangersDoNot() throws Exception {
        FriendManager friends = feature(FriendManager.class);
        friends.addFriend("Buddy");
        AbstractClientPlayerEntity buddy = addPlayer("Buddy", 3, 64, 3);
        addPlayer("Stranger", -3, 64, 3);
        PlayerTrails trails = on(PlayerTrails.class);
        try {
            // The friend has one recorded point, so nothing is drawn yet; each later position adds
            // a quad of four vertices.
            assertEquals(0, worldFrame(), "one point is no ribbon yet");
            buddy.setPos(3, 64, 4);
            assertEquals(4, worldFrame());
            assertEquals(1, Tessellator.draws, "only the friend's trail is drawn");
            buddy.setPos(3, 64, 5);
            assertEquals(8, worldFrame(), "one quad per step");

            trails.spawnParticles.setEnabled(true);
            // Waits past spawnDelay so the tick spawns particles; the next frame then draws the
            // ribbon once, plus particleCount particles.
            Thread.sleep(trails.spawnDelay.getValue() + 10);
            tick();
            worldFrame();
            assertEquals(1 + trails.particleCount.getValue(), Tessellator.draws, "ribbon plus particles");

            trails.showFriends.setEnabled(false);
            trails.spawnParticles.setEnabled(false);
            buddy.setPos(3, 64, 6);
            // After 650 ms the old points have faded, and with showFriends off nothing is drawn
            // for the friend.
            Thread.sleep(650);
            assertEquals(0, worldFrame(), "old points fade; friends hidden by setting");
        } finally {
            trails.showFriends.setEnabled(true);
            trails.spawnParticles.setEnabled(false);
            friends.removeFriend("Buddy");
        }
    }

    @Test
    void snowFlakesSpawnAroundThePlayerFallAndExpire() throws Exception {
        SnowFeature snow = on(SnowFeature.class);
        worldFrame();
        @SuppressWarnings("unchecked")
        List<SnowFeature.Snowflake> flakes = (List<SnowFeature.Snowflake>) TestMod.get(snow, "flakes");
        // The first frame spawns an eighth of count; a count of 80 would give 10 flakes.
        assertEquals(snow.count.getValue() / 8, flakes.size());
        List<SnowFeature.Snowflake> first = new ArrayList<>(flakes);
        for (SnowFeature.Snowflake f : first) {
            // The ring is measured from (0.5, 0.5) in x and z, 18 to 24 blocks out and 76 to 80
            // high, with 0.1 of slack for rounding.
            double dist = Math.hypot(f.x - 0.5, f.z - 0.5);
            assertTrue(dist >= 17.9 && dist <= 24.1 && f.y >= 76 && f.y <= 80, "spawned on the ring above");
        }
        worldFrame();
        // One draw for each flake present after the first frame.
        assertEquals(first.size(), Tessellator.draws, "every flake in view is drawn");
        double y = first.get(0).y;
        worldFrame();
        assertTrue(first.get(0).y < y, "flakes fall");

        // With no bounces and a gravity far above 0.0006, each of the first flakes reaches the
        // ground within 80 frames and is removed from the list.
        snow.bounces.setValue(0);
        snow.gravity.setSliderValue(0.02f);
        try {
            for (int i = 0; i < 80; i++) worldFrame();
            for (SnowFeature.Snowflake f : first) assertFalse(flakes.contains(f), "landed flakes are gone");
        } finally {
            // Restores 2 bounces and a gravity of 0.0006 even if an assertion failed.
            snow.bounces.setValue(2);
            snow.gravity.setSliderValue(0.0006f);
        }
    }
}
