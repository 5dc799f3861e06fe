/*
 * Draws fading textured particles around ender pearls in the loaded world. On each client tick,
 * expired particles are dropped, new ones are spawned around live pearls once the spawn interval
 * has passed, and the remaining ones drift by a clamped time step. On each world render pass, the
 * same list is drawn as camera-facing quads. The tick and render handlers share one unsynchronized
 * list, and either pass stops quietly on a ConcurrentModificationException. A particle's size and
 * opacity both come from its age timer alone.
 */
package app.hud;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Random;

import me.evnonix.TemplateMod;
import me.evnonix.features.Feature;
import me.evnonix.features.FeatureManager;
import me.evnonix.features.Setting.ColorSetting;
import me.evnonix.features.Setting.Colors;
import me.evnonix.features.Setting.IntegerSetting;
import me.evnonix.features.Setting.ModeSetting;
import me.evnonix.gui.settings.BooleanSetting;
import me.evnonix.helpers.common.TimerUtil;

import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EnderPearlEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.lwjgl.opengl.GL11;

public class PearlParticles extends Feature {
    /**
     * Shared by the tick handler, which adds, removes and moves particles, and the render handler,
     * which reads them; spawning keeps it at or below MAX_PARTICLES.
     */
    private final ArrayList<Particle> particles = new ArrayList<>();
    private final Random random = new Random();
    /**
     * Reset only after a round that actually spawned something, so while no pearl exists the
     * interval keeps running out and the next pearl gets particles at once.
     */
    private final TimerUtil spawnTimer = new TimerUtil();
    
    /**
     * One texture per shape option except the custom one, which selectTexture fetches separately.
     */
    private static final ResourceLocation heartTexture = new ResourceLocation("evnonix", "skins/heart.png");
    private static final ResourceLocation starTexture = new ResourceLocation("evnonix", "skins/star.png");
    private static final ResourceLocation snowTexture = new ResourceLocation("evnonix", "skins/snow.png");
    private static final ResourceLocation dollarTexture = new ResourceLocation("evnonix", "skins/dollar.png");
    private static final ResourceLocation logoTexture = new ResourceLocation("evnonix", "skins/logo.png");
    private static final ResourceLocation amongUsTexture = new ResourceLocation("evnonix", "skins/amongus.png");
    private static final ResourceLocation crownTexture = new ResourceLocation("evnonix", "skins/crown.png");
    private static final ResourceLocation skullTexture = new ResourceLocation("evnonix", "skins/skull.png");
    
    /**
     * Lifetime is in milliseconds; at 800 ms a particle at 400 ms is drawn at half size (0.09) and
     * half opacity.
     */
    private static final float PARTICLE_SIZE = 0.18f;
    private static final long PARTICLE_LIFETIME = 800L;
    private static final int MAX_PARTICLES = 150;
    /**
     * Caps how many pearls feed one spawn round; with a count of 2 that is at most 20 new
     * particles per round.
     */
    private static final int SPAWN_PER_TICK = 10;
    
    public final IntegerSetting countSetting = new IntegerSetting("Количество", 2, 1, 5);
    public final IntegerSetting frequencySetting = new IntegerSetting("Частота", 150, 100, 500);
    public final BooleanSetting uiColorSetting = new BooleanSetting("Цвет из UI", true);
    public final ColorSetting customColorSetting = new ColorSetting("Кастомный цвет", 0xFFFFFFFF);
    public final ModeSetting shapeSetting = new ModeSetting("Тип частиц", "Звездочки", "Сердечки", "Снежинки", "Доллары", "Логотип", "Амогусы", "Короны", "Черепа", "Кастомный");
    
    private ResourceLocation texture;
    private String lastShape;
    private long lastUpdateTime;
    
    public PearlParticles() {
        super("PearlParticles", 0, "Частицы за эндер-перлом", Category.Visuals, "v");
        addSetting(countSetting);
        addSetting(frequencySetting);
        addSetting(uiColorSetting);
        addSetting(customColorSetting);
        addSetting(shapeSetting);
        // Set here so the first tick measures its step from construction rather than from zero;
        // the step is clamped anyway.
        lastUpdateTime = System.currentTimeMillis();
    }
    
