/*
 * Records interpolated positions of the local player, and of friends when enabled, on every
 * rendered frame. It keeps each player's last 600 ms of points per entity id and draws them as
 * textured vertical ribbons in the world. On client ticks it ages and drifts small textured
 * particles and, after a configurable delay, spawns batches at points along trails that are still
 * moving, capped at 180. onRender refreshes the cached color, records positions and then draws, so
 * each frame's trail already includes that frame's point. The friend feature is looked up on
 * enable, and all trail and particle state is cleared on disable.
 */
package app.hud;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import java.awt.Color;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import me.evnonix.TemplateMod;
import me.evnonix.features.Feature;
import me.evnonix.features.FeatureManager;
import me.evnonix.features.Setting.ColorSetting;
import me.evnonix.features.Setting.Colors;
import me.evnonix.features.Setting.IntegerSetting;
import me.evnonix.features.Setting.ModeSetting;
import me.evnonix.gui.settings.BooleanSetting;
import me.evnonix.helpers.ObfText;
import me.evnonix.helpers.common.TimerUtil;

import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.lwjgl.opengl.GL11;

public class PlayerTrails extends Feature {

    /**
     * Keyed by entity id. recordPositions appends to each list in time order and removes old
     * points by age, so index 0 is the oldest sample and the last element is the newest.
     */
    private final Map<Integer, List<TrailPoint>> trailsByEntity = new HashMap<>();
    /**
     * Cached each frame by updateTrailColor before renderTrails reads it, so every segment drawn
     * in one frame uses the same color; it is null until the first render.
     */
    private Color trailColor;

    private final BooleanSetting useUiColor = new BooleanSetting("Цвет из UI", true);
    private final ColorSetting customColor = new ColorSetting("Кастомный цвет", -1);
    public final BooleanSetting showFriends = new BooleanSetting("на друзьях", true);

    /**
     * Assigned in onEnable and left null when no FriendManager feature is found, in which case
     * shouldTrack only accepts the local player.
     */
    private FriendManager friendManager;
    private final ResourceLocation trailTexture =
            new ResourceLocation("evnonix", "skins/trail.png");

    /**
     * Changed on client ticks and read on render; it never exceeds maxParticles because
     * spawnParticlesAt checks the cap before each add.
     */
    private final ArrayList<Particle> particles = new ArrayList<>();
    private final Random random = new Random();
    /**
     * Reset only when a spawn pass actually added particles, so a pass that finds no moving trail
     * retries on the next tick instead of waiting another full delay.
     */
    private final TimerUtil spawnTimer = new TimerUtil();


    private static final ResourceLocation heartTexture =
            new ResourceLocation("evnonix", "skins/heart.png");
    private static final ResourceLocation starTexture =
            new ResourceLocation("evnonix", "skins/star.png");
    private static final ResourceLocation snowTexture =
            new ResourceLocation("evnonix", "skins/snow.png");
    private static final ResourceLocation dollarTexture =
            new ResourceLocation("evnonix", "skins/dollar.png");
    private static final ResourceLocation logoTexture =
            new ResourceLocation("evnonix", "skins/logo.png");
    private static final ResourceLocation amongUsTexture =
            new ResourceLocation("evnonix", "skins/amongus.png");
    private static final ResourceLocation crownTexture =
            new ResourceLocation("evnonix", "skins/crown.png");
    private static final ResourceLocation skullTexture =
            new ResourceLocation("evnonix", "skins/skull.png");


    public final BooleanSetting trailOnlyWhileRunning =
            new BooleanSetting("Трейсер только бег", false);
    public final BooleanSetting particlesOnlyWhileRunning =
            new BooleanSetting("Частицы только бег", false);


    public final BooleanSetting spawnParticles = new BooleanSetting("", false);
    public final IntegerSetting particleCount = new IntegerSetting("", 2, 1, 5);
    public final IntegerSetting spawnDelay = new IntegerSetting("", 120, 60, 400);
    public final ModeSetting particleType = new ModeSetting("Тип частиц",
            "", "", "", "", "", "", "", "", "", "");
    public final ModeSetting spawnMode = new ModeSetting("",
            "", "", "Случайная точка");
    public final ModeSetting offsetMode = new ModeSetting("",
            "", "", "", "","");


