package app.hud;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Random;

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

import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.RayTraceContext;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.math.vector.Vector3f;
import net.minecraft.world.World;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.lwjgl.opengl.GL11;

/**
 * Draws a cloud of textured flakes around the player in the world-render event. Each frame it
 * first drops expired or dead flakes, then moves and bounces the rest, draws the ones with a clear
 * line of sight, and adds new flakes at most once per spawn interval. The settings set the count,
 * color, texture, sway, gravity and bounce limit. All flake state lives in the flakes list, which
 * the render handler and spawnFlakes share.
 */
public class SnowFeature extends Feature {

    /**
     * New flakes are appended at the end, so index 0 always holds the oldest flake, and
     * spawnFlakes trims from there.
     */
    private final ArrayList<Snowflake> flakes = new ArrayList<>();
    private final Random random = new Random();


    /**
     * Its slider value scales the sine sway that update adds to both x and z, times 0.6, on every
     * step.
     */
    public final ModeSetting windStrength = new ModeSetting("Ветер (ампл.)", "slider").setAsSlider(0.0f, 0.03f, 0.01f, 0.001f);

    /**
     * The slider value is subtracted from dy on every update, so a negative value makes flakes
     * accelerate upward over time.
     */
    public final ModeSetting gravity = new ModeSetting("Гравитация", "slider").setAsSlider(-0.01f, 0.02f, 0.0006f, 0.0001f);
    /**
     * Sets how many times a flake may bounce before it dies. At 0, a flake dies on its first
     * contact.
     */
    public final IntegerSetting bounces = new IntegerSetting("Отскоки", 2, 0, 5);

    /**
     * The spawn check uses a strict greater-than, so a new spawn round starts only once more than
     * 50 ms have passed.
     */
    private final long spawnIntervalMs = 50;
    private long lastSpawnTime = 0L;

    private final ResourceLocation heartTexture = new ResourceLocation("evnonix", "skins/heart.png");
    private final ResourceLocation starTexture = new ResourceLocation("evnonix", "skins/star.png");
    private final ResourceLocation snowTexture = new ResourceLocation("evnonix", "skins/snow.png");
    private final ResourceLocation dollarTexture = new ResourceLocation("evnonix", "skins/dollar.png");
    private final ResourceLocation logoTexture = new ResourceLocation("evnonix", "skins/logo.png");
    private final ResourceLocation amongUsTexture = new ResourceLocation("evnonix", "skins/amongus.png");
    private final ResourceLocation crownTexture = new ResourceLocation("evnonix", "skins/crown.png");
    private final ResourceLocation skullTexture = new ResourceLocation("evnonix", "skins/skull.png");

    /**
     * Each flake scales this by a factor from 0.9 to 1.3, which gives sizes from about 0.198 to
     * 0.286.
     */
    private final float flakeSize = 0.22f;

    /**
     * Caps the number of live flakes. spawnFlakes removes the oldest flakes above this value.
     */
    public final IntegerSetting count = new IntegerSetting("Количество", 100, 10, 1000);
    public final BooleanSetting useUiColor = new BooleanSetting("Цвет из UI", true);
    public final ColorSetting customColor = new ColorSetting("Кастомный цвет", Color.WHITE.getRGB());
    /**
     * These labels are matched as plain strings in getTexture, so renaming an option here means
     * changing the switch there too.
     */
    public final ModeSetting particleType = new ModeSetting("Тип частиц", "Сердечки",
            "Сердечки", "Звездочки", "Снежинки", "Доллары", "Логотип", "Амогусы", "Короны", "Черепа", "Кастомный");

    public SnowFeature() {
        super(ObfText.decodeText("llIIIlIIlllIIlllllIIllllllllllII"), 0, "Визуальный снег ", Category.Visuals, "Snow");
        this.addSetting(this.count);
        this.addSetting(this.useUiColor);
        this.addSetting(this.customColor);
        this.addSetting(this.particleType);
        this.addSetting(this.windStrength);
        this.addSetting(this.gravity);
        this.addSetting(this.bounces);
    }