    private ResourceLocation selectTexture() {
        String currentShape = shapeSetting.getValue();
        // The result is cached by shape name, so the custom texture is read again only after the
        // shape changes.
        if (currentShape.equals(lastShape) && texture != null) return texture;
        
        lastShape = currentShape;
        switch (currentShape) {
            case "Сердечки": texture = heartTexture; break;
            case "Снежинки": texture = snowTexture; break;
            case "Доллары": texture = dollarTexture; break;
            case "Логотип": texture = logoTexture; break;
            case "Амогусы": texture = amongUsTexture; break;
            case "Короны": texture = crownTexture; break;
            case "Черепа": texture = skullTexture; break;
            case "Кастомный": case "Custom": texture = TemplateMod.CUSTOM_PARTICLE.getTexture(); break;
            default: texture = starTexture; break;
        }
        return texture;
    }
    
    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        if (FeatureManager.mc.field_71439_g == null || FeatureManager.mc.field_71441_e == null || event.phase != TickEvent.Phase.END) return;
        
        try {
            // Expired particles are removed before spawning, so their slots count toward the size
            // limit checked just below.
            particles.removeIf(p -> p.ageTimer.hasReached(PARTICLE_LIFETIME));
        } catch (ConcurrentModificationException ignored) {}
        
        // frequencySetting is compared as milliseconds on the spawn timer; both conditions must
        // hold or nothing spawns this tick.
        if (spawnTimer.hasReached(frequencySetting.getValue()) && particles.size() < MAX_PARTICLES) {
            int spawned = 0;
            for (Entity entity : FeatureManager.mc.field_71441_e.func_217416_b()) {
                // Pearls that are no longer alive are skipped and do not count toward the
                // per-round pearl cap.
                if (entity instanceof EnderPearlEntity && entity.func_70089_S()) {
                    spawnParticles((EnderPearlEntity) entity);
                    if (++spawned >= SPAWN_PER_TICK) break;
                }
            }
            if (spawned > 0) spawnTimer.reset();
        }
        
        long currentTime = System.currentTimeMillis();
        // Converts the gap to seconds and caps it at 0.05: a 30 ms gap gives 0.03, while a 200 ms
        // stall still gives only 0.05, so particles never jump after a pause.
        float deltaTime = Math.min((currentTime - lastUpdateTime) * 0.001f, 0.05f);
        lastUpdateTime = currentTime;
        
