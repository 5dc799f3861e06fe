/*
 * Draws a flat, textured, coloured circle on the ground wherever the client's own player jumps,
 * and optionally where players that the friend manager recognises jump. Each jump is stored as a
 * position plus a wall-clock timestamp. For the own player it is recorded from the living-jump
 * event. For friends it is recorded from that event and also from a per-tick check for leaving the
 * ground while moving upward. The world-render hook drops expired entries and draws the rest, so
 * each circle grows to full size, holds for the lifetime setting, then fades out over a fixed 200
 * ms.
 */
package app.hud;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import me.evnonix.features.Feature;
import me.evnonix.features.FeatureManager;
import me.evnonix.features.Setting.ColorSetting;
import me.evnonix.features.Setting.Colors;
import me.evnonix.features.Setting.ModeSetting;
import me.evnonix.gui.settings.BooleanSetting;
import me.evnonix.helpers.ObfText;

import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.lwjgl.opengl.GL11;

public class JumpCircle extends Feature {

    /**
     * Active circles, appended by the jump and tick handlers and pruned and read by the render
     * handler; the copy-on-write list lets removeIf and indexed reads run without a separate lock.
     */
    private final java.util.List<Jump> jumps = new CopyOnWriteArrayList<>();
    private final ResourceLocation circleTexture = new ResourceLocation("evnonix", "skins/circle.png");

    public final BooleanSetting showFriends = new BooleanSetting("На друзьях", false);
    public final BooleanSetting colorFromUi = new BooleanSetting("Цвет из UI", true);
    public final ColorSetting customColor = new ColorSetting("Кастомный цвет", -1);
    public final ModeSetting lifetime = new ModeSetting("Время жизни (сек)", "Value", "Value").setSliderMode(0.2f, 10f, 2.9f, 0.1f);
    public final ModeSetting growSpeed = new ModeSetting("", "Value", "Value").setSliderMode(0.1f, 20f, 6f, 0.1f);
    public final ModeSetting maxSize = new ModeSetting("Макс. размер", "Value", "Value").setSliderMode(0.2f, 10f, 2.5f, 0.1f);

    /**
     * Lifts the quad slightly above the jump height so it is not coplanar with the surface
     * underneath.
     */
    private static final float yOffset = 0.01f;
    /**
     * Length of the fade-out phase in milliseconds, added after the grow and hold phases.
     */
    private static final int fadeOutTime = 200;

    /**
     * Resolved on enable and again lazily whenever a handler finds it null; it stays null if no
     * FriendManager feature is registered.
     */
    private FriendManager friendManager;
    /**
     * Grounded state of each friend from the previous tick, keyed by UUID, used to detect the
     * ground-to-air transition.
     */
    private final Map<UUID, Boolean> lastOnGround = new ConcurrentHashMap<>();

    public JumpCircle() {
        super(ObfText.d(""), 0, "Отображает круг при прыжке ", Feature.Category.Visuals, "JumpCircle");

        this.addSetting(this.showFriends);
        this.addSetting(this.colorFromUi);
        this.addSetting(this.customColor);
        this.addSetting(this.lifetime);
        this.addSetting(this.growSpeed);
        this.addSetting(this.maxSize);
    }

    @Override
    public boolean onEnable() {
        // Resolved here once so that the handlers only have to retry the lookup when it failed.
        this.friendManager = this.findFriendManager();
        return super.onEnable();
    }

    @Override
    public void onDisable() {
        // Clearing the list makes every circle disappear at once instead of finishing its fade.
        this.jumps.clear();
        super.onDisable();
    }

    @SubscribeEvent
    public void onJump(LivingEvent.LivingJumpEvent event) {
        // Records nothing until both the own player and the world exist.
        if (FeatureManager.mc.field_71439_g != null && FeatureManager.mc.field_71441_e != null) {
            if (!(event.getEntityLiving() instanceof PlayerEntity)) return;

            PlayerEntity player = (PlayerEntity) event.getEntityLiving();

            // The own player always gets a circle; other players only do when friend display is on
            // and the name matches a friend.
            if (player == FeatureManager.mc.field_71439_g) {
                this.jumps.add(new Jump(player.func_213303_ch(), System.currentTimeMillis()));
            } else if (this.showFriends.isEnabled()) {
                if (this.friendManager == null) {
                    this.friendManager = this.findFriendManager();
                }

                if (this.friendManager != null && this.friendManager.isFriend(player.func_200200_C_().getString())) {
                    this.jumps.add(new Jump(player.func_213303_ch(), System.currentTimeMillis()));
                }
            }
        }
    }

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        // Runs once per tick, in the END phase only, so each friend is sampled one time per tick.
        if (event.phase != TickEvent.Phase.END) return;
        if (FeatureManager.mc.field_71439_g == null || FeatureManager.mc.field_71441_e == null) return;