    /**
     * Any label not listed, including the heart option, falls back to heartTexture. Both the
     * custom label and "Custom" defer to TemplateMod.CUSTOM_PARTICLE.
     */
    private ResourceLocation getTexture() {
        switch (this.particleType.getValue()) {
            case "Звездочки": return this.starTexture;
            case "Снежинки": return this.snowTexture;
            case "Доллары": return this.dollarTexture;
            case "Логотип": return this.logoTexture;
            case "Амогусы": return this.amongUsTexture;
            case "Короны": return this.crownTexture;
            case "Черепа": return this.skullTexture;
            case "Кастомный": case "Custom": return TemplateMod.CUSTOM_PARTICLE.getTexture();
            case "Сердечки":
            default: return this.heartTexture;
        }
    }

    @SubscribeEvent
    public void onRenderWorldLast(RenderWorldLastEvent event) {
        // The player and world fields are dereferenced below without any further checks, in
        // update, isVisible and isNearPlayer, so the handler returns early if either is null.
        if (FeatureManager.mc.field_71439_g == null || FeatureManager.mc.field_71441_e == null) return;

        // Flakes marked dead in the loop below are still drawn in this frame and are only removed
        // on the next one.
        flakes.removeIf(flake -> flake.ageTimer.hasReached(flake.lifetime) || flake.dead);
        flakes.forEach(flake -> {
            flake.update();
            // Bounce off the ground, blocks or other players a limited number of times, then die
            if (flake.y < -6 || isInsideBlock(flake) || isNearPlayer(flake)) {
                // A bounce turns dy upward at 55% of its size, with a floor of 0.01, and damps
                // horizontal speed to 60%. For example, dy -0.04 becomes 0.022, while dy -0.01
                // becomes 0.0055 and is raised to 0.01. The y < -6 test uses an absolute world
                // height, not the player's height.
                if (flake.canBounce && flake.bounceCount < bounces.getValue()) {
                    flake.dy = Math.abs(flake.dy) * 0.55;
                    if (flake.dy < 0.01) flake.dy = 0.01;
                    flake.dx *= 0.6;
                    flake.dz *= 0.6;
                    flake.bounceCount++;
                    // The small lift moves the flake out of the cell it hit, so the next frame
                    // does not count the same contact again.
                    flake.y += 0.05;
                } else {
                    flake.dead = true;
                }
            }
        });

        MatrixStack matrixStack = event.getMatrixStack();
        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder builder = tessellator.func_178180_c();

        ResourceLocation texture = getTexture();

        // Because the pops sit in finally, the matrix and texture state are restored even if
        // drawing a flake throws.
        RenderSystem.pushMatrix();
        RenderSystem.pushTextureAttributes();
        try {
            for (Snowflake flake : flakes) {
                // Each flake costs one block ray trace, so the frame cost grows with the count
                // setting.
                if (!isVisible(flake)) continue;
                Vector3d camPos = FeatureManager.mc.func_175598_ae().field_217783_c.func_216785_c();
                FeatureManager.mc.func_110434_K().func_110577_a(texture);
                matrixStack.func_227860_a_();
                // Subtracting the camera position makes the translation relative to the camera,
                // which the pushed matrix entry expects.
                matrixStack.func_227861_a_(flake.x - camPos.field_72450_a, flake.y - camPos.field_72448_b, flake.z - camPos.field_72449_c);
                matrixStack.func_227863_a_(FeatureManager.mc.func_175598_ae().func_229098_b_());
                matrixStack.func_227863_a_(Vector3f.field_229183_f_.func_229187_a_(flake.getRotation()));
                matrixStack.func_227862_a_(flake.size, flake.size, flake.size);
                RenderSystem.enableBlend();
                RenderSystem.disableDepthTest();
                // Source alpha with additive destination brightens whatever lies behind,
                // so overlapping flakes add up instead of covering each other.
                RenderSystem.blendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
                // Every flake begins and draws its own quad batch, so the blend and depth changes
                // above apply to one flake at a time.
                builder.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_227851_o_);

                Color baseColor = new Color(getColor());
                // Fade out over the flake's lifetime
                int alpha = (int) (MathHelper.func_76131_a(1.0f - (float) flake.ageTimer.getElapsedTime() / flake.lifetime, 0.0f, 1.0f) * 255);
                Color faded = new Color(baseColor.getRed(), baseColor.getGreen(), baseColor.getBlue(), alpha);

                // The corners at ±2 are scaled by flake.size, so a 0.22 flake covers about 0.88
                // blocks. The u coordinate runs from 0 at x=+2 to 1 at x=-2.
                builder.func_227888_a_(matrixStack.func_227866_c_().func_227870_a_(), 2.0f, 2.0f, 0.0f).func_225586_a_(faded.getRed(), faded.getGreen(), faded.getBlue(), faded.getAlpha()).func_225583_a_(0.0f, 0.0f).func_181675_d();
                builder.func_227888_a_(matrixStack.func_227866_c_().func_227870_a_(), 2.0f, -2.0f, 0.0f).func_225586_a_(faded.getRed(), faded.getGreen(), faded.getBlue(), faded.getAlpha()).func_225583_a_(0.0f, 1.0f).func_181675_d();
                builder.func_227888_a_(matrixStack.func_227866_c_().func_227870_a_(), -2.0f, -2.0f, 0.0f).func_225586_a_(faded.getRed(), faded.getGreen(), faded.getBlue(), faded.getAlpha()).func_225583_a_(1.0f, 1.0f).func_181675_d();
                builder.func_227888_a_(matrixStack.func_227866_c_().func_227870_a_(), -2.0f, 2.0f, 0.0f).func_225586_a_(faded.getRed(), faded.getGreen(), faded.getBlue(), faded.getAlpha()).func_225583_a_(1.0f, 0.0f).func_181675_d();

                tessellator.func_78381_a();
                RenderSystem.enableDepthTest();
                RenderSystem.disableBlend();
                matrixStack.func_227865_b_();
            }
        } finally {
            RenderSystem.popMatrix();
            RenderSystem.popAttributes();
        }