        try {
            for (Particle particle : particles) particle.update(deltaTime);
        } catch (ConcurrentModificationException ignored) {}
    }
    
    @SubscribeEvent
    public void onRenderWorldLast(RenderWorldLastEvent event) {
        if (FeatureManager.mc.field_71439_g == null || FeatureManager.mc.field_71441_e == null || particles.isEmpty()) return;
        
        final MatrixStack ms = event.getMatrixStack();
        final Tessellator tessellator = Tessellator.func_178181_a();
        final BufferBuilder buffer = tessellator.func_178180_c();
        // Picked once per frame, so all particles share one texture and a shape change applies to
        // existing particles too.
        ResourceLocation particleTexture = selectTexture();
        ms.func_227860_a_();
        
        // Render in world space relative to the camera
        final Vector3d cameraPos = FeatureManager.mc.field_71460_t.func_215316_n().func_216785_c();
        // Shifting by the negative camera position lets each particle be translated by its
        // absolute world coordinates afterwards.
        ms.func_227861_a_(-cameraPos.field_72450_a, -cameraPos.field_72448_b, -cameraPos.field_72449_c);
        
        try {
            FeatureManager.mc.func_110434_K().func_110577_a(particleTexture);
        } catch (Exception e) {
            // The stack entry opened above is closed before the early return so the matrix stack
            // stays balanced when binding fails.
            ms.func_227865_b_();
            return;
        }
        
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.enableDepthTest();
        // Depth test stays on so blocks hide particles, but depth writes are off so translucent
        // quads do not hide one another.
        RenderSystem.depthMask(false);
        RenderSystem.depthFunc(GL11.GL_LEQUAL);
        
        int count = 0;
        try {
            for (Particle particle : particles) {
                // Guards the draw count independently of the list size.
                if (count++ >= MAX_PARTICLES) break;
                renderParticle(particle, ms, buffer, tessellator);
            }
        } catch (ConcurrentModificationException ignored) {}
        
        // Depth writes and the depth function are put back after drawing; less-or-equal is the default.
        RenderSystem.depthMask(true);
        RenderSystem.depthFunc(GL11.GL_LEQUAL);
        RenderSystem.disableBlend();
        ms.func_227865_b_();
    }
    
    private void renderParticle(final Particle particle, final MatrixStack ms, final BufferBuilder buffer, final Tessellator tessellator) {
        // Fraction of life left, clamped to 0..1; at 600 ms of 800 the elapsed ratio is 0.75,
        // giving 0.25.
        final float remainingLife = 1.0f - MathHelper.func_76131_a(particle.ageTimer.getElapsedTime() / (float)PARTICLE_LIFETIME, 0.0f, 1.0f);
        final int color = getParticleColor();
        // Only the RGB bytes of the chosen color are used; the alpha byte is replaced by the
        // life-based alpha below. For 0xFFFFFFFF each channel is 255.
        final int r = (color >> 16) & 0xFF;
        final int g = (color >> 8) & 0xFF;
        final int b = color & 0xFF;
        // At 0.25 remaining life this is 63, so particles fade linearly to fully transparent.
        final int alpha = (int)(255 * remainingLife);
        ms.func_227860_a_();
        ms.func_227861_a_(particle.posX, particle.posY, particle.posZ);
        // Billboard: face the camera
        ms.func_227863_a_(FeatureManager.mc.field_71460_t.func_215316_n().func_227995_f_());
        final float scale = PARTICLE_SIZE * remainingLife;
        // Uniform scaling shrinks the quad with age, so a particle reaches zero size at the moment
        // it expires.
        ms.func_227862_a_(scale, scale, scale);
        // Each particle is its own begin/draw, with a unit quad from -1 to 1
        // scaled by the matrix; the V coordinates are flipped so the texture is not drawn upside
        // down.
        buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_227851_o_);
        buffer.func_227888_a_(ms.func_227866_c_().func_227870_a_(), -1.0f, -1.0f, 0.0f).func_225586_a_(r, g, b, alpha).func_225583_a_(0.0f, 1.0f).func_181675_d();
        buffer.func_227888_a_(ms.func_227866_c_().func_227870_a_(), -1.0f, 1.0f, 0.0f).func_225586_a_(r, g, b, alpha).func_225583_a_(0.0f, 0.0f).func_181675_d();
        buffer.func_227888_a_(ms.func_227866_c_().func_227870_a_(), 1.0f, 1.0f, 0.0f).func_225586_a_(r, g, b, alpha).func_225583_a_(1.0f, 0.0f).func_181675_d();
        buffer.func_227888_a_(ms.func_227866_c_().func_227870_a_(), 1.0f, -1.0f, 0.0f).func_225586_a_(r, g, b, alpha).func_225583_a_(1.0f, 1.0f).func_181675_d();
        // Drawing inside this method means the particle's own matrix is used for its four vertices
        // before the stack entry is closed.
        tessellator.func_78381_a();
        ms.func_227865_b_();
    }
    
    private void spawnParticles(final EnderPearlEntity pearl) {
        // Checked again here so spawnParticles stays correct if called for a pearl that has just
        // died.
        if (!pearl.func_70089_S()) return;
        final Vector3d pos = pearl.func_213303_ch();
        final int count = countSetting.getValue();
        // The size check inside the loop can stop partway through a pearl's batch when the list
        // fills up.
        for (int i = 0; i < count && particles.size() < MAX_PARTICLES; ++i) {
            particles.add(new Particle(
                pos.field_72450_a + (this.random.nextDouble() - 0.5) * 0.6,
                pos.field_72448_b + (this.random.nextDouble() - 0.5) * 0.6,
                pos.field_72449_c + (this.random.nextDouble() - 0.5) * 0.6
            ));
        }
    }
    
    @Override
    public void onDisable() {
        super.onDisable();
        // Cleared so particles left from before disabling are not drawn or aged when the feature
        // is enabled again.
        particles.clear();
    }
    
    private int getParticleColor() {
        // Read on every particle draw, so a color change is seen right away by particles already
        // alive.
        return uiColorSetting.isEnabled() ? Colors.uiColor.getColor() : customColorSetting.getColor();
    }
    
    static class Particle {
        double posX, posY, posZ;
        /**
         * Reset in the constructor, so age counts from creation and drives both removal and the
         * fade.
         */
        final TimerUtil ageTimer = new TimerUtil();
        
        Particle(final double x, final double y, final double z) {
            this.posX = x;
            this.posY = y;
            this.posZ = z;
            this.ageTimer.reset();
        }
        
        // Drift upward with a slight horizontal jitter
        void update(float deltaTime) {
            // Rise speed is 0.1 blocks per second, so one capped 0.05 s step moves a particle up
            // 0.005 blocks.
            this.posY += deltaTime * 0.1;
            // Jitter uses Math.random, not the feature's Random, and is at most ±0.015 blocks per
            // second along each horizontal axis.
            this.posX += (Math.random() - 0.5) * deltaTime * 0.03;
            this.posZ += (Math.random() - 0.5) * deltaTime * 0.03;
        }
    }
}
