package app.hud;

import static me.evnonix.TestMod.feature;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.matrix.MatrixStack;
import me.evnonix.features.Feature;
import me.evnonix.features.FeatureManager;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.AbstractClientPlayerEntity;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EnderPearlEntity;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** PearlParticles, PlayerTrails and SnowFeature as FeatureManager builds them, driven through the event bus. */
public class TrailsAndParticlesTest {
    private static final Minecraft mc = Minecraft.func_71410_x();
    private final List<Entity> added = new ArrayList<>();
    private Feature enabled;


    private <T extends Feature> T enable(Class<T> type) {
        T f = feature(type);
        f.toggle();
        enabled = f;
        return f;
    }

    private <T extends Entity> T add(T entity, double x, double y, double z) {
        entity.setPos(x, y, z);
        entity.tick();
        mc.field_71441_e.addEntity(entity);
        added.add(entity);
        return entity;
    }

    private static void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** Renders a frame and returns the draw calls it made. */
    private static int frame() {
        mc.field_71460_t.func_215316_n().func_216772_a(mc.field_71441_e, mc.field_71439_g, false, false, 1.0F);
        Tessellator.draws = 0;
        Tessellator.vertices = 0;
        MinecraftForge.EVENT_BUS.post(new RenderWorldLastEvent(new MatrixStack(), 1.0F));
        return Tessellator.draws;
    }

    @BeforeEach
    void placePlayer() {
        mc.field_71439_g.setPos(0.5, 64, 0.5);
        mc.field_71439_g.tick();
    }

    @AfterEach
    void cleanUp() {
        if (enabled != null && enabled.isEnable()) enabled.toggle();
        added.forEach(mc.field_71441_e::removeEntity);
    }

    @Test
    void flyingPearlLeavesParticlesThatExpire() throws Exception {
        PearlParticles pearls = enable(PearlParticles.class);
        Thread.sleep(pearls.frequencySetting.getValue() + 10);
        tick();
        assertEquals(0, frame(), "no pearl, no particles");

        EnderPearlEntity pearl = add(new EnderPearlEntity(mc.field_71441_e), 0.5, 70, 5);
        tick();
        int count = pearls.countSetting.getValue();
        assertEquals(count, frame());
        assertEquals(4 * count, Tessellator.vertices);

        pearl.removed = true;
        Thread.sleep(850);
        tick();
        assertEquals(0, frame(), "particles expire after their lifetime");
    }

    @Test
    void friendsLeaveATrailAndParticlesButStrangersDoNot() throws Exception {
        FriendManager friends = feature(FriendManager.class);
        friends.addFriend("Buddy");
        AbstractClientPlayerEntity buddy = add(new AbstractClientPlayerEntity(mc.field_71441_e,
                new GameProfile(UUID.randomUUID(), "Buddy")), 3, 64, 3);
        add(new AbstractClientPlayerEntity(mc.field_71441_e, new GameProfile(UUID.randomUUID(), "Stranger")), -3, 64, 3);
        PlayerTrails trails = enable(PlayerTrails.class);
        try {
            assertEquals(0, frame(), "one point is no ribbon yet");
            buddy.setPos(3, 64, 4);
            assertEquals(1, frame(), "only the friend's trail is drawn");
            assertEquals(4, Tessellator.vertices);
            buddy.setPos(3, 64, 5);
            frame();
            assertEquals(8, Tessellator.vertices, "one quad per step");

            trails.spawnParticles.setEnabled(true);
            Thread.sleep(trails.spawnDelay.getValue() + 10);
            tick();
            assertEquals(1 + trails.particleCount.getValue(), frame(), "ribbon plus particles");

            trails.showFriends.setEnabled(false);
            trails.spawnParticles.setEnabled(false);
            buddy.setPos(3, 64, 6);
            Thread.sleep(650);
            assertEquals(0, frame(), "old points fade; friends hidden by setting");
        } finally {
            trails.showFriends.setEnabled(true);
            trails.spawnParticles.setEnabled(false);
            friends.removeFriend("Buddy");
        }
    }

    @Test
    void snowFlakesSpawnAroundThePlayerFallAndExpire() throws Exception {
        SnowFeature snow = enable(SnowFeature.class);
        frame();
        List<SnowFeature.Snowflake> flakes = flakes(snow);
        assertEquals(snow.count.getValue() / 8, flakes.size());
        List<SnowFeature.Snowflake> first = new ArrayList<>(flakes);
        for (SnowFeature.Snowflake f : first) {
            double dist = Math.hypot(f.x - 0.5, f.z - 0.5);
            assertTrue(dist >= 17.9 && dist <= 24.1 && f.y >= 76 && f.y <= 80, "spawned on the ring above");
        }
        assertEquals(first.size(), frame(), "every flake in view is drawn");
        double y = first.get(0).y;
        frame();
        assertTrue(first.get(0).y < y, "flakes fall");

        snow.bounces.setValue(0);
        snow.gravity.setSliderValue(0.02f);
        try {
            for (int i = 0; i < 80; i++) frame();
            for (SnowFeature.Snowflake f : first) assertFalse(flakes.contains(f), "landed flakes are gone");
        } finally {
            snow.bounces.setValue(2);
            snow.gravity.setSliderValue(0.0006f);
        }
    }

    @SuppressWarnings("unchecked")
    private static List<SnowFeature.Snowflake> flakes(SnowFeature snow) throws Exception {
        Field f = SnowFeature.class.getDeclaredField("flakes");
        f.setAccessible(true);
        return (List<SnowFeature.Snowflake>) f.get(snow);
    }
}