        // Spawning comes after drawing, so new flakes first appear on the next frame.
        if (System.currentTimeMillis() - lastSpawnTime > spawnIntervalMs) {
            spawnFlakes();
            lastSpawnTime = System.currentTimeMillis();
        }
    }

    private boolean isVisible(Snowflake flake) {
        Vector3d playerPos = FeatureManager.mc.field_71439_g.func_174824_e(1.0F);
        Vector3d flakePos = new Vector3d(flake.x, flake.y, flake.z);
        RayTraceResult result = FeatureManager.mc.field_71441_e.func_217299_a(new RayTraceContext(playerPos, flakePos, RayTraceContext.BlockMode.VISUAL, RayTraceContext.FluidMode.NONE, FeatureManager.mc.field_71439_g));
        // Only a trace that hits no block counts as visible. Fluids are ignored, so flakes behind
        // water still draw.
        return result.func_216346_c() == RayTraceResult.Type.MISS;
    }

    private void spawnFlakes() {
        PlayerEntity player = FeatureManager.mc.field_71439_g;
        if (player == null) return;
        int maxFlakes = count.getValue();
        // Each round fills the pool toward one eighth of count, with at least one flake per round.
        // With count 100 and 5 live flakes, it spawns 12 - 5 = 7; with 20 live flakes, max(1, -8)
        // gives 1. Above one eighth, the pool grows by one per round until the trim below applies.
        int spawnAmount = Math.max(1, maxFlakes / 8 - flakes.size());
        for (int i = 0; i < spawnAmount; i++) {
            // New flakes are placed on a ring 18 to 24 blocks from the player horizontally, and 12
            // to 16 blocks above the player.
            double dist = 18 + random.nextDouble() * 6;
            double angle = random.nextDouble() * Math.PI * 2.0;
            double x = player.func_226277_ct_() + Math.cos(angle) * dist;
            double z = player.func_226281_cx_() + Math.sin(angle) * dist;
            double y = player.func_226278_cu_() + 12 + random.nextDouble() * 4;
            flakes.add(new Snowflake(x, y, z, 5500));
        }
        while (flakes.size() > maxFlakes) flakes.remove(0);
    }

    /**
     * Returns true when the block state at the cell containing the flake fails func_196958_f. With
     * no world loaded, it reports false.
     */
    private boolean isInsideBlock(Snowflake flake) {
        World world = FeatureManager.mc.field_71441_e;
        if (world == null) return false;
        return !world.func_180495_p(new BlockPos(flake.x, flake.y, flake.z)).func_196958_f();
    }

    /**
     * The local player is skipped. Distance is measured to the single point given by the entity's
     * coordinate getters, not to its hitbox, so 0.6 only covers a small sphere around that point.
     */
    private boolean isNearPlayer(Snowflake flake) {
        for (PlayerEntity other : FeatureManager.mc.field_71441_e.func_217369_A()) {
            if (other == FeatureManager.mc.field_71439_g) continue;
            if (distanceToEntity(flake, other) < 0.6) return true;
        }
        return false;
    }

    private double distanceToEntity(Snowflake flake, PlayerEntity e) {
        return Math.sqrt(Math.pow(flake.x - e.func_226277_ct_(), 2) + Math.pow(flake.y - e.func_226278_cu_(), 2) + Math.pow(flake.z - e.func_226281_cx_(), 2));
    }

    /**
     * The result is a packed RGB int. Its alpha is replaced with the lifetime fade when drawing.
     */
    private int getColor() {
        return this.useUiColor.isEnabled() ? Colors.uiColor.getColor() : this.customColor.getColor();
    }

    /**
     * The flake is an inner class because it reads random, flakeSize, windStrength and gravity
     * from the enclosing feature.
     */
    class Snowflake {
        double x, y, z, dx, dy, dz;
        float spin, size;
        boolean canBounce = true;
        int bounceCount = 0;
        TimerUtil ageTimer = new TimerUtil();
        long lifetime;
        boolean dead = false;

        Snowflake(double x, double y, double z, long lifetimeMs) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.lifetime = lifetimeMs;
            this.ageTimer.reset();
            // Initial horizontal drift is within ±0.01 per axis. Fall speed starts between -0.02
            // and -0.035 per update.
            this.dx = (random.nextDouble() - 0.5) * 0.02;
            this.dz = (random.nextDouble() - 0.5) * 0.02;
            this.dy = -0.02 - random.nextDouble() * 0.015;
            // Spin lies in (-1.25, 1.25), so flakes turn both ways at varying rates.
            this.spin = (random.nextFloat() - 0.5f) * 2.5f;
            this.size = flakeSize * (0.9f + random.nextFloat() * 0.4f);
        }

        void update() {
            // The sway phase combines world time with the flake's age in milliseconds. The same
            // sway is added to x and z, so it moves flakes along the diagonal.
            double sway = Math.sin((FeatureManager.mc.field_71441_e.func_82737_E() + ageTimer.getElapsedTime()) * 0.01) * windStrength.getSliderValue();
            x += dx + sway * 0.6;
            z += dz + sway * 0.6;
            y += dy;
            // Drag and gravity are applied once per rendered frame, not per unit of time, so
            // higher frame rates make flakes move and slow down faster.
            dx *= 0.995;
            dz *= 0.995;
            dy -= gravity.getSliderValue();
        }

        float getRotation() {
            // The angle grows linearly with age. At 1600 ms with a spin of 1.0, it is 100.
            return (ageTimer.getElapsedTime() / 16.0f) * spin;
        }
    }
}