        if (this.showFriends.isEnabled()) {
            if (this.friendManager == null) {
                this.friendManager = this.findFriendManager();
            }

            // Without a friend manager there is nothing to check, so the grounded map is left as
            // it is.
            if (this.friendManager == null) return;

            Set<UUID> currentFriendIds = new HashSet<>();

            // A friend's jump is detected by leaving the ground with upward motion
            for (PlayerEntity player : FeatureManager.mc.field_71441_e.func_217369_A()) {
                if (player == FeatureManager.mc.field_71439_g) continue;
                if (!this.friendManager.isFriend(player.func_200200_C_().getString())) continue;

                UUID playerId = player.func_110124_au();
                currentFriendIds.add(playerId);

                boolean currentOnGround = player.func_233570_aj_();
                // On a friend's first sighting the default equals the current state, so no jump
                // can fire before a previous tick has been recorded.
                boolean wasOnGround = this.lastOnGround.getOrDefault(playerId, currentOnGround);
                double verticalSpeed = player.func_213322_ci().field_72448_b;

                // Needs grounded last tick, airborne now, and a vertical motion component above
                // 0.03, so walking off an edge with no upward motion does not count.
                if (wasOnGround && !currentOnGround && verticalSpeed > 0.03D) {
                    this.jumps.add(new Jump(player.func_213303_ch(), System.currentTimeMillis()));
                }

                this.lastOnGround.put(playerId, currentOnGround);
            }

            // Drops friends not seen this tick, so a returning friend starts fresh without a stale
            // grounded flag.
            this.lastOnGround.keySet().removeIf(id -> !currentFriendIds.contains(id));
        }
    }

    @SubscribeEvent
    public void onWorldRender(RenderWorldLastEvent event) {
        if (FeatureManager.mc.field_71439_g == null || FeatureManager.mc.field_71441_e == null) return;

        MatrixStack matrix = event.getMatrixStack();
        Vector3d camera = FeatureManager.mc.field_71460_t.func_215316_n().func_216785_c();

        long now = System.currentTimeMillis();
        // Converts the slider's seconds to milliseconds; for example 2.9 becomes 2900.
        int lifetimeMs = (int) (lifetime.getSliderValue() * 1000F);
        float maxS = maxSize.getSliderValue();
        float growSpd = growSpeed.getSliderValue();

        // Clamps the speed so that the division below cannot divide by zero.
        if (growSpd < 0.001f) growSpd = 0.001f;
        // Grow time is the size divided by the speed, in ms. With size 2.5 and speed 6 it is
        // (int)416.7 = 416, and it is never below 1 ms, so the progress division cannot divide by
        // zero.
        int growTimeMs = (int) Math.max(1f, (maxS / growSpd) * 1000f);

        // Full life of one circle; with the numbers above it is 416 + 2900 + 200 = 3516 ms, after
        // which the entry is removed.
        int totalLifetime = growTimeMs + lifetimeMs + fadeOutTime;
        this.jumps.removeIf(j -> now - j.time > totalLifetime);

        matrix.func_227860_a_();
        RenderSystem.pushMatrix();
        RenderSystem.pushTextureAttributes();

        // The finally block pops the matrix and attribute state even if drawing throws, so later
        // rendering does not inherit it.
        try {
            for (int i = jumps.size() - 1; i >= 0; i--) {
                Jump jump = jumps.get(i);
                long elapsed = now - jump.time;
                float currentSize;
                float alpha;

                // Grow phase: the size scales linearly, so halfway through 416 ms it is 1.25 of
                // 2.5.
                if (elapsed < growTimeMs) {
                    float progress = (float) elapsed / growTimeMs;
                    currentSize = maxS * progress;
                    alpha = 1f;
                } else if (elapsed < growTimeMs + lifetimeMs) {
                    currentSize = maxS;
                    alpha = 1f;
                } else {
                    // Fade phase: alpha falls linearly from 1 to 0, so 100 ms into the 200 ms fade
                    // gives 0.5. The clamp keeps alpha within 0 to 1.
                    long fadeElapsed = elapsed - (growTimeMs + lifetimeMs);
                    float fadeProgress = Math.min(Math.max((float) fadeElapsed / fadeOutTime, 0f), 1f);
                    currentSize = maxS;
                    alpha = 1f - fadeProgress;
                }

                renderJump(matrix, jump, camera, currentSize, alpha);
            }
        } finally {
            RenderSystem.popMatrix();
            RenderSystem.popAttributes();
            matrix.func_227865_b_();
        }
    }

    private void renderJump(MatrixStack matrix, Jump jump, Vector3d camera, float currentSize, float alpha) {
        matrix.func_227860_a_();
        Vector3d pos = jump.position;
        // Translates by the jump position minus the camera position, since the circle is drawn
        // relative to the camera.
        matrix.func_227861_a_(pos.func_82615_a() - camera.field_72450_a, pos.func_82617_b() - camera.field_72448_b, pos.func_82616_c() - camera.field_72449_c);

        this.setupRenderState();
        this.drawCircle(matrix, currentSize, alpha);
        this.restoreRenderState();

        matrix.func_227865_b_();
    }

    private void setupRenderState() {
        RenderSystem.enableBlend();
        RenderSystem.enableDepthTest();
        // Depth testing stays on so terrain can hide the circle, while depth writes are off so the
        // translucent quad does not block what is drawn behind it.
        RenderSystem.depthMask(false);
        RenderSystem.blendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        RenderSystem.color4f(1, 1, 1, 1);
    }

    /**
     * Turns depth writes back on and blending back off.
     */
    private void restoreRenderState() {
        RenderSystem.depthMask(true);
        RenderSystem.disableBlend();
        RenderSystem.enableDepthTest();
    }

    private void drawCircle(MatrixStack matrix, float currentSize, float alphaMultiplier) {
        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder builder = tessellator.func_178180_c();

        FeatureManager.mc.func_110434_K().func_110577_a(this.circleTexture);
        builder.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181709_i);

        // Treats the setting as ARGB with its own alpha, which is then scaled by the fade
        // multiplier; a base alpha of 255 at 0.5 gives 127.
        Color color = new Color(getCircleColor(), true);
        int r = color.getRed();
        int g = color.getGreen();
        int b = color.getBlue();
        int baseAlpha = color.getAlpha();
        int a = Math.max(0, Math.min(255, (int) (baseAlpha * alphaMultiplier)));

        // Builds a square of side currentSize centred on the jump point in the horizontal plane,
        // mapped to the whole texture from 0 to 1.
        float half = currentSize / 2f;
        float u0 = 0.0F;
        float v0 = 0.0F;
        float u1 = 1.0F;
        float v1 = 1.0F;

        this.putVertex(builder, matrix, -half, yOffset, -half, u0, v0, r, g, b, a);
        this.putVertex(builder, matrix, -half, yOffset, half, u0, v1, r, g, b, a);
        this.putVertex(builder, matrix, half, yOffset, half, u1, v1, r, g, b, a);
        this.putVertex(builder, matrix, half, yOffset, -half, u1, v0, r, g, b, a);

        tessellator.func_78381_a();
    }

    private void putVertex(BufferBuilder builder, MatrixStack matrix, float x, float y, float z, float u, float v, int r, int g, int b, int a) {
        // The position, texture and colour calls are chained in the order the chosen vertex format
        // lists its elements, then the vertex is ended.
        builder.func_227888_a_(matrix.func_227866_c_().func_227870_a_(), x, y, z)
                .func_225583_a_(u, v)
                .func_225586_a_(r, g, b, a)
                .func_181675_d();
    }

    /**
     * Returns the first registered FriendManager, or null if none is found or the scan throws.
     */
    private FriendManager findFriendManager() {
        try {
            for (Feature feature : getFeatures()) {
                if (feature instanceof FriendManager) {
                    return (FriendManager) feature;
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    // Reads the registered features through reflection; empty list on failure
    @SuppressWarnings("unchecked")
    private List<Feature> getFeatures() {
        try {
            java.lang.reflect.Field f = Class.forName("me.evnonix.features.FeatureManager").getDeclaredField("features");
            f.setAccessible(true);
            // Passing null to get reads a static field; the result is cast unchecked to a feature
            // list.
            return (List<Feature>) f.get(null);
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    private int getCircleColor() {
        // Picks between the shared UI colour and this feature's custom colour setting.
        return this.colorFromUi.isEnabled() ? Colors.uiColor.getColor() : customColor.getColor();
    }

    /**
     * Immutable record of where a jump happened and its System.currentTimeMillis time, which
     * drives all phase arithmetic.
     */
    static class Jump {
        private final Vector3d position;
        private final long time;

        private Jump(Vector3d position, long time) {
            this.position = position;
            this.time = time;
        }
    }
}
