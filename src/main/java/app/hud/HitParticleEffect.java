/*
 * Spawns short-lived particle effects when an AttackEntityEvent hits a living entity, then moves
 * and draws them on every world render frame. onAttack filters the target, enforces a 200 ms
 * cooldown and hands the target or its box centre to one of the spawn methods, each of which fills
 * one of four particle lists. onRender first ages and moves those lists through updateParticles
 * and then draws each list with its own GL state setup. Mode "2" switches to an additive look in
 * which particles ease toward a random offset or only slow down, with no block collision. In the
 * other mode, particles fall under gravity, bounce off block shapes through ParticleCollision and
 * settle.
 */
package app.hud;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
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
import me.evnonix.gui.settings.FloatSetting;
import me.evnonix.helpers.ObfText;
import me.evnonix.helpers.common.TimerUtil;

import net.minecraft.block.BlockState;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.monster.MonsterEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.math.vector.Quaternion;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.math.vector.Vector3f;
import net.minecraft.world.World;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.lwjgl.opengl.GL11;

public class HitParticleEffect extends Feature {
    
    /**
     * Texture resources in the "evnonix" namespace; getTexture chooses among them by the raw
     * particleType value and falls back to STAR_TEXTURE for any name it does not match.
     */
    private static final ResourceLocation HEART_TEXTURE = new ResourceLocation("evnonix", "skins/heart.png");
    private static final ResourceLocation STAR_TEXTURE = new ResourceLocation("evnonix", "skins/star.png");
    private static final ResourceLocation SNOW_TEXTURE = new ResourceLocation("evnonix", "skins/snow.png");
    private static final ResourceLocation DOLLAR_TEXTURE = new ResourceLocation("evnonix", "skins/dollar.png");
    private static final ResourceLocation LOGO_TEXTURE = new ResourceLocation("evnonix", "skins/logo.png");
    private static final ResourceLocation AMONG_US_TEXTURE = new ResourceLocation("evnonix", "skins/amongus.png");
    private static final ResourceLocation CROWN_TEXTURE = new ResourceLocation("evnonix", "skins/crown.png");
    private static final ResourceLocation SKULL_TEXTURE = new ResourceLocation("evnonix", "skins/skull.png");
    /**
     * One texture shared by every quad that drawParticleQuad draws and by the spin glow pass,
     * whatever particle type is selected.
     */
    private static final ResourceLocation topkaTexture = new ResourceLocation("evnonix", "skins/topka_test1.png");
    
    /**
     * Physics particles are removed through an Iterator in updateParticles, which is why a plain
     * ArrayList works here; calling list.remove inside a for-each loop over it would throw
     * ConcurrentModificationException.
     */
    private final java.util.ArrayList<PhysicsParticle> physicsParticles = new java.util.ArrayList<>();
    /**
     * Simple and trail lists are CopyOnWriteArrayList because updateParticles removes from them
     * inside for-each loops; each loop walks a snapshot, so removing during the walk is allowed.
     * Turning them into ArrayList would require switching those loops to Iterator.remove.
     */
    private final java.util.List<SimpleParticle> simpleParticles = new CopyOnWriteArrayList<>();
    private final java.util.List<TrailParticle> trailParticles = new CopyOnWriteArrayList<>();
    /**
     * Spin particles are removed with Iterator.remove, which ArrayList supports during iteration.
     */
    private final java.util.List<SpinParticle> spinParticles = new ArrayList<>();
    private final Random random = new Random();
    /**
     * Gate for onAttack: spawning is refused until 200 ms have passed since the last reset, and
     * the reset happens only after a spawn, so hits inside that window add nothing and do not
     * extend it.
     */
    private final TimerUtil cooldownTimer = new TimerUtil();
    
    /**
     * Per-hit count for spawnAroundEntity and spawnBurst; spawnSimple, spawnTrail and spawnSpin
     * read particleAmount instead.
     */
    public final IntegerSetting particleCount = new IntegerSetting("", 8, 1, 20);
    /**
     * The value "2" is the additive mode tested throughout: it changes blending, switches velocity
     * rules to drag only, and turns off block collision.
     */
    public final ModeSetting mode = new ModeSetting("", "1", "1", "2");
    /**
     * Divided by 100 for physics particles (10 gives 0.1) and by 10 in getScale for the other
     * three kinds (10 gives 1.0).
     */
    public final IntegerSetting size = new IntegerSetting("", 10, 5, 60);
    public final BooleanSetting uiColor = new BooleanSetting("Цвет из UI", true);
    public final ColorSetting customColor = new ColorSetting("Кастомный цвет", -1);
    
    /**
     * The raw value picks a texture in getTexture, while getParticleType narrows it to the names
     * that choose behaviour.
     */
    public final ModeSetting particleType = new ModeSetting("Тип частиц", "", "", "", "", "", "", "", "", "", "", "", "", "");
    public final FloatSetting particleAmount = new FloatSetting("Количество частиц", 10.0, 500.0, 100.0, 1.0);
    public final FloatSetting speed = new FloatSetting("Скорость частиц", 0.05, 0.3, 0.15, 0.01);
    public final FloatSetting speedRandomness = new FloatSetting("Рандомизация начальной скорости", 0.02, 0.2, 0.06, 0.01);
    public final FloatSetting particleSize = new FloatSetting("Размер частиц", 0.02, 0.2, 0.06, 0.01);
    public final FloatSetting sizeRandomness = new FloatSetting("Рандомизация размера частиц", 0.05, 0.25, 0.12, 0.01);
    public final FloatSetting upwardBoost = new FloatSetting("", 0.05, 0.3, 0.12, 0.01);
    /**
     * The three timing settings are in milliseconds and are read on every frame by isDead and
     * updateSize, so editing them changes how long simple, trail and spin particles that already
     * exist will live.
     */
    public final FloatSetting fadeInTime = new FloatSetting("Время появления", 50.0, 1000.0, 400.0, 50.0);
    public final FloatSetting lifeTime = new FloatSetting("Время жизни", 50.0, 5000.0, 400.0, 50.0);
    public final FloatSetting fadeOutTime = new FloatSetting("Время исчезания", 50.0, 1000.0, 400.0, 50.0);
    
    public final BooleanSetting showOnPlayers = new BooleanSetting("Отображать на игроках", true);
    public final BooleanSetting showOnMobs = new BooleanSetting("Отображать на мобах", true);
    public final BooleanSetting showOnMonsters = new BooleanSetting("Отображать на монстрах", true);
    
    /**
     * Last normalized type name seen by onRender; when getParticleType returns a different name,
     * onRender clears the lists of the other types once and stores the new name here.
     */
    private String lastParticleType = "";
    
    public HitParticleEffect() {
        super(
            ObfText.d(""),
            0,
            "Красивый эффект при ударе",
            Category.Visuals,
            ""
        );
        // Each of the eighteen setting fields declared above is passed to addSetting once; a
        // setting field not listed here is not handed to Feature.
        addSetting(particleCount);
        addSetting(mode);
        addSetting(size);
        addSetting(uiColor);
        addSetting(customColor);
        addSetting(particleType);
        addSetting(particleAmount);
        addSetting(speed);
        addSetting(speedRandomness);
        addSetting(particleSize);
        addSetting(sizeRandomness);
        addSetting(upwardBoost);
        addSetting(fadeInTime);
        addSetting(lifeTime);
        addSetting(fadeOutTime);
        addSetting(showOnPlayers);
        addSetting(showOnMobs);
        addSetting(showOnMonsters);
    }
    
    /**
     * The lists are emptied on enable and on disable, so particles from an earlier session never
     * resume with stale timers.
     */
    @Override
    public boolean onEnable() {
        clearParticles();
        return super.onEnable();
    }
    
    @Override
    public void onDisable() {
        clearParticles();
        super.onDisable();
    }
    
    /**
     * Spawns one batch of particles per accepted hit. The guards run in order: the target must be
     * a LivingEntity that passes func_70089_S, the 200 ms cooldown must have elapsed, and
     * isTargetEnabled must accept its class. Any failed guard returns without resetting the
     * cooldown.
     */
    @SubscribeEvent
    public void onAttack(AttackEntityEvent event) {
        Entity target = event.getTarget();
        if (!(target instanceof LivingEntity) || !target.func_70089_S()) return;
        if (!cooldownTimer.hasReached(200L)) return;
        if (!isTargetEnabled(target)) return;
        
        AxisAlignedBB bb = target.func_174813_aQ();
        // Averages the paired bounds of the target's box; spawnBurst, spawnSimple, spawnTrail and
        // spawnSpin use this point, while spawnAroundEntity computes its own from the entity.
        Vector3d center = new Vector3d(
            (bb.field_72340_a + bb.field_72336_d) * 0.5,
            (bb.field_72338_b + bb.field_72337_e) * 0.5,
            (bb.field_72339_c + bb.field_72334_f) * 0.5
        );
        
        // In additive mode with the matching type, the hit goes to spawnBurst instead of the
        // dispatch below. Math.max keeps at least one particle, and scale is size/100, so a size
        // of 25 gives 0.25.
        if ("2".equals(mode.getValue()) && "".equals(getParticleType())) {
            int amount = Math.max(1, "".equals(getParticleType()) ? particleCount.getValue() : (int)particleAmount.getValue());
            float scale = size.getValue() / 100f;
            spawnBurst(center, amount, scale);
            cooldownTimer.reset();
            return;
        }
        
        // Any other case dispatches on the normalized type name; the final else also catches a
        // name that none of the three tests match, so spawnSpin is the fallback.
        String particleTypeName = getParticleType();
        if ("".equals(particleTypeName)) {
            spawnAroundEntity((LivingEntity)target);
        } else if ("".equals(particleTypeName)) {
            spawnSimple(center);
        } else if ("".equals(particleTypeName)) {
            spawnTrail(center);
        } else {
            spawnSpin(center);
        }
        
        // The cooldown restarts only here and in the burst branch, that is only after particles
        // were actually added.
        cooldownTimer.reset();
    }
    
