/*
 * Tests the hit sound, hit colour and hit particle features by posting the player's attack on the
 * Forge bus, then render events or world frames for the target. A minimal renderer whose model
 * emits one quad lets the test count what the hit-colour pass draws and read the colour it used.
 * Colour checks read the current GL colour; particle checks use worldFrame and the recorded vertex
 * colours. Each test changes settings it restores in finally, and TestMod is reset after each.
 */
package app.hud;

import static me.evnonix.TestMod.add;
import static me.evnonix.TestMod.centre;
import static me.evnonix.TestMod.mc;
import static me.evnonix.TestMod.on;
import static me.evnonix.TestMod.setting;
import static me.evnonix.TestMod.worldFrame;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import java.util.List;

import me.evnonix.TemplateMod;
import me.evnonix.TestMod;
import me.evnonix.features.Setting.ColorSetting;
import me.evnonix.gui.settings.BooleanSetting;

import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.entity.LivingRenderer;
import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.AttackEntityEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.opengl.GL11;

/** Hit sound, hit colour and hit particles, driven by the player's attack as the game posts it. */
public class HitEffectsTest {
    /** Draws a model as one quad. */
    static final LivingRenderer<LivingEntity, EntityModel<LivingEntity>> RENDERER =
            new LivingRenderer<LivingEntity, EntityModel<LivingEntity>>(new EntityModel<LivingEntity>() {
                @Override
                public void func_225598_a_(MatrixStack matrixStack, IVertexBuilder buffer, int light, int overlay, float r, float g, float b, float a) {
                    for (int i = 0; i < 4; i++) {
                        // Four vertices carry the colour passed to the model, so any tint shows in
                        // the recorded colours.
                        buffer.func_227888_a_(matrixStack.func_227866_c_().func_227870_a_(), i, 0, 0).func_227885_a_(r, g, b, a).func_181675_d();
                    }
                }
            }) {
                @Override
                public ResourceLocation func_110775_a(LivingEntity entity) {
                    return new ResourceLocation("evnonix", "skins/logo.png");
                }
            };

    static MobEntity addMob() {
        // The mob stands at 1, 64, 1; the particle test expects the burst around there.
        return add(new MobEntity(mc.field_71441_e), 1, 64, 1);
    }

    @AfterEach
    void cleanUp() {
        TestMod.reset();
    }

    static void attack(Entity target) {
        // Posts the attack the way the game does when the player hits an entity.
        MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(mc.field_71439_g, target));
    }

    @Test
    void hitSoundPlaysTheChosenSound() {
        HitSound sound = on(HitSound.class);
        MobEntity mob = addMob();
        try {
            // Clears earlier sounds so the list holds only these three attacks.
            mc.field_71441_e.playedSounds.clear();
            attack(mob);
            sound.soundMode.setValue("Bell");
            attack(mob);
            sound.soundMode.setValue("");
            attack(mob);
            // The empty mode plays the same sound as the default Crime mode.
            assertEquals(List.of(TemplateMod.CRIME_SOUND, TemplateMod.BELL_SOUND, TemplateMod.CRIME_SOUND), mc.field_71441_e.playedSounds);
        } finally {
            sound.soundMode.setValue("Crime");
        }
    }

    @Test
    void hitColorTintsTheAttackedEntityWhileItIsDrawnUntilTheHitExpires() throws InterruptedException {
        HitColorFeature hitColor = on(HitColorFeature.class);
        BooleanSetting useUiColor = setting(hitColor, "Цвет из UI");
        ColorSetting custom = setting(hitColor, "Кастомный цвет");
        MobEntity mob = addMob();
        MobEntity other = addMob();
        IRenderTypeBuffer.Impl buffers = new IRenderTypeBuffer.Impl();
        try {
            useUiColor.setEnabled(false);
            // Uses opaque red from the custom colour instead of the UI colour.
            custom.setColor(0xFFFF0000);
            attack(mob);
            MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Pre<>(other, RENDERER, new MatrixStack(), buffers, 0));
            // Drawing an entity that was not attacked leaves the GL colour white.
            assertArrayEquals(new float[] {1, 1, 1, 1}, currentColor(), 0.01f);

            MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Pre<>(mob, RENDERER, new MatrixStack(), buffers, 0));
            // The attacked mob is drawn with the red tint, and a field of the mob holds 10 during
            // this draw.
            assertArrayEquals(new float[] {1, 0, 0, 1}, currentColor(), 0.01f);
            assertEquals(10, mob.field_70737_aN);
            // Resets the vertex counter so only the Post pass's extra draw is counted.
            Tessellator.vertices = 0;
            MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Post<>(mob, RENDERER, new MatrixStack(), buffers, 0));
            buffers.func_228461_a_();
            // The Post pass draws the model once more, as its four vertices.
            assertEquals(4, Tessellator.vertices);
            // The low 24 bits of that draw's colour are red.
            assertEquals(0x00FF0000, BufferBuilder.lastColors.get(0) & 0xFFFFFF);
            assertEquals(0, mob.field_70737_aN);
            // After Post, the mob's field is back at 0 and the GL colour is white again.
            assertArrayEquals(new float[] {1, 1, 1, 1}, currentColor(), 0.01f);

            Thread.sleep(650);
            // After 650 ms the hit has expired, so the mob draws untinted.
            MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Pre<>(mob, RENDERER, new MatrixStack(), buffers, 0));
            assertArrayEquals(new float[] {1, 1, 1, 1}, currentColor(), 0.01f);
        } finally {
            useUiColor.setEnabled(true);
            custom.setColor(-1);
        }
    }

    static float[] currentColor() {
        float[] color = new float[4];
        // Reads the GL current colour as RGBA floats in 0–1.
        GL11.glGetFloatv(GL11.GL_CURRENT_COLOR, color);
        return color;
    }

    @Test
    void hitParticlesBurstAtTheTargetMoveFadeAndExpire() throws InterruptedException {
        HitParticleEffect particles = on(HitParticleEffect.class);
        MobEntity mob = addMob();
        Thread.sleep(200);
        particles.showOnMobs.setEnabled(false);
        attack(mob);
        // With showOnMobs off, hitting a mob spawns nothing in the world frame.
        assertEquals(0, worldFrame());
        particles.showOnMobs.setEnabled(true);
        // Time of the first counted hit, used to wait out the particles' lifetime below.
        long hit = System.currentTimeMillis();
        attack(mob);
        attack(mob);
        assertEquals(8 * 4, worldFrame());
        Vector3d start = centre();
        Vector3d camera = mc.field_71460_t.func_215316_n().func_216785_c();
        // The drawn vertices centre within 0.5 of a point above the mob's feet, taken relative to
        // the camera.
        assertTrue(start.func_72438_d(new Vector3d(1, 64 + 1.95 / 2, 1).func_178788_d(camera)) < 0.5, start::toString);
        // Alpha of the first recorded colour, the top 8 bits.
        int alpha = BufferBuilder.lastColors.get(0) >>> 24;

        Thread.sleep(300);
        assertEquals(8 * 4, worldFrame());
        assertTrue(centre().func_72438_d(start) > 0.01);
        // After 300 ms the same number of vertices has moved and faded.
        assertTrue(BufferBuilder.lastColors.get(0) >>> 24 < alpha);
        // Sleeps until 2200 ms after the first hit, by which time every particle has expired.
        Thread.sleep(2200 - (System.currentTimeMillis() - hit));
        assertEquals(0, worldFrame());
    }
}