    private static final float particleScale = 0.18f;
    private static final long particleLifetime = 650L;
    private static final int maxParticles = 180;


    /**
     * Together with lastParticleType, this lets getParticleTexture skip its comparison chain until
     * the selected type changes.
     */
    private ResourceLocation currentTexture;
    private String lastParticleType;

    /**
     * Wall-clock time of the previous tick, used to derive the per-tick time step; it is seeded
     * here so the first delta after construction is not measured from zero.
     */
    private long lastUpdateTime;

    public PlayerTrails() {
        super(ObfText.decodeText(""), 0,
                "Отображает след за игроками " +
                        "", Feature.Category.Visuals, "");

        addSetting(showFriends);
        addSetting(useUiColor);
        addSetting(customColor);
        addSetting(trailOnlyWhileRunning);
        addSetting(particlesOnlyWhileRunning);
        addSetting(spawnParticles);
        addSetting(particleType);
        addSetting(spawnMode);
        addSetting(offsetMode);
        addSetting(particleCount);
        addSetting(spawnDelay);

        lastUpdateTime = System.currentTimeMillis();
    }

    @Override
    public boolean onEnable() {
        friendManager = findFriendManager();
        return super.onEnable();
    }

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        // Nothing runs until both the player and the world are loaded; the tick event fires for
        // two phases, and only END is processed.
        if (FeatureManager.mc.field_71439_g == null || FeatureManager.mc.field_71441_e == null) return;
        if (event.phase != TickEvent.Phase.END) return;

        // Expired particles are dropped before advancing, so no work is spent moving particles
        // that will not be drawn.
        particles.removeIf(p -> p.timer.hasReached(particleLifetime));

        long now = System.currentTimeMillis();

        // Example: a 200 ms stall gives rawDt 0.2 but dt 0.05, so after a pause particles move at
        // most as if 50 ms had passed.
        float rawDt = (now - lastUpdateTime) * 0.001f;
        float dt = Math.min(rawDt, 0.05f);
        lastUpdateTime = now;

        for (Particle p : particles) p.advance(dt);

        // Existing particles keep aging and drifting when spawning is off; only new spawns stop,
        // and onRender stops drawing them.
        if (!spawnParticles.isEnabled()) return;
        if (!spawnTimer.hasReached(spawnDelay.getValue())) return;
        if (particles.size() >= maxParticles) return;

        int spawnedBatch = 0;

        for (PlayerEntity player : FeatureManager.mc.field_71441_e.func_217369_A()) {
            if (!shouldTrack(player)) continue;
            if (particlesOnlyWhileRunning.isEnabled() && !player.func_70051_ag()) continue;

            // A trail needs two points both for isMoving and to be worth spawning on.
            List<TrailPoint> trail = trailsByEntity.get(player.func_145782_y());
            if (trail == null || trail.size() < 2) continue;
            if (!isMoving(trail)) continue;

            // A batch may stop early inside spawnParticlesAt when the cap is hit; the break below
            // then skips the remaining players for this pass.
            spawnedBatch += spawnParticlesFromTrail(trail);
            if (particles.size() >= maxParticles) break;
        }