    /**
     * Runs once per world render. It first clears lists made stale by a type change, then advances
     * every particle, then draws the four lists in a fixed order, physics first and spin last.
     * Each draw method checks the current type itself, so an inactive list costs only that check.
     */
    @SubscribeEvent
    public void onRender(RenderWorldLastEvent event) {
        String particleTypeName = getParticleType();
        // A type change clears the other lists once, so particles of the previous type vanish
        // instead of lingering until they expire; the physics list is not touched here.
        if (!particleTypeName.equals(lastParticleType)) {
            if ("".equals(particleTypeName)) {
                trailParticles.clear();
                spinParticles.clear();
            } else if ("".equals(particleTypeName)) {
                simpleParticles.clear();
                spinParticles.clear();
            } else if ("".equals(particleTypeName)) {
                simpleParticles.clear();
                trailParticles.clear();
            }
            lastParticleType = particleTypeName;
        }
        
        // The event's partial tick is used as the time step for every update, so how far a
        // particle moves per frame scales with that value.
        updateParticles(event.getPartialTicks());
        
        MatrixStack matrixStack = event.getMatrixStack();
        // Camera position; every draw subtracts it from the particle position, so vertices are
        // built relative to the camera.
        Vector3d cameraPos = FeatureManager.mc.func_175598_ae().field_217783_c.func_216785_c();
        
        renderPhysicsParticles(matrixStack, cameraPos);
        renderSimpleParticles(matrixStack, cameraPos);
        renderTrailParticles(matrixStack, cameraPos);
        renderSpinParticles(matrixStack, cameraPos);
    }
    
    /**
     * Ages and moves all four lists. For each live particle the position before update is kept so
     * that ParticleCollision can test the move from old to new position. Collision runs only
     * outside additive mode and only while FeatureManager.mc.field_71441_e is non-null, because
     * that value is the World passed on.
     */
    private void updateParticles(float partialTicks) {
        boolean additive = "2".equals(mode.getValue());
        
        Iterator<PhysicsParticle> iterator = physicsParticles.iterator();
        while (iterator.hasNext()) {
            PhysicsParticle particle = iterator.next();
            // Physics particles expire by their own timer and lifeMillis, not by the fade settings
            // used for the other three kinds.
            if (particle.lifeTimer.hasReached(particle.lifeMillis)) {
                iterator.remove();
            } else {
                Vector3d oldPos = particle.getPosition();
                particle.update(partialTicks);
                if (!additive && FeatureManager.mc.field_71441_e != null) {
                    ParticleCollision.moveAndCollide(particle, oldPos, particle.getPosition(), FeatureManager.mc.field_71441_e);
                }
            }
        }
        
        // While that world value is null, the simple, trail and spin lists are neither moved nor
        // pruned and stay frozen; the physics particles above still move and expire.
        if (FeatureManager.mc.field_71441_e == null) return;
        
        // Removing inside this for-each works only because the list is a CopyOnWriteArrayList; the
        // loop keeps walking its snapshot after the removal.
        for (SimpleParticle simpleParticle : simpleParticles) {
            if (simpleParticle.isDead(fadeInTime.getValue(), lifeTime.getValue(), fadeOutTime.getValue())) {
                simpleParticles.remove(simpleParticle);
            } else {
                // oldPos must be captured before update replaces position, since moveAndCollide
                // compares it with the new position to find which block face was crossed.
                Vector3d oldPos = simpleParticle.position;
                simpleParticle.update(partialTicks, fadeInTime.getValue(), lifeTime.getValue(), fadeOutTime.getValue(), additive);
                if (!additive && FeatureManager.mc.field_71441_e != null) {
                    ParticleCollision.moveAndCollide(simpleParticle, oldPos, simpleParticle.position, FeatureManager.mc.field_71441_e);
                }
            }
        }
        
        // A trail particle whose head has faded stays in the list until isDead also finds its
        // trail empty.
        for (TrailParticle trailParticle : trailParticles) {
            if (trailParticle.isDead(fadeInTime.getValue(), lifeTime.getValue(), fadeOutTime.getValue())) {
                trailParticles.remove(trailParticle);
            } else {
                Vector3d oldPos = trailParticle.position;
                trailParticle.update(partialTicks, fadeInTime.getValue(), lifeTime.getValue(), fadeOutTime.getValue(), additive);
                if (!additive && FeatureManager.mc.field_71441_e != null) {
                    ParticleCollision.moveAndCollide(trailParticle, oldPos, trailParticle.position, FeatureManager.mc.field_71441_e);
                }
            }
        }
        
        // Spin particles follow the same ageing rules as simple ones, but because this is an
        // ArrayList, removal has to go through the iterator.
        Iterator<SpinParticle> spinIterator = spinParticles.iterator();
        while (spinIterator.hasNext()) {
            SpinParticle spinParticle = spinIterator.next();
            if (spinParticle.isDead(fadeInTime.getValue(), lifeTime.getValue(), fadeOutTime.getValue())) {
                spinIterator.remove();
            } else {
                Vector3d oldPos = spinParticle.position;
                spinParticle.update(partialTicks, fadeInTime.getValue(), lifeTime.getValue(), fadeOutTime.getValue(), additive);
                if (!additive && FeatureManager.mc.field_71441_e != null) {
                    ParticleCollision.moveAndCollide(spinParticle, oldPos, spinParticle.position, FeatureManager.mc.field_71441_e);
                }
            }
        }
    }
    
    /**
     * Empties all four lists for onEnable and onDisable. lastParticleType is left as it is, so
     * onRender's change check still compares against the earlier name.
     */
    private void clearParticles() {
        physicsParticles.clear();
        simpleParticles.clear();
        trailParticles.clear();
        spinParticles.clear();
    }
    
    /**
     * Picks the toggle by entity class. MonsterEntity is tested before MobEntity because a monster
     * is also a MobEntity in Minecraft's hierarchy and would otherwise be governed by showOnMobs.
     * Living entities that match none of the three classes are always accepted.
     */
    private boolean isTargetEnabled(Entity entity) {
        if (entity instanceof PlayerEntity) {
            return showOnPlayers.isEnabled();
        } else if (entity instanceof MonsterEntity) {
            return showOnMonsters.isEnabled();
        } else if (entity instanceof MobEntity) {
            return showOnMobs.isEnabled();
        }
        return true;
    }
    
    /**
     * Packed ARGB colour: the UI colour when uiColor is enabled, otherwise customColor. Spawn
     * methods read it once per burst, while renderPhysicsParticles reads it every frame, so colour
     * changes show on live physics particles at once.
     */
    private int getParticleColor() {
        return uiColor.isEnabled() ? Colors.uiColor.getColor() : customColor.getColor();
    }
    
    // Darker, base and brighter variants of the given color.
    private int[] getShadedColors(int color) {
        // Channels are multiplied by 0.6 and 1.3 and clamped, and alpha is kept. For 0xFF804020
        // (128, 64, 32) the dark shade is (76, 38, 19) and the light one is (166, 83, 41); a
        // channel of 200 would brighten to 260 and clamp to 255.
        Color baseColor = new Color(color, true);
        Color darkColor = new Color(clamp((int)(baseColor.getRed() * 0.6)), clamp((int)(baseColor.getGreen() * 0.6)), clamp((int)(baseColor.getBlue() * 0.6)), baseColor.getAlpha());
        Color lightColor = new Color(clamp((int)(baseColor.getRed() * 1.3)), clamp((int)(baseColor.getGreen() * 1.3)), clamp((int)(baseColor.getBlue() * 1.3)), baseColor.getAlpha());
        return new int[]{darkColor.getRGB(), baseColor.getRGB(), lightColor.getRGB()};
    }
    
    /**
     * Keeps a channel in 0..255, because the java.awt.Color constructor throws
     * IllegalArgumentException for components outside that range.
     */
    private int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }
    
    /**
     * Size multiplier for simple, trail and spin particles: size/10, so 10 leaves particleSize
     * unchanged and 60 makes particles six times larger.
     */
    private float getScale() {
        return size.getValue() / 10f;
    }
    
    /**
     * Normalizes the raw setting: any value other than the three names tested here collapses to
     * the fallback returned in the first branch, so comparisons elsewhere only ever see known
     * names. getTexture reads the raw value instead, so textures can still differ for names folded
     * together here.
     */
    private String getParticleType() {
        String value = particleType.getValue();
        
        if (!"".equals(value) && !"".equals(value) && !"".equals(value)) {
            return "";
        }
        return value;
    }
    
    /**
     * Maps the raw setting value to a texture. Two spellings lead to the texture supplied by
     * TemplateMod.CUSTOM_PARTICLE, and any unmatched value falls through to STAR_TEXTURE.
     */
    private ResourceLocation getTexture() {
        String value = particleType.getValue();
        switch (value) {
            case "Сердечки":
                return HEART_TEXTURE;
            case "Снежинки":
                return SNOW_TEXTURE;
            case "Доллары":
                return DOLLAR_TEXTURE;
            case "Логотип":
                return LOGO_TEXTURE;
            case "Амогусы":
                return AMONG_US_TEXTURE;
            case "Короны":
                return CROWN_TEXTURE;
            case "Черепа":
                return SKULL_TEXTURE;
            case "Кастомный":
            case "Custom":
                return TemplateMod.CUSTOM_PARTICLE.getTexture();
            default:
                return STAR_TEXTURE;
        }
    }
    
    /**
     * Fills physicsParticles from the entity's position, adding half of func_213302_cg() to the
     * second coordinate. In additive mode each particle is anchored there with a random target and
     * lives 1000 to 4999 ms. Otherwise each particle gets a launch velocity, lives 900 to 2099 ms,
     * and is moved by gravity and collision.
     */
    private void spawnAroundEntity(LivingEntity entity) {
        boolean additive = "2".equals(mode.getValue());
        float particleScale = size.getValue() / 100f;
        
        if (additive) {
            for (int i = 0; i < particleCount.getValue(); i++) {
                // (nextFloat - 0.5) * 10 spans [-5, 5), so a target can lie up to five blocks from
                // the anchor on each axis; a draw of 0.9 gives 4.0.
                float targetX = (random.nextFloat() - 0.5f) * 10.0f;
                float targetY = (random.nextFloat() - 0.5f) * 10.0f;
                float targetZ = (random.nextFloat() - 0.5f) * 10.0f;
                
                physicsParticles.add(new PhysicsParticle(
                    entity.func_226277_ct_(),
                    entity.func_226278_cu_() + entity.func_213302_cg() * 0.5,
                    entity.func_226281_cx_(),
                    targetX, targetY, targetZ,
                    particleScale,
                    random.nextInt(4000) + 1000
                ));
            }
        } else {
            Vector3d center = new Vector3d(
                entity.func_226277_ct_(),
                entity.func_226278_cu_() + entity.func_213302_cg() * 0.5,
                entity.func_226281_cx_()
            );
            
            double baseSpeed = speed.getValue();
            double speedSpread = speedRandomness.getValue();
            double upward = upwardBoost.getValue();
            
            for (int i = 0; i < particleCount.getValue(); i++) {
                // Uniformly distributed direction on a sphere.
                double theta = random.nextDouble() * 2 * Math.PI;
                // u = 0.5 gives phi = pi/2, a direction with velZ = 0; u = 0 and u = 1 give the
                // two poles, where all motion is along velZ.
                double phi = Math.acos(2 * random.nextDouble() - 1);
                // Speed is the base plus up to the spread; for example, 0.15 with a spread of 0.06
                // gives speeds in [0.15, 0.21).
                double speedValue = baseSpeed + random.nextDouble() * speedSpread;
                
                double velX = speedValue * Math.sin(phi) * Math.cos(theta);
                double rawY = speedValue * Math.sin(phi) * Math.sin(theta);
                double velZ = speedValue * Math.cos(phi);
                // Taking abs of rawY and adding upward keeps every launch from pointing down when
                // upward is non-negative: rawY = -0.1 with upward 0.12 gives velY = 0.22.
                double velY = Math.abs(rawY) + upward;
                
                physicsParticles.add(new PhysicsParticle(
                    center,
                    new Vector3d(velX, velY, velZ),
                    particleScale,
                    random.nextInt(1200) + 900
                ));
            }
        }
    }
    
    /**
     * Same anchored spawn as the additive branch of spawnAroundEntity, but from a given point with
     * a count and scale chosen by the caller. Every particle here is anchored, so gravity never
     * moves it.
     */
    private void spawnBurst(Vector3d position, int count, float scale) {
        for (int i = 0; i < count; i++) {
            float targetX = (random.nextFloat() - 0.5f) * 10.0f;
            float targetY = (random.nextFloat() - 0.5f) * 10.0f;
            float targetZ = (random.nextFloat() - 0.5f) * 10.0f;
            
            physicsParticles.add(new PhysicsParticle(
                position.field_72450_a,
                position.field_72448_b,
                position.field_72449_c,
                targetX, targetY, targetZ,
                scale,
                random.nextInt(4000) + 1000
            ));
        }
    }
    
    /**
     * Draws physics particles with the texture from getTexture and the current particle colour.
     * Outside additive mode it draws only when the normalized type matches, so under other types
     * any remaining physics particles still age but are not drawn.
     */
    private void renderPhysicsParticles(MatrixStack matrixStack, Vector3d cameraPos) {
        boolean additive = "2".equals(mode.getValue());
        if (!additive && !"".equals(getParticleType())) return;
        
        ResourceLocation texture = getTexture();
        Color color = new Color(getParticleColor(), true);
        
        if (additive) {
            // Additive branch: depth test off so particles show through blocks, SRC_ALPHA/ONE
            // blending so overlapping quads brighten instead of covering each other, and culling
            // off so quads show from both sides. The four calls after the loop restore these
            // states and must stay paired with them.
            RenderSystem.disableDepthTest();
            RenderSystem.enableBlend();
            RenderSystem.blendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
            RenderSystem.disableCull();
            
            for (PhysicsParticle particle : physicsParticles) {
                // The fade is linear over the particle's life: 500 ms into a 2000 ms life gives
                // progress 0.25 and alpha 0.75, which is sent as 191.
                float progress = (float)particle.lifeTimer.getElapsedTime() / particle.lifeMillis;
                float alpha = MathHelper.func_76131_a(1.0f - progress, 0.0f, 1.0f);
                int alphaValue = (int)(alpha * 255.0f);
                
                matrixStack.func_227860_a_();
                Vector3d pos = particle.getPosition();
                matrixStack.func_227861_a_(pos.field_72450_a - cameraPos.field_72450_a, pos.field_72448_b - cameraPos.field_72448_b, pos.field_72449_c - cameraPos.field_72449_c);
                // Applies the same quaternion from FeatureManager.mc.field_71460_t that the other
                // draw methods use. The next call passes particle.getSize() for all three axes
                // before a mirrored quad with a half-extent of 2.0 is drawn.
                matrixStack.func_227863_a_(FeatureManager.mc.field_71460_t.func_215316_n().func_227995_f_());
                matrixStack.func_227862_a_(particle.getSize(), particle.getSize(), particle.getSize());
                
                drawMirroredQuad(matrixStack, texture, color.getRed(), color.getGreen(), color.getBlue(), alphaValue, 2.0f, 2.0f);
                matrixStack.func_227865_b_();
            }
            
            RenderSystem.enableCull();
            RenderSystem.disableBlend();
            RenderSystem.enableDepthTest();
            RenderSystem.defaultBlendFunc();
        } else {
            // Non-additive branch: uses the shared translucent pass and passes the particle size
            // directly as the half-extent, so a size of 0.1 gives a quad 0.2 wide.
            beginTranslucentPass();
            
            for (PhysicsParticle particle : physicsParticles) {
                float progress = (float)particle.lifeTimer.getElapsedTime() / particle.lifeMillis;
                float alpha = MathHelper.func_76131_a(1.0f - progress, 0.0f, 1.0f);
                int alphaValue = (int)(alpha * 255.0f);
                
                matrixStack.func_227860_a_();
                Vector3d pos = particle.getPosition();
                matrixStack.func_227861_a_(pos.field_72450_a - cameraPos.field_72450_a, pos.field_72448_b - cameraPos.field_72448_b, pos.field_72449_c - cameraPos.field_72449_c);
                matrixStack.func_227863_a_(FeatureManager.mc.field_71460_t.func_215316_n().func_227995_f_());
                
                drawQuad(matrixStack, texture, color.getRed(), color.getGreen(), color.getBlue(), alphaValue, particle.getSize(), particle.getSize());
                matrixStack.func_227865_b_();
            }
            
            endTranslucentPass();
        }
    }
    
    /**
     * Builds particleAmount simple particles at the point returned by func_72441_c(0, -0.3, 0) on
     * the hit centre. Settings are read once before the loop, so one burst uses one consistent set
     * of values. In additive mode velY keeps rawY plus a random offset of up to half of upward
     * either way, so particles can head down; otherwise the direction is forced upward as in
     * spawnAroundEntity.
     */
    private void spawnSimple(Vector3d position) {
        Vector3d spawnPos = position.func_72441_c(0, -0.3, 0);
        boolean additive = "2".equals(mode.getValue());
        int baseColor = getParticleColor();
        int[] shadedColors = getShadedColors(baseColor);
        int count = (int)particleAmount.getValue();
        double baseSpeed = speed.getValue();
        double speedSpread = speedRandomness.getValue();
        double upward = upwardBoost.getValue();
        float baseSize = (float)particleSize.getValue();
        float sizeSpread = (float)sizeRandomness.getValue();
        float scale = getScale();
        
        for (int i = 0; i < count; i++) {
            double theta = random.nextDouble() * 2 * Math.PI;
            double phi = Math.acos(2 * random.nextDouble() - 1);
            double speedValue = baseSpeed + random.nextDouble() * speedSpread;
            
            double velX = speedValue * Math.sin(phi) * Math.cos(theta);
            double rawY = speedValue * Math.sin(phi) * Math.sin(theta);
            double velZ = speedValue * Math.cos(phi);
            double velY = additive ? rawY + (random.nextDouble() - 0.5) * upward : Math.abs(rawY) + upward;
            
            // Worked size: base 0.06, spread 0.12, a random 0.5 and scale 1.0 give (0.06 + 0.06) *
            // 1.0 = 0.12. This is the size reached after fade-in, since every particle starts at
            // 0.01.
            float particleSize = (baseSize + random.nextFloat() * sizeSpread) * scale;
            // Each particle takes the dark, base or light shade with equal chance.
            int particleColor = shadedColors[random.nextInt(shadedColors.length)];
            
            simpleParticles.add(new SimpleParticle(
                spawnPos,
                new Vector3d(velX, velY, velZ),
                particleSize,
                particleColor
            ));
        }
    }
    
    /**
     * Same velocity, size and colour sampling as spawnSimple, but the particles go into
     * trailParticles and each starts its trail at the spawn point.
     */
    private void spawnTrail(Vector3d position) {
        Vector3d spawnPos = position.func_72441_c(0, -0.3, 0);
        boolean additive = "2".equals(mode.getValue());
        int baseColor = getParticleColor();
        int[] shadedColors = getShadedColors(baseColor);
        int count = (int)particleAmount.getValue();
        double baseSpeed = speed.getValue();
        double speedSpread = speedRandomness.getValue();
        double upward = upwardBoost.getValue();
        float baseSize = (float)particleSize.getValue();
        float sizeSpread = (float)sizeRandomness.getValue();
        float scale = getScale();
        
        for (int i = 0; i < count; i++) {
            double theta = random.nextDouble() * 2 * Math.PI;
            double phi = Math.acos(2 * random.nextDouble() - 1);
            double speedValue = baseSpeed + random.nextDouble() * speedSpread;
            
            double velX = speedValue * Math.sin(phi) * Math.cos(theta);
            double rawY = speedValue * Math.sin(phi) * Math.sin(theta);
            double velZ = speedValue * Math.cos(phi);
            double velY = additive ? rawY + (random.nextDouble() - 0.5) * upward : Math.abs(rawY) + upward;
            
            float particleSize = (baseSize + random.nextFloat() * sizeSpread) * scale;
            int particleColor = shadedColors[random.nextInt(shadedColors.length)];
            
            trailParticles.add(new TrailParticle(
                spawnPos,
                new Vector3d(velX, velY, velZ),
                particleSize,
                particleColor
            ));
        }
    }
    
    /**
     * Same sampling again; SpinParticle derives its random spin rates from the launch speed
     * computed here.
     */
    private void spawnSpin(Vector3d position) {
        Vector3d spawnPos = position.func_72441_c(0, -0.3, 0);
        boolean additive = "2".equals(mode.getValue());
        int baseColor = getParticleColor();
        int[] shadedColors = getShadedColors(baseColor);
        int count = (int)particleAmount.getValue();
        double baseSpeed = speed.getValue();
        double speedSpread = speedRandomness.getValue();
        double upward = upwardBoost.getValue();
        float baseSize = (float)particleSize.getValue();
        float sizeSpread = (float)sizeRandomness.getValue();
        float scale = getScale();
        
        for (int i = 0; i < count; i++) {
            double theta = random.nextDouble() * 2 * Math.PI;
            double phi = Math.acos(2 * random.nextDouble() - 1);
            double speedValue = baseSpeed + random.nextDouble() * speedSpread;
            
            double velX = speedValue * Math.sin(phi) * Math.cos(theta);
            double rawY = speedValue * Math.sin(phi) * Math.sin(theta);
            double velZ = speedValue * Math.cos(phi);
            double velY = additive ? rawY + (random.nextDouble() - 0.5) * upward : Math.abs(rawY) + upward;
            
            float particleSize = (baseSize + random.nextFloat() * sizeSpread) * scale;
            int particleColor = shadedColors[random.nextInt(shadedColors.length)];
            
            spinParticles.add(new SpinParticle(
                spawnPos,
                new Vector3d(velX, velY, velZ),
                particleSize,
                particleColor
            ));
        }
    }
    
    /**
     * Draws every simple particle as one textured quad inside a single translucent pass, with one
     * rotation fetched per frame and shared by all quads; each particle's fade alpha scales its
     * colour alpha.
     */
    private void renderSimpleParticles(MatrixStack matrixStack, Vector3d cameraPos) {
        if (!"".equals(getParticleType()) || simpleParticles.isEmpty()) return;
        
        Quaternion rotation = FeatureManager.mc.field_71460_t.func_215316_n().func_227995_f_();
        beginTranslucentPass();
        
        for (SimpleParticle particle : simpleParticles) {
            drawParticleQuad(matrixStack, particle.position, particle.size, particle.color, particle.alpha, cameraPos, rotation);
        }
        
        endTranslucentPass();
    }
    
    /**
     * For each particle, its trail points are drawn before its head, so the head quad lands on top
     * of its own trail.
     */
    private void renderTrailParticles(MatrixStack matrixStack, Vector3d cameraPos) {
        if (!"".equals(getParticleType()) || trailParticles.isEmpty()) return;
        
        Quaternion rotation = FeatureManager.mc.field_71460_t.func_215316_n().func_227995_f_();
        beginTranslucentPass();
        
        for (TrailParticle particle : trailParticles) {
            int trailSize = particle.trail.size();
            if (trailSize > 0) {
                // Draw from the tail towards the head so newer points are on top.
                for (int i = trailSize - 1; i >= 0; i--) {
                    TrailPoint trailPoint = particle.trail.get(i);
                    // Index 0 is the newest point, nearest the head, so progress grows toward the
                    // tail. With 10 points, i = 5 gives a colour factor of 0.875 and an alpha
                    // factor of 0.505; i = 9 keeps 0.595 of the colour and 0.109 of the alpha.
                    float progress = (float)i / trailSize;
                    float colorFactor = 1.0f - progress * progress * 0.5f;
                    float alphaFactor = 1.0f - progress * 0.99f;
                    
                    int color = scaleColor(particle.color, colorFactor);
                    color = scaleAlpha(color, trailPoint.alpha * alphaFactor);
                    
                    // Alpha is already folded into the colour, so 1.0 is passed to avoid scaling
                    // it a second time.
                    drawParticleQuad(matrixStack, trailPoint.position, trailPoint.size, color, 1.0f, cameraPos, rotation);
                }
            }
            
            // Head colour: alpha is scaled by the particle's fade alpha, then RGB is multiplied by
            // 1.6 with a cap of 255, so 100 becomes 160 and 200 becomes 255. The head is drawn at
            // 1.5 times the particle size.
            int headColor = scaleAlpha(particle.color, particle.alpha);
            headColor = scaleColorSafe(headColor, 1.6f);
            
            drawParticleQuad(matrixStack, particle.position, particle.size * 1.5f, headColor, 1.0f, cameraPos, rotation);
        }
        
        endTranslucentPass();
    }
    
    /**
     * Draws spin particles in three passes over the same list: a textured glow quad 2.3 times the
     * particle size, a wire cube with DST_COLOR blending, and a second wire cube with normal
     * blending. Texturing is turned off after the first pass and back on at the end, so the order
     * of the GL state calls here matters.
     */
    private void renderSpinParticles(MatrixStack matrixStack, Vector3d cameraPos) {
        if (!"".equals(getParticleType()) || spinParticles.isEmpty()) return;
        
        Quaternion rotation = FeatureManager.mc.field_71460_t.func_215316_n().func_227995_f_();
        beginTranslucentPass();
        
        for (SpinParticle particle : spinParticles) {
            int color = particle.color;
            int glowColor = scaleAlpha(color, 0.23529412f);
            float glowSize = particle.size * 2.3f;
            
            matrixStack.func_227860_a_();
            matrixStack.func_227861_a_(particle.position.field_72450_a - cameraPos.field_72450_a, particle.position.field_72448_b - cameraPos.field_72448_b, particle.position.field_72449_c - cameraPos.field_72449_c);
            // The glow quad takes only the RGB of glowColor; its alpha argument is the constant 60
            // out of 255.
            matrixStack.func_227863_a_(rotation);
            
            drawQuad(matrixStack, topkaTexture, getRed(glowColor), getGreen(glowColor), getBlue(glowColor), 60, glowSize, glowSize);
            matrixStack.func_227865_b_();
        }
        
        endTranslucentPass();
        RenderSystem.disableTexture();
        // DST_COLOR/ONE blending makes the result src·dst + dst, so a cube adds light in
        // proportion to what is already behind it, and a near-black edge adds almost nothing.
        beginAdditiveBlend();
        RenderSystem.lineWidth(1.0f);
        
        for (SpinParticle particle : spinParticles) {
            int glowColor = scaleAlpha(particle.color, 0.23529412f);
            matrixStack.func_227860_a_();
            matrixStack.func_227861_a_(particle.position.field_72450_a - cameraPos.field_72450_a, particle.position.field_72448_b - cameraPos.field_72448_b, particle.position.field_72449_c - cameraPos.field_72449_c);
            
            // The cube's orientation composes rotations by rotationX, rotationY and rotationZ
            // about three Vector3f constants, in that order. The third pass repeats the same
            // construction so that both cubes line up.
            Quaternion particleRotation = new Quaternion(0.0f, 0.0f, 0.0f, true);
            particleRotation.func_195890_a(Vector3f.field_229179_b_.func_229187_a_(particle.rotationX));
            particleRotation.func_195890_a(Vector3f.field_229181_d_.func_229187_a_(particle.rotationY));
            particleRotation.func_195890_a(Vector3f.field_229183_f_.func_229187_a_(particle.rotationZ));
            matrixStack.func_227863_a_(particleRotation);
            
            drawWireCube(matrixStack, particle.size, glowColor);
            matrixStack.func_227865_b_();
        }
        
        endAdditiveBlend();
        RenderSystem.enableBlend();
        RenderSystem.blendFuncSeparate(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA, GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
        RenderSystem.disableCull();
        
        // Dark colors vanish under the additive pass, so draw them again with normal blending.
        for (SpinParticle particle : spinParticles) {
            int edgeColor = particle.color;
            // Brightness is the average of the channels, and alpha is (50 - brightness) / 50 *
            // 255. A colour of (30, 30, 30) gets alpha 102, and any colour averaging 50 or more is
            // skipped.
            float brightness = (getRed(edgeColor) + getGreen(edgeColor) + getBlue(edgeColor)) / 3.0f;
            float invisibleBrightness = 50.0f;
            int alpha = (int)Math.max(0.0f, Math.min(255.0f, (invisibleBrightness - brightness) / invisibleBrightness * 255.0f));
            
            if (alpha <= 0) continue;
            // Shift and AND bind before OR, so this puts the computed alpha in the top byte and
            // keeps the edge colour's RGB bits.
            int invisibleColor = alpha << 24 | edgeColor & 0x00FFFFFF;
            
            matrixStack.func_227860_a_();
            matrixStack.func_227861_a_(particle.position.field_72450_a - cameraPos.field_72450_a, particle.position.field_72448_b - cameraPos.field_72448_b, particle.position.field_72449_c - cameraPos.field_72449_c);
            
            Quaternion particleRotation = new Quaternion(0.0f, 0.0f, 0.0f, true);
            particleRotation.func_195890_a(Vector3f.field_229179_b_.func_229187_a_(particle.rotationX));
            particleRotation.func_195890_a(Vector3f.field_229181_d_.func_229187_a_(particle.rotationY));
            particleRotation.func_195890_a(Vector3f.field_229183_f_.func_229187_a_(particle.rotationZ));
            matrixStack.func_227863_a_(particleRotation);
            
            drawWireCube(matrixStack, particle.size, invisibleColor);
            matrixStack.func_227865_b_();
        }
        
        // Restores culling, blending, texturing and line width after the last pass, and returns
        // the blend function to its default.
        RenderSystem.enableCull();
        RenderSystem.disableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.enableTexture();
        RenderSystem.lineWidth(1.0f);
    }
    
    /**
     * Positions a quad at the given position relative to cameraPos, applies the rotation, and
     * draws with a half-extent of size/2, so size is the full edge length. The colour's own alpha
     * is multiplied by the alpha argument, so 200 * 0.5 gives 100.
     */
    private void drawParticleQuad(MatrixStack matrixStack, Vector3d position, float size, int color, float alpha, Vector3d cameraPos, Quaternion rotation) {
        matrixStack.func_227860_a_();
        matrixStack.func_227861_a_(position.field_72450_a - cameraPos.field_72450_a, position.field_72448_b - cameraPos.field_72448_b, position.field_72449_c - cameraPos.field_72449_c);
        matrixStack.func_227863_a_(rotation);
        
        drawQuad(matrixStack, topkaTexture, getRed(color), getGreen(color), getBlue(color), (int)(getAlpha(color) * alpha), size * 0.5f, size * 0.5f);
        matrixStack.func_227865_b_();
    }
    
    /**
     * Binds the texture and emits one GL_QUADS quad centred on the current matrix origin, at z = 0
     * in local space. Corners run (-,-), (-,+), (+,+), (+,-) with texture coordinates (0,0),
     * (0,1), (1,1), (1,0), and all four vertices share one colour.
     */
    private void drawQuad(MatrixStack matrixStack, ResourceLocation texture, int red, int green, int blue, int alpha, float halfWidth, float halfHeight) {
        FeatureManager.mc.func_110434_K().func_110577_a(texture);
        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();
        Matrix4f matrix4f = matrixStack.func_227866_c_().func_227870_a_();
        
        buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_227851_o_);
        buffer.func_227888_a_(matrix4f, -halfWidth, -halfHeight, 0.0f).func_225586_a_(red, green, blue, alpha).func_225583_a_(0.0f, 0.0f).func_181675_d();
        buffer.func_227888_a_(matrix4f, -halfWidth, halfHeight, 0.0f).func_225586_a_(red, green, blue, alpha).func_225583_a_(0.0f, 1.0f).func_181675_d();
        buffer.func_227888_a_(matrix4f, halfWidth, halfHeight, 0.0f).func_225586_a_(red, green, blue, alpha).func_225583_a_(1.0f, 1.0f).func_181675_d();
        buffer.func_227888_a_(matrix4f, halfWidth, -halfHeight, 0.0f).func_225586_a_(red, green, blue, alpha).func_225583_a_(1.0f, 0.0f).func_181675_d();
        tessellator.func_78381_a();
    }
    
    /**
     * Like drawQuad, but every position is negated on both axes while the texture coordinates keep
     * their order, so the texture appears turned 180 degrees compared with drawQuad.
     */
    private void drawMirroredQuad(MatrixStack matrixStack, ResourceLocation texture, int red, int green, int blue, int alpha, float halfWidth, float halfHeight) {
        FeatureManager.mc.func_110434_K().func_110577_a(texture);
        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();
        Matrix4f matrix4f = matrixStack.func_227866_c_().func_227870_a_();
        
        buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_227851_o_);
        buffer.func_227888_a_(matrix4f, halfWidth, halfHeight, 0.0f).func_225586_a_(red, green, blue, alpha).func_225583_a_(0.0f, 0.0f).func_181675_d();
        buffer.func_227888_a_(matrix4f, halfWidth, -halfHeight, 0.0f).func_225586_a_(red, green, blue, alpha).func_225583_a_(0.0f, 1.0f).func_181675_d();
        buffer.func_227888_a_(matrix4f, -halfWidth, -halfHeight, 0.0f).func_225586_a_(red, green, blue, alpha).func_225583_a_(1.0f, 1.0f).func_181675_d();
        buffer.func_227888_a_(matrix4f, -halfWidth, halfHeight, 0.0f).func_225586_a_(red, green, blue, alpha).func_225583_a_(1.0f, 0.0f).func_181675_d();
        tessellator.func_78381_a();
    }
    
    /**
     * Emits the 12 edges of a cube centred on the matrix origin with edge length size, as 24
     * GL_LINES vertices. Corners 0 to 3 form the face at -half on the second axis, 4 to 7 the face
     * at +half, and the last four pairs join the two faces. No texture is bound here, so callers
     * turn texturing off first, as renderSpinParticles does.
     */
    private void drawWireCube(MatrixStack matrixStack, float size, int color) {
        float half = size * 0.5f;
        
        float[][] corners = new float[][]{
            {-half, -half, -half}, {half, -half, -half}, {half, -half, half}, {-half, -half, half},
            {-half, half, -half}, {half, half, -half}, {half, half, half}, {-half, half, half}
        };
        
        int[][] edges = new int[][]{
            {0, 1}, {1, 2}, {2, 3}, {3, 0}, {4, 5}, {5, 6}, {6, 7}, {7, 4}, {0, 4}, {1, 5}, {2, 6}, {3, 7}
        };
        
        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();
        Matrix4f matrix4f = matrixStack.func_227866_c_().func_227870_a_();
        
        buffer.func_181668_a(GL11.GL_LINES, DefaultVertexFormats.field_181706_f);
        
        int red = getRed(color);
        int green = getGreen(color);
        int blue = getBlue(color);
        int alpha = getAlpha(color);
        
        for (int[] edge : edges) {
            float[] start = corners[edge[0]];
            float[] end = corners[edge[1]];
            buffer.func_227888_a_(matrix4f, start[0], start[1], start[2]).func_225586_a_(red, green, blue, alpha).func_181675_d();
            buffer.func_227888_a_(matrix4f, end[0], end[1], end[2]).func_225586_a_(red, green, blue, alpha).func_181675_d();
        }
        
        tessellator.func_78381_a();
    }
    
    /**
     * Standard alpha blending with separate alpha factors, no culling, and depth writes off, so
     * overlapping translucent quads in one pass don't hide each other through the depth buffer.
     * endTranslucentPass must follow to turn depth writes back on, or the setting carries into
     * whatever is drawn next.
     */
    private void beginTranslucentPass() {
        RenderSystem.enableBlend();
        RenderSystem.blendFuncSeparate(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA, GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
        RenderSystem.disableCull();
        RenderSystem.depthMask(false);
    }
    
    private void endTranslucentPass() {
        RenderSystem.depthMask(true);
        RenderSystem.enableCull();
        RenderSystem.disableBlend();
        RenderSystem.defaultBlendFunc();
    }
    
    /**
     * Unlike the translucent pass, this one leaves depth writes unchanged; endAdditiveBlend undoes
     * only the blend and cull changes.
     */
    private void beginAdditiveBlend() {
        RenderSystem.enableBlend();
        RenderSystem.blendFuncSeparate(GlStateManager.SourceFactor.DST_COLOR, GlStateManager.DestFactor.ONE, GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ONE);
        RenderSystem.disableCull();
    }
    
    private void endAdditiveBlend() {
        RenderSystem.enableCull();
        RenderSystem.disableBlend();
        RenderSystem.defaultBlendFunc();
    }
    
    /**
     * The colour helpers read packed ARGB ints: alpha in bits 24 to 31, red in 16 to 23, green in
     * 8 to 15 and blue in 0 to 7. Masking with 0xFF after the shift drops the sign bits that >>
     * carries down from a high alpha.
     */
    private int getRed(int color) {
        return color >> 16 & 0xFF;
    }
    
    private int getGreen(int color) {
        return color >> 8 & 0xFF;
    }
    
    private int getBlue(int color) {
        return color & 0xFF;
    }
    
    private int getAlpha(int color) {
        return color >> 24 & 0xFF;
    }
    
    /**
     * Clamps the multiplier to 0..1 and rescales only the alpha byte: 0x80FF0000 with 0.5 becomes
     * 0x40FF0000, and a multiplier of 2 leaves alpha unchanged.
     */
    private int scaleAlpha(int color, float multiplier) {
        int alpha = color >> 24 & 0xFF;
        alpha = (int)(alpha * Math.max(0.0f, Math.min(1.0f, multiplier)));
        return color & 0xFFFFFF | alpha << 24;
    }
    
    /**
     * Multiplies each RGB channel by the factor with a cap of 255 and keeps alpha, so a factor of
     * 0.875 turns red 200 into 175.
     */
    private int scaleColor(int color, float multiplier) {
        int alpha = getAlpha(color);
        int red = Math.min(255, (int)(getRed(color) * multiplier));
        int green = Math.min(255, (int)(getGreen(color) * multiplier));
        int blue = Math.min(255, (int)(getBlue(color) * multiplier));
        return alpha << 24 | red << 16 | green << 8 | blue;
    }
    
    /**
     * Same arithmetic as scaleColor; used here for brightening the trail head.
     */
    private int scaleColorSafe(int color, float multiplier) {
        int alpha = color >> 24 & 0xFF;
        int red = (int)((color >> 16 & 0xFF) * multiplier);
        red = Math.min(red, 255);
        int green = (int)((color >> 8 & 0xFF) * multiplier);
        green = Math.min(green, 255);
        int blue = (int)((color & 0xFF) * multiplier);
        blue = Math.min(blue, 255);
        return alpha << 24 | red << 16 | green << 8 | blue;
    }
    
    /**
     * Particle that moves like SimpleParticle and also turns about three axes at rates tied to its
     * launch speed. Its spin decays under drag and is zeroed when it comes to rest on the ground.
     */
    class SpinParticle implements MovingParticle {
        
        private Vector3d position;
        private Vector3d velocity;
        private float size;
        private final float initialSize;
        private final int color;
        private float alpha = 1.0f;
        private float rotationX = 0.0f;
        private float rotationY = 0.0f;
        private float rotationZ = 0.0f;
        private float spinX;
        private float spinY;
        private float spinZ;
        private final long spawnTime;
        private boolean onGround = false;
        private int bounces = 0;
        
        SpinParticle(Vector3d position, Vector3d velocity, float initialSize, int color) {
            this.position = position;
            this.velocity = velocity;
            this.size = 0.01f;
            this.initialSize = initialSize;
            this.color = color;
            this.spawnTime = System.currentTimeMillis();
            double speedLength = velocity.func_72433_c();
            // Each spin rate lies in [-3, 3) times the launch speed, so a speed of 0.2 gives rates
            // between -0.6 and 0.6.
            this.spinX = (float)((Math.random() - 0.5) * speedLength * 6.0);
            this.spinY = (float)((Math.random() - 0.5) * speedLength * 6.0);
            this.spinZ = (float)((Math.random() - 0.5) * speedLength * 6.0);
        }
        
        @Override
        public Vector3d getPosition() {
            return this.position;
        }
        
        @Override
        public void setPosition(Vector3d position) {
            this.position = position;
        }
        
        @Override
        public float getSize() {
            return this.size;
        }
        
        @Override
        public Vector3d getVelocity() {
            return this.velocity;
        }
        
        @Override
        public void setVelocity(Vector3d velocity) {
            this.velocity = velocity;
        }
        
        @Override
        public void setGrounded(boolean onGround) {
            this.onGround = onGround;
        }
        
        @Override
        public int getBounces() {
            return this.bounces;
        }
        
        @Override
        public void setBounces(int bounces) {
            this.bounces = bounces;
        }
        
        /**
         * Updates size and alpha first, then velocity (drag only in additive mode, full physics
         * otherwise), then rotation from the new velocity, and finally moves by velocity times
         * partialTicks. updateParticles runs collision afterwards, and that may overwrite the
         * position and velocity set here.
         */
        void update(float partialTicks, double fadeInTime, double lifeTime, double fadeOutTime, boolean additive) {
            this.updateSize(fadeInTime, lifeTime, fadeOutTime);
            if (additive) {
                this.applyDrag(partialTicks);
            } else {
                this.applyPhysics(partialTicks);
            }
            this.applyRotation(partialTicks);
            this.position = this.position.func_178787_e(this.velocity.func_186678_a(partialTicks));
        }
        
        boolean isDead(double fadeInTime, double lifeTime, double fadeOutTime) {
            // Total life is the hold time max(lifeTime, fadeInTime + fadeOutTime) plus
            // fadeOutTime; with 400 ms for each setting that is max(400, 800) + 400 = 1200 ms.
            double totalTime = Math.max(lifeTime, fadeInTime + fadeOutTime) + fadeOutTime;
            return System.currentTimeMillis() - this.spawnTime > totalTime || this.alpha <= 0.0f;
        }
        
        /**
         * Three phases by elapsed milliseconds: cubic growth from 0.01 during fade-in, full size
         * until the hold time, then a cubic shrink with alpha falling as a square. With 400 ms
         * settings, 200 ms gives size 0.01 + (initial - 0.01) * 0.125; at 1000 ms fadeProgress is
         * 0.5, the size is initial * 0.125 and alpha is 0.25.
         */
        private void updateSize(double fadeInTime, double lifeTime, double fadeOutTime) {
            long elapsedTime = System.currentTimeMillis() - this.spawnTime;
            if (elapsedTime < fadeInTime) {
                float progress = (float)(elapsedTime / fadeInTime);
                this.size = 0.01f + (this.initialSize - 0.01f) * (progress * progress * progress);
            } else {
                double phaseTime = Math.max(lifeTime, fadeInTime + fadeOutTime);
                if (elapsedTime >= phaseTime) {
                    float fadeProgress = 1.0f - (float)Math.min((elapsedTime - phaseTime) / fadeOutTime, 1.0);
                    this.size = this.initialSize * (fadeProgress * fadeProgress * fadeProgress);
                    this.alpha = fadeProgress * fadeProgress;
                } else {
                    this.size = this.initialSize;
                }
            }
        }
        
        /**
         * In the air: gravity of 0.03 reduced by up to 20 % as speed approaches 0.9, quadratic
         * drag of 0.01 * speed² against the motion, then 0.5 % air drag per unit step; at speed
         * 0.45 gravity is 0.03 * (1 - 0.5 * 0.2) = 0.027. On the ground, no gravity applies: the
         * outer components scale by 0.45, y by 1.1 and spin by 0.88 per step, and motion and spin
         * are zeroed once speed and |y| both fall below 0.203.
         */
        private void applyPhysics(float partialTicks) {
            if (!this.onGround) {
                double speedLength = this.velocity.func_72433_c();
                double gravity = 0.03 * (1.0 - Math.min(speedLength / 0.9, 1.0) * 0.2);
                this.velocity = this.velocity.func_72441_c(0.0, -gravity * partialTicks, 0.0);
                if (speedLength > 0.001) {
                    double dragCoef = 0.01 * speedLength * speedLength;
                    Vector3d dragVec = this.velocity.func_72432_b().func_186678_a(-1.0);
                    this.velocity = this.velocity.func_178787_e(dragVec.func_186678_a(dragCoef * partialTicks));
                }
                double airDrag = Math.pow(0.995, partialTicks);
                this.velocity = this.velocity.func_186678_a(airDrag);
            } else {
                double groundDrag = Math.pow(0.45, partialTicks);
                double yFriction = Math.pow(1.1, partialTicks);
                this.velocity = this.velocity.func_216372_d(groundDrag, yFriction, groundDrag);
                float spinDrag = (float)Math.pow(0.88, partialTicks);
                this.spinX *= spinDrag;
                this.spinY *= spinDrag;
                this.spinZ *= spinDrag;
                if (this.velocity.func_72433_c() < 0.203 && Math.abs(this.velocity.field_72448_b) < 0.203) {
                    this.velocity = Vector3d.field_186680_a;
                    this.spinZ = 0.0f;
                    this.spinY = 0.0f;
                    this.spinX = 0.0f;
                }
            }
        }
        
        /**
         * Additive-mode motion: no gravity or collision; velocity shrinks by 0.6 % and spin by 3 %
         * per unit step, so particles coast outward and slow down.
         */
        private void applyDrag(float partialTicks) {
            double drag = Math.pow(0.994, partialTicks);
            this.velocity = this.velocity.func_186678_a(drag);
            float spinDrag = (float)Math.pow(0.97, partialTicks);
            this.spinX *= spinDrag;
            this.spinY *= spinDrag;
            this.spinZ *= spinDrag;
        }
        
        /**
         * The angle change per step is spin * speed * 2.5 in the air or * 2.0 on the ground, so
         * rotation slows with the particle and stops once its velocity is zeroed. A spin of 0.6 at
         * speed 0.2 in the air adds 0.3 per unit step.
         */
        private void applyRotation(float partialTicks) {
            double speedLength = this.velocity.func_72433_c();
            double rotationSpeed = this.onGround ? speedLength * 2.0 : speedLength * 2.5;
            this.rotationX = (float)(this.rotationX + this.spinX * rotationSpeed * partialTicks);
            this.rotationY = (float)(this.rotationY + this.spinY * rotationSpeed * partialTicks);
            this.rotationZ = (float)(this.rotationZ + this.spinZ * rotationSpeed * partialTicks);
        }
    }
    
    /**
     * A head that moves like SimpleParticle, plus a list of fading points laid down along its
     * path. trailHead marks where the last point was placed, and index 0 of trail holds the newest
     * point.
     */
    class TrailParticle implements MovingParticle {
        
        private Vector3d position;
        private Vector3d velocity;
        private float size;
        private final float initialSize;
        private final int color;
        private float alpha = 1.0f;
        private final long spawnTime;
        private boolean onGround = false;
        private int bounces = 0;
        private final List<TrailPoint> trail = new ArrayList<>();
        /**
         * The point the next spacing step is measured from; after each updateTrail it lags
         * position by less than one step.
         */
        private Vector3d trailHead;
        
        TrailParticle(Vector3d position, Vector3d velocity, float initialSize, int color) {
            this.position = position;
            this.velocity = velocity;
            this.size = 0.01f;
            this.initialSize = initialSize;
            this.color = color;
            this.spawnTime = System.currentTimeMillis();
            this.trailHead = position;
        }
        
        void update(float partialTicks, double fadeInTime, double lifeTime, double fadeOutTime, boolean additive) {
            this.updateSize(fadeInTime, lifeTime, fadeOutTime);
            if (additive) {
                this.applyDrag(partialTicks);
            } else {
                this.applyPhysics(partialTicks);
            }
            this.position = this.position.func_178787_e(this.velocity.func_186678_a(partialTicks));
            // The trail is extended after the move, so the new points cover the distance just
            // travelled.
            this.updateTrail();
        }
        
        boolean isDead(double fadeInTime, double lifeTime, double fadeOutTime) {
            double totalTime = Math.max(lifeTime, fadeInTime + fadeOutTime) + fadeOutTime;
            // A finished head also needs an empty trail before removal. updateTrail multiplies
            // every point by the head alpha, so once that alpha reaches 0 the trail is emptied on
            // the next update.
            return (System.currentTimeMillis() - this.spawnTime > totalTime || this.alpha <= 0.0f) && this.trail.isEmpty();
        }
        
        @Override
        public Vector3d getPosition() {
            return this.position;
        }
        
        @Override
        public void setPosition(Vector3d position) {
            this.position = position;
        }
        
        @Override
        public float getSize() {
            return this.size;
        }
        
        @Override
        public Vector3d getVelocity() {
            return this.velocity;
        }
        
        @Override
        public void setVelocity(Vector3d velocity) {
            this.velocity = velocity;
        }
        
        @Override
        public void setGrounded(boolean onGround) {
            this.onGround = onGround;
        }
        
        @Override
        public int getBounces() {
            return this.bounces;
        }
        
        @Override
        public void setBounces(int bounces) {
            this.bounces = bounces;
        }
        
        // Adds evenly spaced points behind the particle, then fades and trims the trail.
        private void updateTrail() {
            // Spacing is the current size but at least 0.001, and points are placed every 0.2
            // spacings. With size 0.1 the step is 0.02: if the head is 0.07 past trailHead, points
            // go down at 0.02, 0.04 and 0.06, trailHead advances by 0.06, and the remaining 0.01
            // carries into the next frame.
            double trailSpacing = Math.max(0.001, this.size);
            double distanceThreshold = trailSpacing * 0.19999998807907104;
            double distance = this.trailHead.func_72438_d(this.position);
            int segments = (int)Math.floor(distance / distanceThreshold);
            if (distance >= distanceThreshold && segments > 0) {
                Vector3d direction = this.position.func_178788_d(this.trailHead).func_72432_b();
                for (int i = 0; i < segments; ++i) {
                    Vector3d segment = this.trailHead.func_178787_e(direction.func_186678_a(distanceThreshold * (i + 1)));
                    // Inserting at index 0 on each pass leaves the point placed last, the one
                    // closest to the head, first in the list.
                    this.trail.add(0, new TrailPoint(segment, (float)trailSpacing, this.alpha));
                }
                this.trailHead = this.trailHead.func_178787_e(direction.func_186678_a(distanceThreshold * segments));
            }
            // Rebuilds the trail every frame. distToParticle is compared with 100 and its square
            // root feeds the fade, so it is a squared distance: points over 10 blocks away are
            // dropped, and each kept point's alpha is multiplied by 1 - distance/10 and by the
            // head alpha. These factors compound each frame, so a point staying 2 blocks away
            // loses 20 % per frame until it falls below 0.01.
            if (!this.trail.isEmpty()) {
                double maxDistance = 100.0;
                List<TrailPoint> newTrail = new ArrayList<>();
                for (TrailPoint point : this.trail) {
                    double distToParticle = point.position.func_72436_e(this.position);
                    if (distToParticle > maxDistance) continue;
                    float distanceAlpha = Math.max(0.0f, Math.min(1.0f, 1.0f - (float)Math.sqrt(distToParticle) / 10.0f));
                    float finalAlpha = point.alpha * distanceAlpha * this.alpha;
                    if (finalAlpha > 0.01f) {
                        newTrail.add(new TrailPoint(point.position, point.size, finalAlpha));
                    }
                }
                this.trail.clear();
                this.trail.addAll(newTrail);
            }
            // Caps the trail at 40 points while the head moves slower than 0.5 and at 80
            // otherwise, trimming from the end, where the oldest points sit.
            int maxTrailLength = this.velocity.func_72433_c() < 0.5 ? 40 : 80;
            while (this.trail.size() > maxTrailLength) {
                this.trail.remove(this.trail.size() - 1);
            }
        }
        
        /**
         * Same phases as the spin particle's version; here the hold phase also resets alpha to 1.
         */
        private void updateSize(double fadeInTime, double lifeTime, double fadeOutTime) {
            long elapsedTime = System.currentTimeMillis() - this.spawnTime;
            if (elapsedTime < fadeInTime) {
                float progress = (float)(elapsedTime / fadeInTime);
                this.size = 0.01f + (this.initialSize - 0.01f) * (progress * progress * progress);
            } else {
                double phaseTime = Math.max(lifeTime, fadeInTime + fadeOutTime);
                if (elapsedTime >= phaseTime) {
                    float fadeProgress = 1.0f - (float)Math.min((elapsedTime - phaseTime) / fadeOutTime, 1.0);
                    this.size = this.initialSize * (fadeProgress * fadeProgress * fadeProgress);
                    this.alpha = fadeProgress * fadeProgress;
                } else {
                    this.size = this.initialSize;
                    this.alpha = 1.0f;
                }
            }
        }
        
        /**
         * Same physics as the other kinds without spin; the drag vector is built in one step as
         * the normalized velocity times -dragCoef * partialTicks.
         */
        private void applyPhysics(float partialTicks) {
            if (!this.onGround) {
                double speedLength = this.velocity.func_72433_c();
                double gravity = 0.03 * (1.0 - Math.min(speedLength / 0.9, 1.0) * 0.2);
                this.velocity = this.velocity.func_72441_c(0.0, -gravity * partialTicks, 0.0);
                if (speedLength > 0.001) {
                    double dragCoef = 0.01 * speedLength * speedLength;
                    Vector3d dragVec = this.velocity.func_72432_b().func_186678_a(-dragCoef * partialTicks);
                    this.velocity = this.velocity.func_178787_e(dragVec);
                }
                double airDrag = Math.pow(0.995, partialTicks);
                this.velocity = this.velocity.func_186678_a(airDrag);
            } else {
                double groundDrag = Math.pow(0.45, partialTicks);
                double yFriction = Math.pow(1.1, partialTicks);
                this.velocity = this.velocity.func_216372_d(groundDrag, yFriction, groundDrag);
                if (this.velocity.func_72433_c() < 0.203 && Math.abs(this.velocity.field_72448_b) < 0.203) {
                    this.velocity = Vector3d.field_186680_a;
                }
            }
        }
        
        private void applyDrag(float partialTicks) {
            double drag = Math.pow(0.994, partialTicks);
            this.velocity = this.velocity.func_186678_a(drag);
        }
    }
    
    /**
     * Snapshot of one trail position. All its fields are final, so updateTrail replaces points
     * instead of editing them.
     */
    static class TrailPoint {
        
        final Vector3d position;
        final float size;
        final float alpha;
        
        TrailPoint(Vector3d position, float size, float alpha) {
            this.position = position;
            this.size = size;
            this.alpha = alpha;
        }
    }
    
    /**
     * Plain particle that grows in, falls and bounces through ParticleCollision outside additive
     * mode or coasts with drag in additive mode, then shrinks and fades; renderSimpleParticles
     * draws it as one textured quad.
     */
    class SimpleParticle implements MovingParticle {
        
        private Vector3d position;
        private Vector3d velocity;
        private float size;
        private final float initialSize;
        private final int color;
        private float alpha = 1.0f;
        private final long spawnTime;
        private boolean onGround = false;
        /**
         * Raised by applyGroundBounce; after two bounces the next landing grounds the particle.
         */
        private int bounces = 0;
        
        SimpleParticle(Vector3d position, Vector3d velocity, float initialSize, int color) {
            this.position = position;
            this.velocity = velocity;
            this.size = 0.01f;
            this.initialSize = initialSize;
            this.color = color;
            this.spawnTime = System.currentTimeMillis();
        }
        
        @Override
        public Vector3d getPosition() {
            return this.position;
        }
        
        @Override
        public void setPosition(Vector3d position) {
            this.position = position;
        }
        
        @Override
        public float getSize() {
            return this.size;
        }
        
        @Override
        public Vector3d getVelocity() {
            return this.velocity;
        }
        
        @Override
        public void setVelocity(Vector3d velocity) {
            this.velocity = velocity;
        }
        
        @Override
        public void setGrounded(boolean onGround) {
            this.onGround = onGround;
        }
        
        @Override
        public int getBounces() {
            return this.bounces;
        }
        
        @Override
        public void setBounces(int bounces) {
            this.bounces = bounces;
        }
        
        void update(float partialTicks, double fadeInTime, double lifeTime, double fadeOutTime, boolean additive) {
            this.updateSize(fadeInTime, lifeTime, fadeOutTime);
            if (additive) {
                this.applyDrag(partialTicks);
            } else {
                this.applyPhysics(partialTicks);
            }
            this.position = this.position.func_178787_e(this.velocity.func_186678_a(partialTicks));
        }
        
        boolean isDead(double fadeInTime, double lifeTime, double fadeOutTime) {
            double totalTime = Math.max(lifeTime, fadeInTime + fadeOutTime) + fadeOutTime;
            return System.currentTimeMillis() - this.spawnTime > totalTime || this.alpha <= 0.0f;
        }
        
        private void updateSize(double fadeInTime, double lifeTime, double fadeOutTime) {
            long elapsedTime = System.currentTimeMillis() - this.spawnTime;
            if (elapsedTime < fadeInTime) {
                float progress = (float)(elapsedTime / fadeInTime);
                this.size = 0.01f + (this.initialSize - 0.01f) * (progress * progress * progress);
            } else {
                double phaseTime = Math.max(lifeTime, fadeInTime + fadeOutTime);
                if (elapsedTime >= phaseTime) {
                    float fadeProgress = 1.0f - (float)Math.min((elapsedTime - phaseTime) / fadeOutTime, 1.0);
                    this.size = this.initialSize * (fadeProgress * fadeProgress * fadeProgress);
                    this.alpha = fadeProgress * fadeProgress;
                } else {
                    this.size = this.initialSize;
                    this.alpha = 1.0f;
                }
            }
        }
        
        /**
         * While onGround is true no gravity is applied; only ParticleCollision changes that flag.
         */
        private void applyPhysics(float partialTicks) {
            if (!this.onGround) {
                double speedLength = this.velocity.func_72433_c();
                double gravity = 0.03 * (1.0 - Math.min(speedLength / 0.9, 1.0) * 0.2);
                this.velocity = this.velocity.func_72441_c(0.0, -gravity * partialTicks, 0.0);
                if (speedLength > 0.001) {
                    double dragCoef = 0.01 * speedLength * speedLength;
                    Vector3d dragVec = this.velocity.func_72432_b().func_186678_a(-1.0);
                    this.velocity = this.velocity.func_178787_e(dragVec.func_186678_a(dragCoef * partialTicks));
                }
                double airDrag = Math.pow(0.995, partialTicks);
                this.velocity = this.velocity.func_186678_a(airDrag);
            } else {
                double groundDrag = Math.pow(0.45, partialTicks);
                double yFriction = Math.pow(1.1, partialTicks);
                this.velocity = this.velocity.func_216372_d(groundDrag, yFriction, groundDrag);
                if (this.velocity.func_72433_c() < 0.203 && Math.abs(this.velocity.field_72448_b) < 0.203) {
                    this.velocity = Vector3d.field_186680_a;
                }
            }
        }
        
        private void applyDrag(float partialTicks) {
            double drag = Math.pow(0.994, partialTicks);
            this.velocity = this.velocity.func_186678_a(drag);
        }
    }
    
    /**
     * Particle with its own lifetime timer, built either velocity-driven (first constructor) or
     * anchored (second). updateParticles removes it once lifeTimer reaches lifeMillis, and
     * renderPhysicsParticles fades it linearly over that span.
     */
    static class PhysicsParticle implements MovingParticle {
        
        final TimerUtil lifeTimer;
        final int lifeMillis;
        private final boolean anchored;
        private Vector3d position;
        private Vector3d velocity;
        private final float size;
        private boolean onGround;
        private int bounces;
        private final double anchorX;
        private final double anchorY;
        private final double anchorZ;
        private final double targetX;
        private final double targetY;
        private final double targetZ;
        private final SmoothValue offsetX;
        private final SmoothValue offsetY;
        private final SmoothValue offsetZ;
        
        /**
         * Velocity-driven form: the anchor and target fields are zero and the SmoothValue offsets
         * stay null, which works only because update touches them when anchored is true.
         */
        PhysicsParticle(Vector3d position, Vector3d velocity, float size, int lifeMillis) {
            this.lifeTimer = new TimerUtil();
            this.onGround = false;
            this.bounces = 0;
            this.anchored = false;
            this.position = position;
            this.velocity = velocity;
            this.size = size;
            this.lifeMillis = lifeMillis;
            this.anchorX = 0.0;
            this.anchorY = 0.0;
            this.anchorZ = 0.0;
            this.targetX = 0.0;
            this.targetY = 0.0;
            this.targetZ = 0.0;
            this.offsetX = null;
            this.offsetY = null;
            this.offsetZ = null;
        }
        
        // Anchored particle: eases from its anchor towards the target offset.
        PhysicsParticle(double x, double y, double z, double targetX, double targetY, double targetZ, float size, int lifeMillis) {
            this.lifeTimer = new TimerUtil();
            this.onGround = false;
            this.bounces = 0;
            this.anchored = true;
            this.anchorX = x;
            this.anchorY = y;
            this.anchorZ = z;
            this.targetX = targetX;
            this.targetY = targetY;
            this.targetZ = targetZ;
            this.size = size;
            this.lifeMillis = lifeMillis;
            // Starts at the anchor with velocity Vector3d.field_186680_a; each axis gets its own
            // SmoothValue built with 0.003, and update sets its target on every call.
            this.position = new Vector3d(x, y, z);
            this.velocity = Vector3d.field_186680_a;
            float speed = 0.003f;
            this.offsetX = new SmoothValue(speed);
            this.offsetY = new SmoothValue(speed);
            this.offsetZ = new SmoothValue(speed);
        }
        
        @Override
        public Vector3d getPosition() {
            return this.position;
        }
        
        @Override
        public void setPosition(Vector3d position) {
            this.position = position;
        }
        
        @Override
        public float getSize() {
            return this.size;
        }
        
        @Override
        public Vector3d getVelocity() {
            return this.velocity;
        }
        
        @Override
        public void setVelocity(Vector3d velocity) {
            this.velocity = velocity;
        }
        
        @Override
        public void setGrounded(boolean onGround) {
            this.onGround = onGround;
        }
        
        @Override
        public int getBounces() {
            return this.bounces;
        }
        
        @Override
        public void setBounces(int bounces) {
            this.bounces = bounces;
        }
        
        /**
         * Anchored: position is rebuilt from the anchor plus the three offsets on each call, so
         * velocity, partialTicks and any position set by collision have no lasting effect.
         * Velocity-driven: gravity and quadratic drag apply even when grounded, followed by air or
         * ground damping and then the move by velocity times partialTicks.
         */
        void update(float partialTicks) {
            if (this.anchored) {
                this.offsetX.to = (float)this.targetX;
                this.offsetY.to = (float)this.targetY;
                this.offsetZ.to = (float)this.targetZ;
                this.position = new Vector3d(this.anchorX + this.offsetX.getValue(), this.anchorY + this.offsetY.getValue(), this.anchorZ + this.offsetZ.getValue());
            } else {
                double speedLength = this.velocity.func_72433_c();
                double gravity = 0.03 * (1.0 - Math.min(speedLength / 0.9, 1.0) * 0.2);
                this.velocity = this.velocity.func_72441_c(0.0, -gravity * partialTicks, 0.0);
                if (speedLength > 0.001) {
                    double dragCoef = 0.01 * speedLength * speedLength;
                    Vector3d dragVec = this.velocity.func_72432_b().func_186678_a(-1.0);
                    this.velocity = this.velocity.func_178787_e(dragVec.func_186678_a(dragCoef * partialTicks));
                }
                if (!this.onGround) {
                    double airDrag = Math.pow(0.995, partialTicks);
                    this.velocity = this.velocity.func_186678_a(airDrag);
                } else {
                    double groundDrag = Math.pow(0.45, partialTicks);
                    double yFriction = Math.pow(1.1, partialTicks);
                    this.velocity = this.velocity.func_216372_d(groundDrag, yFriction, groundDrag);
                    if (this.velocity.func_72433_c() < 0.203 && Math.abs(this.velocity.field_72448_b) < 0.203) {
                        this.velocity = Vector3d.field_186680_a;
                    }
                }
                this.position = this.position.func_178787_e(this.velocity.func_186678_a(partialTicks));
            }
        }
    }
    
    /**
     * Static helpers that test a particle's move against block shapes and adjust its position and
     * velocity. updateParticles calls moveAndCollide after the particle has already moved to
     * predictedPos.
     */
    static class ParticleCollision {

        private ParticleCollision() {
        }
        
        /**
         * Builds a cube of half-width r = size/2 around predictedPos and checks the blocks it
         * overlaps. If nothing is hit, the particle keeps predictedPos. The first hit is resolved
         * by collideWithBox and ends the search, so at most one face is handled per frame.
         */
        private static <T extends MovingParticle> void moveAndCollide(T particle, Vector3d oldPos, Vector3d predictedPos, World world) {
            float r = particle.getSize() * 0.5f;
            AxisAlignedBB box = new AxisAlignedBB(
                predictedPos.field_72450_a - r, predictedPos.field_72448_b - r, predictedPos.field_72449_c - r,
                predictedPos.field_72450_a + r, predictedPos.field_72448_b + r, predictedPos.field_72449_c + r
            );
            int minX = (int)Math.floor(box.field_72340_a);
            int maxX = (int)Math.floor(box.field_72336_d);
            int minY = (int)Math.floor(box.field_72338_b);
            int maxY = (int)Math.floor(box.field_72337_e);
            int minZ = (int)Math.floor(box.field_72339_c);
            int maxZ = (int)Math.floor(box.field_72334_f);
            // Counts the blocks the box covers: x 3..4, one y level and z 5..6 give 2 * 1 * 2 = 4,
            // while a box covering 5 blocks on each axis gives 125 and takes the early exit.
            int volume = (maxX - minX + 1) * (maxY - minY + 1) * (maxZ - minZ + 1);
            // Too many blocks to test: keep the previous position instead.
            if (volume > 64) {
                // Reverting to oldPos undoes the whole move for this frame, and the bounce rules
                // are still applied to the current velocity.
                particle.setPosition(oldPos);
                applyGroundBounce(particle);
                return;
            }
            BlockPos.Mutable blockPos = new BlockPos.Mutable();
            boolean hasCollision = false;
            // The x and z loops stop as soon as hasCollision is set; the y loop and the loop over
            // shape boxes break right after the hit.
            for (int x = minX; x <= maxX && !hasCollision; ++x) {
                for (int z = minZ; z <= maxZ && !hasCollision; ++z) {
                    for (int y = minY; y <= maxY; ++y) {
                        blockPos.func_181079_c(x, y, z);
                        BlockState state = world.func_180495_p(blockPos);
                        if (state.func_196958_f()) continue;
                        VoxelShape shape = state.func_196952_d(world, blockPos);
                        if (shape.func_197766_b()) continue;
                        for (AxisAlignedBB aabb : shape.func_197756_d()) {
                            // Each box of the block's shape is shifted by (x, y, z) before being
                            // compared with the particle box.
                            AxisAlignedBB worldAabb = aabb.func_72317_d(x, y, z);
                            // A box that overlaps but crosses no face according to collideWithBox
                            // is ignored, so a particle that starts inside a block is not pushed
                            // out.
                            if (!box.func_72326_a(worldAabb) || !collideWithBox(particle, oldPos, predictedPos, worldAabb, r)) continue;
                            hasCollision = true;
                            Vector3d fixed = particle.getPosition();
                            box = new AxisAlignedBB(
                                fixed.field_72450_a - r, fixed.field_72448_b - r, fixed.field_72449_c - r,
                                fixed.field_72450_a + r, fixed.field_72448_b + r, fixed.field_72449_c + r
                            );
                            break;
                        }
                        if (hasCollision) break;
                    }
                }
            }
        }
        
        /**
         * Decides which face of the box the move from oldPos to newPos crossed, checked in
         * priority order: y first, then x only when the x move exceeds the z move, then z. Each
         * branch snaps the particle outside that face, adjusts its velocity and returns true;
         * moves of 0.001 or less on an axis are ignored for that axis.
         */
        private static <T extends MovingParticle> boolean collideWithBox(T particle, Vector3d oldPos, Vector3d newPos, AxisAlignedBB box, float r) {
            double dx = newPos.field_72450_a - oldPos.field_72450_a;
            double dy = newPos.field_72448_b - oldPos.field_72448_b;
            double dz = newPos.field_72449_c - oldPos.field_72449_c;
            if (Math.abs(dy) > 1.0E-3) {
                // Landing compares the centre with the top face and puts the centre r above it;
                // for example, top 64.0, r 0.05, old y 64.02 and new y 63.97 snap to 64.05. The
                // ceiling branch compares the centre plus r with the bottom face and leaves an
                // extra 0.001 gap.
                if (dy < 0.0 && oldPos.field_72448_b >= box.field_72337_e && newPos.field_72448_b < box.field_72337_e) {
                    particle.setPosition(new Vector3d(newPos.field_72450_a, box.field_72337_e + r, newPos.field_72449_c));
                    applyGroundBounce(particle);
                    return true;
                }
                if (dy > 0.0 && oldPos.field_72448_b + r <= box.field_72338_b && newPos.field_72448_b + r > box.field_72338_b) {
                    particle.setPosition(new Vector3d(newPos.field_72450_a, box.field_72338_b - r - 1.0E-3, newPos.field_72449_c));
                    applyGroundBounce(particle);
                    return true;
                }
            }
            if (Math.abs(dx) > Math.abs(dz) && Math.abs(dx) > 1.0E-3) {
                // Side hits require the particle to have been fully outside the face before the
                // move (old x - r at or past the face). The new x is then set to the face plus or
                // minus r.
                if (dx < 0.0 && oldPos.field_72450_a - r >= box.field_72336_d) {
                    particle.setPosition(new Vector3d(box.field_72336_d + r, newPos.field_72448_b, newPos.field_72449_c));
                    dampX(particle);
                    return true;
                }
                if (dx > 0.0 && oldPos.field_72450_a + r <= box.field_72340_a) {
                    particle.setPosition(new Vector3d(box.field_72340_a - r, newPos.field_72448_b, newPos.field_72449_c));
                    dampX(particle);
                    return true;
                }
            }
            if (Math.abs(dz) > 1.0E-3) {
                if (dz < 0.0 && oldPos.field_72449_c - r >= box.field_72334_f) {
                    particle.setPosition(new Vector3d(newPos.field_72450_a, newPos.field_72448_b, box.field_72334_f + r));
                    dampZ(particle);
                    return true;
                }
                if (dz > 0.0 && oldPos.field_72449_c + r <= box.field_72339_c) {
                    particle.setPosition(new Vector3d(newPos.field_72450_a, newPos.field_72448_b, box.field_72339_c - r));
                    dampZ(particle);
                    return true;
                }
            }
            return false;
        }
        
        /**
         * A falling particle bounces when its impact speed is over 0.1 and it has bounced fewer
         * than two times. Restitution is 0.65 * (1 - 0.8 * impact), kept within 0.3..1: impact
         * 0.25 gives 0.52 and a rebound of 0.13, while impact 1.0 gives 0.13, raised to 0.3.
         * Otherwise y velocity is zeroed and the particle is grounded.
         */
        private static <T extends MovingParticle> void applyGroundBounce(T particle) {
            Vector3d vel = particle.getVelocity();
            if (vel.field_72448_b < 0.0) {
                double impactSpeed = Math.abs(vel.field_72448_b);
                // The bounce counter is only ever increased, so a particle bounces at most twice
                // in its life.
                if (impactSpeed > 0.1 && particle.getBounces() < 2) {
                    double restitution = Math.max(0.3, Math.min(1.0, 0.65 * (1.0 - impactSpeed * 0.8)));
                    particle.setVelocity(new Vector3d(vel.field_72450_a, -vel.field_72448_b * restitution, vel.field_72449_c));
                    particle.setGrounded(false);
                    particle.setBounces(particle.getBounces() + 1);
                } else {
                    particle.setVelocity(new Vector3d(vel.field_72450_a, 0.0, vel.field_72449_c));
                    particle.setGrounded(true);
                }
            } else {
                // A particle moving up or not at all, such as one hitting a ceiling, has its y
                // velocity reversed and cut to 1 %.
                particle.setVelocity(new Vector3d(vel.field_72450_a, -vel.field_72448_b * 0.01, vel.field_72449_c));
            }
        }
        
        /**
         * Reverses x velocity at 40 % when its size exceeds 0.05, so 0.2 becomes -0.08; slower
         * side hits stop x motion entirely.
         */
        private static <T extends MovingParticle> void dampX(T particle) {
            Vector3d vel = particle.getVelocity();
            if (Math.abs(vel.field_72450_a) > 0.05) {
                particle.setVelocity(new Vector3d(-vel.field_72450_a * 0.4, vel.field_72448_b, vel.field_72449_c));
            } else {
                particle.setVelocity(new Vector3d(0.0, vel.field_72448_b, vel.field_72449_c));
            }
        }
        
        /**
         * Same rule as dampX, applied to the z component.
         */
        private static <T extends MovingParticle> void dampZ(T particle) {
            Vector3d vel = particle.getVelocity();
            if (Math.abs(vel.field_72449_c) > 0.05) {
                particle.setVelocity(new Vector3d(vel.field_72450_a, vel.field_72448_b, -vel.field_72449_c * 0.4));
            } else {
                particle.setVelocity(new Vector3d(vel.field_72450_a, vel.field_72448_b, 0.0));
            }
        }
    }
    
    /**
     * The contract ParticleCollision works through: position, size for the collision radius,
     * velocity, the ground flag and the bounce count. All four particle classes implement it, so
     * one set of collision code serves them all.
     */
    interface MovingParticle {
        
        Vector3d getPosition();
        void setPosition(Vector3d position);
        
        float getSize();
        
        Vector3d getVelocity();
        void setVelocity(Vector3d velocity);
        
        void setGrounded(boolean onGround);
        
        int getBounces();
        void setBounces(int bounces);
    }
}