        if (spawnedBatch > 0) spawnTimer.reset();
    }

    /**
     * Compares the change between the two newest points against 0.0001, so a player standing still
     * produces identical samples and gets no particles; the caller guarantees at least two points.
     */
    private boolean isMoving(List<TrailPoint> trail) {
        TrailPoint last = trail.get(trail.size() - 1);
        TrailPoint prev = trail.get(trail.size() - 2);
        return last.position.func_178788_d(prev.position).func_189985_c() > 0.0001;
    }

    @SubscribeEvent
    public void onRender(RenderWorldLastEvent event) {
        if (FeatureManager.mc.field_71439_g == null || FeatureManager.mc.field_71441_e == null) return;

        updateTrailColor();

        // Points are sampled per frame rather than per tick, so density follows the frame rate: at
        // 60 fps the 600 ms window holds about 36 points per player.
        recordPositions(event.getPartialTicks());
        renderTrails(event.getMatrixStack());

        if (spawnParticles.isEnabled() && !particles.isEmpty()) {
            renderParticles(event.getMatrixStack());
        }
    }

    /**
     * The "Случайная точка" mode picks a uniformly random point of the trail, and every other mode
     * uses the newest point. The count is clamped to 1..12 before spawning.
     */
    private int spawnParticlesFromTrail(List<TrailPoint> trail) {
        TrailPoint spawnPoint = spawnMode.getValue().equals("Случайная точка")
                ? trail.get(random.nextInt(trail.size()))
                : trail.get(trail.size() - 1);

        SpawnParams spawnParams = createSpawnParams(spawnPoint.height);
        return spawnParticlesAt(
                spawnPoint.position.func_72441_c(0.0, spawnParams.heightOffset, 0.0),
                MathHelper.func_76125_a(particleCount.getValue(), 1, 12),
                (float) spawnParams.progress
        );
    }

    /**
     * Returns a height offset above the trail point and a progress value that later sets particle
     * brightness. The fallback draws p uniformly from [0,1) and keeps the offset at least 0.02;
     * for example height 1.8 and p 0.5 give offset 0.9 and progress 0.5.
     */
    private SpawnParams createSpawnParams(float height) {
        String mode = offsetMode.getValue();
        if ("".equals(mode)) return new SpawnParams(height * 0.5, 0.5);
        if ("".equals(mode)) return new SpawnParams(height * 0.95, 0.95);
        if ("".equals(mode)) return new SpawnParams(0.05, 0.05);

        double p = random.nextDouble();
        return new SpawnParams(Math.max(0.02, height * p), p);
    }

    /**
     * Shifting by the negative camera position lets particles keep plain world coordinates. The
     * texture is bound once for all quads, depth testing is disabled so particles draw over
     * geometry, and every state change is reverted before returning.
     */
    private void renderParticles(MatrixStack ms) {
        Tessellator tess = Tessellator.func_178181_a();
        BufferBuilder buf = tess.func_178180_c();

        ms.func_227860_a_();
        Vector3d cam = FeatureManager.mc.field_71460_t.func_215316_n().func_216785_c();
        ms.func_227861_a_(-cam.field_72450_a, -cam.field_72448_b, -cam.field_72449_c);

        FeatureManager.mc.func_110434_K().func_110577_a(getParticleTexture());

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);

        int rendered = 0;
        for (Particle p : particles) {
            if (rendered++ >= maxParticles) break;
            renderParticle(p, ms, buf, tess);
        }

        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
        RenderSystem.disableBlend();
        ms.func_227865_b_();
    }

    /**
     * Alpha falls linearly from 1 at spawn to 0 at 650 ms. Color runs from the base color darkened
     * twice up to the base color by progress: a red of 200 darkens to 140, then 98, and progress
     * 0.5 gives 149.
     */
    private void renderParticle(Particle p, MatrixStack ms, BufferBuilder buf, Tessellator tess) {
        float alpha = 1f - MathHelper.func_76131_a(p.timer.getElapsedTime() / (float) particleLifetime, 0f, 1f);

        int baseRgb = getTrailColor();
        Color brightC = new Color(baseRgb);
        Color darkerC = new Color(baseRgb).darker().darker();
        float progress = MathHelper.func_76131_a(p.progress, 0f, 1f);

        int r = (int) MathHelper.func_219799_g(progress, darkerC.getRed(), brightC.getRed());
        int g = (int) MathHelper.func_219799_g(progress, darkerC.getGreen(), brightC.getGreen());
        int b = (int) MathHelper.func_219799_g(progress, darkerC.getBlue(), brightC.getBlue());

        ms.func_227860_a_();
        ms.func_227861_a_(p.x, p.y, p.z);
        // Billboard the quad towards the camera
        ms.func_227863_a_(FeatureManager.mc.field_71460_t.func_215316_n().func_227995_f_());

        // Size shrinks along with opacity, for example 0.09 at half the lifetime.
        float s = particleScale * alpha;
        ms.func_227862_a_(s, s, s);


        int a = (int) (alpha * 255f);

        // The quad spans -1..1 locally, so after scaling it covers 2*s world units, and the UVs
        // map the whole texture. Each particle is flushed on its own by the tessellator draw
        // below.
        buf.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_227851_o_);
        buf.func_227888_a_(ms.func_227866_c_().func_227870_a_(), -1, -1, 0)
                .func_225586_a_(r, g, b, a).func_225583_a_(0, 1).func_181675_d();
        buf.func_227888_a_(ms.func_227866_c_().func_227870_a_(), -1, 1, 0)
                .func_225586_a_(r, g, b, a).func_225583_a_(0, 0).func_181675_d();
        buf.func_227888_a_(ms.func_227866_c_().func_227870_a_(), 1, 1, 0)
                .func_225586_a_(r, g, b, a).func_225583_a_(1, 0).func_181675_d();
        buf.func_227888_a_(ms.func_227866_c_().func_227870_a_(), 1, -1, 0)
                .func_225586_a_(r, g, b, a).func_225583_a_(1, 1).func_181675_d();

        tess.func_78381_a();
        ms.func_227865_b_();
    }

    /**
     * Each particle is jittered up to ±0.175 horizontally and ±0.075 vertically. The return value
     * counts only the particles actually added, which can be below amount when the cap is reached.
     */
    private int spawnParticlesAt(Vector3d pos, int amount, float progress) {
        int spawned = 0;
        for (int i = 0; i < amount && particles.size() < maxParticles; i++) {
            particles.add(new Particle(
                    pos.field_72450_a + (random.nextDouble() - 0.5) * 0.35,
                    pos.field_72448_b + (random.nextDouble() - 0.5) * 0.15,
                    pos.field_72449_c + (random.nextDouble() - 0.5) * 0.35,
                    progress
            ));
            spawned++;
        }
        return spawned;
    }

    /**
     * The custom path re-reads the texture on every call and does not use the cache. For other
     * types, a cached texture is returned when the type is unchanged, and types matching no branch
     * fall back to the star texture.
     */
    private ResourceLocation getParticleTexture() {
        String type = particleType.getValue();


        if ("".equalsIgnoreCase(type) || "Custom".equalsIgnoreCase(type)) {
            lastParticleType = type;
            currentTexture = TemplateMod.CUSTOM_PARTICLE.getTexture();
            return currentTexture;
        }

        if (type.equals(lastParticleType) && currentTexture != null) return currentTexture;
        lastParticleType = type;

        if ("".equals(type)) return currentTexture = heartTexture;
        if ("".equals(type)) return currentTexture = snowTexture;
        if ("".equals(type)) return currentTexture = dollarTexture;
        if ("".equals(type)) return currentTexture = logoTexture;
        if ("".equals(type)) return currentTexture = amongUsTexture;
        if ("".equals(type)) return currentTexture = crownTexture;
        if ("".equals(type)) return currentTexture = skullTexture;
        return currentTexture = starTexture;
    }

    private void updateTrailColor() {
        trailColor = new Color(getTrailColor());
    }

    /**
     * Prunes points older than 600 ms from every stored trail, including trails of players no
     * longer in the world. It then appends one point per tracked player, stamped with this frame's
     * time.
     */
    private void recordPositions(float partialTicks) {
        long now = System.currentTimeMillis();

        for (List<TrailPoint> trail : trailsByEntity.values()) {
            trail.removeIf(p -> now - p.time > 600L);
        }

        for (PlayerEntity player : FeatureManager.mc.field_71441_e.func_217369_A()) {
            if (!shouldTrack(player)) continue;
            // When running-only is on, non-running players get no new points, and their existing
            // points age out within 600 ms.
            if (trailOnlyWhileRunning.isEnabled() && !player.func_70051_ag()) continue;

            Vector3d pos = new Vector3d(
                    lerp(player.field_70169_q, player.func_226277_ct_(), partialTicks),
                    lerp(player.field_70167_r, player.func_226278_cu_(), partialTicks),
                    lerp(player.field_70166_s, player.func_226281_cx_(), partialTicks)
            );

            trailsByEntity
                    .computeIfAbsent(player.func_145782_y(), k -> new CopyOnWriteArrayList<>())
                    .add(new TrailPoint(pos, now, player.func_213302_cg()));
        }
    }

    private boolean shouldTrack(PlayerEntity player) {
        // Own trail is hidden in first person view
        if (player instanceof ClientPlayerEntity && player == FeatureManager.mc.field_71439_g &&
                FeatureManager.mc.field_71474_y.func_243230_g().func_243192_a()) return false;
        if (!player.func_70089_S() || player.func_82150_aj()) return false;

        // Only the local player, or a friend matched by display name while showFriends is on, is
        // tracked.
        boolean isSelf = player == FeatureManager.mc.field_71439_g;
        boolean isFriend = friendManager != null &&
                friendManager.isFriend(player.func_200200_C_().getString());

        return isSelf || (isFriend && showFriends.isEnabled());
    }

    /**
     * Culling is turned off so the ribbons are visible from both sides, and depth writes are off
     * so translucent segments don't hide each other.
     */
    private void renderTrails(MatrixStack ms) {
        ms.func_227860_a_();
        Vector3d cam = FeatureManager.mc.field_71460_t.func_215316_n().func_216785_c();
        ms.func_227861_a_(-cam.field_72450_a, -cam.field_72448_b, -cam.field_72449_c);


        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.enableTexture();
        RenderSystem.disableCull();
        RenderSystem.depthMask(false);

        for (Map.Entry<Integer, List<TrailPoint>> e : trailsByEntity.entrySet()) {
            List<TrailPoint> trail = e.getValue();
            if (trail.size() < 2) continue;

            // Trails whose id no longer resolves to a loaded entity are skipped. The running check
            // repeats here so an existing trail disappears at once instead of fading out.
            Entity entity = FeatureManager.mc.field_71441_e.func_73045_a(e.getKey());
            if (entity == null) continue;
            if (trailOnlyWhileRunning.isEnabled() &&
                    entity instanceof PlayerEntity && !((PlayerEntity) entity).func_70051_ag()) continue;

            renderTrail(ms, trail);
        }

        RenderSystem.enableCull();
        RenderSystem.depthMask(true);
        RenderSystem.disableBlend();
        ms.func_227865_b_();
    }

    /**
     * Each pair of consecutive points makes one quad from the feet up to the stored height. Alpha
     * rises with the index as i/size*0.7, so the oldest segment is invisible; with 10 points,
     * segment 8 gets 0.56.
     */
    private void renderTrail(MatrixStack ms, List<TrailPoint> trail) {
        IRenderTypeBuffer.Impl bufferSource = FeatureManager.mc.func_228019_au_().func_228487_b_();
        IVertexBuilder builder = bufferSource.getBuffer(RenderType.func_228644_e_(trailTexture));

        for (int i = 0; i < trail.size() - 1; i++) {
            TrailPoint p1 = trail.get(i);
            TrailPoint p2 = trail.get(i + 1);

            float progress = (float) i / (float) trail.size();
            progress *= 0.7f;

            // The RGB value is identical for every segment; only alpha changes along the trail.
            float r = (float) trailColor.getRed() / 255f;
            float g = (float) trailColor.getGreen() / 255f;
            float b = (float) trailColor.getBlue() / 255f;

            Vector3d p1Lower = p1.position;
            Vector3d p1Upper = p1.position.func_72441_c(0.0, p1.height, 0.0);
            Vector3d p2Lower = p2.position;
            Vector3d p2Upper = p2.position.func_72441_c(0.0, p2.height, 0.0);

            addTrailVertex(builder, ms, p1Lower, r, g, b, progress, 0f, 0.8f);
            addTrailVertex(builder, ms, p1Upper, r, g, b, progress, 0f, 0.2f);
            addTrailVertex(builder, ms, p2Upper, r, g, b, progress, 1f, 0.2f);
            addTrailVertex(builder, ms, p2Lower, r, g, b, progress, 1f, 0.8f);
        }

        // Flushes this trail's buffered quads straight away, before the next trail is built.
        bufferSource.func_228461_a_();
    }

    /**
     * Besides position, color and UV, every vertex gets the same fixed trailing values, so the
     * ribbon's look depends only on color, alpha and texture coordinates.
     */
    private void addTrailVertex(IVertexBuilder builder, MatrixStack ms, Vector3d position, float r, float g, float b, float alpha, float u, float v) {
        builder.func_227888_a_(ms.func_227866_c_().func_227870_a_(),
                        (float) position.field_72450_a,
                        (float) position.field_72448_b,
                        (float) position.field_72449_c)
                .func_227885_a_(r, g, b, alpha)
                .func_225583_a_(u, v)
                .func_225585_a_(0, 10)
                .func_227886_a_(240)
                .func_225584_a_(0f, 1f, 0f)
                .func_181675_d();
    }

    /**
     * Example: a=10, b=12, t=0.25 gives 10.5; t of 0 returns a, and t of 1 returns b.
     */
    private double lerp(double a, double b, float t) {
        return a + (b - a) * t;
    }

    @Override
    public void onDisable() {
        trailsByEntity.clear();
        particles.clear();
        super.onDisable();
    }

    /**
     * Returns the first FriendManager in the feature list, or null when there is none or the
     * lookup throws.
     */
    private FriendManager findFriendManager() {
        try {
            for (Feature feature : getFeatureList()) {
                if (feature instanceof FriendManager) return (FriendManager) feature;
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    // Reads the registered features reflectively from FeatureManager
    @SuppressWarnings("unchecked")
    private List<Feature> getFeatureList() {
        // Any failure, such as a missing class or an absent or non-static field, yields an empty
        // list, which findFriendManager turns into null.
        try {
            Class<?> featureManagerClass = Class.forName("me.evnonix.features.FeatureManager");
            Field field = featureManagerClass.getDeclaredField("features");
            field.setAccessible(true);
            return (List<Feature>) field.get(null);
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Read on each call, so switching between the UI color and the custom color takes effect on
     * the next frame.
     */
    private int getTrailColor() {
        return useUiColor.isEnabled() ? Colors.uiColor.getColor() : customColor.getColor();
    }

    /**
     * Holds a particle's world position, its brightness mix in progress, and an age timer started
     * at construction.
     */
    static class Particle {
        double x, y, z;
        float progress;
        final TimerUtil timer = new TimerUtil();

        Particle(double x, double y, double z, float progress) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.progress = progress;
            this.timer.reset();
        }


        /**
         * Rises 0.08 per second of dt and wanders up to ±0.0125 per second on each horizontal
         * axis; with 50 ms ticks, a 650 ms life lifts a particle about 0.05.
         */
        void advance(float dt) {
            y += dt * 0.08;
            x += (Math.random() - 0.5) * dt * 0.025;
            z += (Math.random() - 0.5) * dt * 0.025;
        }
    }

    /**
     * An immutable sample of an interpolated position, a wall-clock time used for the 600 ms
     * expiry, and the height used as the ribbon's top offset.
     */
    static class TrailPoint {
        final Vector3d position;
        final long time;
        final float height;

        TrailPoint(Vector3d position, long time, float height) {
            this.position = position;
            this.time = time;
            this.height = height;
        }
    }

    /**
     * Pairs the vertical spawn offset with the progress value passed on to new particles.
     */
    static class SpawnParams {
        final double heightOffset;
        final double progress;

        SpawnParams(double heightOffset, double progress) {
            this.heightOffset = heightOffset;
            this.progress = progress;
        }
    }
}
