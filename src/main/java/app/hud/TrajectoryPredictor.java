/*
 * Draws predicted flight paths for projectiles already in the world and for the item the player is
 * about to throw or shoot, as lines during the final world render pass. Each frame, onRenderWorld
 * first refreshes the remembered set of the player's pearls, then steps a per-tick model of drag
 * and gravity forward from each start point. Between steps it ray-traces against blocks until a
 * hit, a drop below -64 or 260 steps. Lines and landing-block outlines go into one buffer that is
 * flushed once. The landing times queued in landingLabels during that pass are drawn as text
 * afterwards, so the labels must be filled before the text loop runs.
 */
package app.hud;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import java.awt.Color;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.OptionalDouble;
import java.util.Set;

import me.evnonix.features.Feature;
import me.evnonix.features.FeatureManager;
import me.evnonix.features.Setting.ColorSetting;
import me.evnonix.features.Setting.Colors;
import me.evnonix.features.Setting.ModeSetting;
import me.evnonix.gui.settings.BooleanSetting;
import me.evnonix.helpers.ObfText;

import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderState;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.enchantment.EnchantmentHelper;
import net.minecraft.enchantment.Enchantments;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EnderPearlEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.projectile.AbstractArrowEntity;
import net.minecraft.entity.projectile.EggEntity;
import net.minecraft.entity.projectile.SnowballEntity;
import net.minecraft.entity.projectile.TridentEntity;
import net.minecraft.item.BowItem;
import net.minecraft.item.CrossbowItem;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.RayTraceContext;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.math.vector.Vector3f;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.lwjgl.opengl.GL11;

public class TrajectoryPredictor extends Feature {

    private final BooleanSetting previewSetting = new BooleanSetting("Предпросмотр", true);
    private final BooleanSetting outlineSetting = new BooleanSetting("Контур", true);
    private final BooleanSetting timerSetting = new BooleanSetting("Таймер", true);
    private final ModeSetting lineThicknessSetting = new ModeSetting("Толщина линии", "2.0")
            .setAsSlider(1.0f, 5.0f, 2.0f, 0.5f);
    private final BooleanSetting useUiColorSetting = new BooleanSetting("Цвет из UI", true);
    private final ColorSetting customColorSetting = new ColorSetting("Кастомный цвет", 0xFF55AAFF);

    private final BooleanSetting enderPearlSetting = new BooleanSetting("Эндер-перл", true);
    private final BooleanSetting arrowSetting = new BooleanSetting("Стрелы", true);
    private final BooleanSetting tridentSetting = new BooleanSetting("Трезубец", true);
    private final BooleanSetting snowballSetting = new BooleanSetting("Снежок", true);
    private final BooleanSetting eggSetting = new BooleanSetting("Яйцо", true);
    private final BooleanSetting bowSetting = new BooleanSetting("Лук", true);
    private final BooleanSetting crossbowSetting = new BooleanSetting("Арбалет", true);

    /**
     * Shared by all instances and resolved on the first arrow check. If the lookup throws, it
     * stays null, so the lookup is tried again on every later call.
     */
    private static Field inGroundField;
    /**
     * Cleared at the start of each frame, filled by drawTrajectory during the line pass, and read
     * only after the line buffer is flushed.
     */
    private final List<LandingLabel> landingLabels = new ArrayList<>();
    /**
     * Entity ids of pearls counted as the player's. The set persists across frames and is pruned
     * each frame to pearls still present in the world.
     */
    private final Set<Integer> ownPearlIds = new HashSet<>();

    public TrajectoryPredictor() {
        super(ObfText.d("llIIIllllllllIllllIIIlIllllIllllllllIIIlllIIIIlllllIIIIIlllllllIlllIIllIllIIlllI"), 0,
                "Показывает предикт траектории снарядов", Feature.Category.Visuals, "v");

        addSetting(previewSetting);
        addSetting(outlineSetting);
        addSetting(timerSetting);
        addSetting(lineThicknessSetting);
        addSetting(useUiColorSetting);
        addSetting(customColorSetting);
        addSetting(enderPearlSetting);
        addSetting(arrowSetting);
        addSetting(tridentSetting);
        addSetting(snowballSetting);
        addSetting(eggSetting);
        addSetting(bowSetting);
        addSetting(crossbowSetting);
    }

    @SubscribeEvent
    public void onRenderWorld(RenderWorldLastEvent event) {
        // Both the player and the world are dereferenced throughout the frame, so nothing is drawn
        // until both exist.
        if (FeatureManager.mc.field_71439_g == null || FeatureManager.mc.field_71441_e == null) return;
        // Cleared before any path is simulated so that labels from the previous frame are not
        // drawn again.
        landingLabels.clear();
        // Must run before the entity loop, because isOwnPearl reads the set this call updates.
        updateOwnPearls(event.getPartialTicks());

        MatrixStack matrixStack = event.getMatrixStack();
        Vector3d projectedView = FeatureManager.mc.field_71460_t.func_215316_n().func_216785_c();

        float r, g, b;
        // The alpha channel is kept in the Color but never used; every line is emitted with alpha
        // 1.0.
        Color color = useUiColorSetting.isEnabled() ? new Color(Colors.uiColor.getColor(), true) : new Color(customColorSetting.getColor(), true);
        // Channels are scaled from 0..255 to 0..1. For the default custom colour 0xFF55AAFF this
        // gives r = 85/255 ≈ 0.333, g = 170/255 ≈ 0.667 and b = 1.0.
        r = color.getRed() / 255f;
        g = color.getGreen() / 255f;
        b = color.getBlue() / 255f;

        // Pushed here and popped at the end of the method. The translation by the negated camera
        // position lets world coordinates be passed straight to the vertices.
        matrixStack.func_227860_a_();
        matrixStack.func_227861_a_(-projectedView.field_72450_a, -projectedView.field_72448_b, -projectedView.field_72449_c);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableTexture();
        RenderSystem.disableDepthTest();

        IRenderTypeBuffer.Impl buffer = FeatureManager.mc.func_228019_au_().func_228487_b_();
        // The thickness comes from a slider ranging from 1.0 to 5.0 in steps of 0.5, with a
        // default of 2.0.
        RenderType lineRenderType = lineRenderType(lineThicknessSetting.getCurrentValue());
        IVertexBuilder builder = buffer.getBuffer(lineRenderType);

        // Live projectiles are kept only if their kind is enabled, they belong to the player or
        // are a remembered pearl, and they are still flying. The bow and crossbow settings do not
        // filter live arrows; only arrowSetting does.
        for (Entity entity : FeatureManager.mc.field_71441_e.func_217416_b()) {
            ProjectileType type = projectileTypeOf(entity);
            if (type == null || !isTypeEnabled(type)) continue;
            if (!isOwnedBy(entity, FeatureManager.mc.field_71439_g) && !isOwnPearl(entity)) continue;
            if (!isInFlight(entity)) continue;
            // Starts from the entity's current position and motion without partial-tick
            // interpolation. The trident flag selects its drag in fluid, and hasThrowGravity
            // selects the lighter gravity.
            drawTrajectory(entity.func_213303_ch(), entity.func_213322_ci(), entity, matrixStack, builder, r, g, b, true, type == ProjectileType.TRIDENT, hasThrowGravity(type));
        }

        // Preview paths pass the player as the ray-trace entity and liveProjectile as false, so a
        // slow preview is not cut short by the stall check.
        if (previewSetting.isEnabled()) {
            List<PredictedPath> paths = collectPaths(event.getPartialTicks());
            if (paths != null) {
                for (PredictedPath path : paths) {
                    drawTrajectory(path.start, path.velocity, FeatureManager.mc.field_71439_g, matrixStack, builder, r, g, b, false, path.isTrident, path.isThrown);
                }
            }
        }

        // A single flush draws every line and outline gathered above. It must come before the
        // text, which needs texturing enabled again.
        buffer.func_228462_a_(lineRenderType);

        if (timerSetting.isEnabled()) {
            RenderSystem.enableTexture();
            RenderSystem.disableDepthTest();
            for (LandingLabel label : landingLabels) {
                drawLandingLabel(matrixStack, label.position, label.text);
            }
            RenderSystem.enableDepthTest();
        }

        matrixStack.func_227865_b_();
        RenderSystem.enableTexture();
        RenderSystem.enableDepthTest();
        RenderSystem.disableBlend();
    }

    /**
     * Simulates one path in fixed ticks. Each step ray-traces the segment from the current to the
     * next position against block collision shapes, ignoring fluids, so a hit ends the path
     * exactly at the impact point. A path that lands also gets an optional block outline and a
     * queued time label.
     */
    private void drawTrajectory(Vector3d start, Vector3d velocity, Entity projectile, MatrixStack matrixStack, IVertexBuilder builder, float r, float g, float b, boolean liveProjectile, boolean trident, boolean thrown) {
        Vector3d currentPos = start;
        Vector3d currentMotion = velocity;
        double elapsedT = 0.0D;
        List<Vector3d> points = new ArrayList<>();
        points.add(start);
        BlockPos landingBlock = null;
        boolean landed = false;
        // One tick expressed in seconds, at 20 ticks per second. It makes landingT a time in
        // seconds.
        final double dt = 0.05D;
        double landingT = -1.0D;

        // At most 260 steps are taken, which is 13 seconds of predicted flight.
        for (int i = 0; i < 260; i++) {
            Vector3d nextPos = currentPos.func_178787_e(currentMotion);
            BlockRayTraceResult rayTrace = FeatureManager.mc.field_71441_e.func_217299_a(new RayTraceContext(currentPos, nextPos, RayTraceContext.BlockMode.COLLIDER, RayTraceContext.FluidMode.NONE, projectile));
            if (rayTrace.func_216346_c() == RayTraceResult.Type.BLOCK) {
                Vector3d hitVec = rayTrace.func_216347_e();
                points.add(hitVec);
                landed = true;
                landingBlock = rayTrace.func_216350_a();
                double segmentLength = currentPos.func_72438_d(nextPos);
                double hitDistance = currentPos.func_72438_d(hitVec);
                // The fraction of the last segment travelled before the hit, clamped to 0..1, with
                // a zero-length segment counted as a full step. Example: a segment of length 2.0
                // hit at distance 0.5 gives 0.25, so after 20 full steps landingT = 1.0 + 0.05 ×
                // 0.25 = 1.0125.
                double hitFactor = segmentLength > 1.0E-6D ? Math.max(0.0D, Math.min(1.0D, hitDistance / segmentLength)) : 1.0D;
                landingT = elapsedT + dt * hitFactor;
                break;
            }

            currentPos = nextPos;
            points.add(currentPos);
            // Motion is updated only after the move, so each tick moves first and then applies
            // drag and gravity.
            currentMotion = stepVelocity(currentPos, currentMotion, trident, thrown);
            elapsedT += dt;

            // Ends paths that fall under y = -64. For live projectiles it also ends them once the
            // motion falls below the 1.0E-4 threshold, since such projectiles are treated as
            // stopped.
            if (currentPos.field_72448_b < -64.0D || (liveProjectile && currentMotion.func_189985_c() < 1.0E-4D)) {
                break;
            }
        }

        if (points.size() < 2) return;
        for (int i = 0; i < points.size() - 1; i++) {
            drawLine(builder, matrixStack, points.get(i), points.get(i + 1), r, g, b, 1.0F);
        }

        // Paths that never hit a block, because they fell too low, stalled or ran out of steps,
        // get no outline and no label.
        if (!landed) {
            return;
        }

        if (outlineSetting.isEnabled() && landingBlock != null) {
            drawBlockOutline(builder, matrixStack, landingBlock, r, g, b, 1.0F);
        }

        if (timerSetting.isEnabled()) {
            // The label sits at the half-way point of the path by length, not at the impact point.
            Vector3d labelPos = midpointOf(points);
            // Formats seconds to one decimal, e.g. 1.0125 becomes " 1.0с". String.format uses the
            // default locale, so the decimal separator may be a comma.
            landingLabels.add(new LandingLabel(labelPos, String.format(" %.1fс", landingT)));
        }
    }

    /**
     * Returns the point at half the total polyline length. Example: for (0,0,0), (3,0,0), (3,4,0)
     * the total is 7 and the target is 3.5. The first segment brings walked to 3, and on the
     * second segment local = 0.5/4, giving (3,0.5,0). Null or empty input gives the constant
     * vector, one point gives that point, and zero total length gives the last point.
     */
    private Vector3d midpointOf(List<Vector3d> points) {
        if (points == null || points.size() < 2) {
            return points == null || points.isEmpty() ? Vector3d.field_186680_a : points.get(0);
        }
        double total = 0.0D;
        for (int i = 0; i < points.size() - 1; i++) {
            total += points.get(i).func_72438_d(points.get(i + 1));
        }
        if (total <= 1.0E-6D) {
            return points.get(points.size() - 1);
        }
        double target = total * 0.5D;
        double walked = 0.0D;
        for (int i = 0; i < points.size() - 1; i++) {
            Vector3d a = points.get(i);
            Vector3d b = points.get(i + 1);
            double segment = a.func_72438_d(b);
            if (walked + segment >= target) {
                double local = segment > 1.0E-6D ? (target - walked) / segment : 0.0D;
                return a.func_178787_e(b.func_178788_d(a).func_186678_a(local));
            }
            walked += segment;
        }
        return points.get(points.size() - 1);
    }

    /**
     * Scales motion by a drag picked from the fluid at the block containing pos: 0.99 for
     * tridents, 0.8 for thrown items and 0.6 otherwise, or 0.99 everywhere outside it. Gravity is
     * then subtracted. Example: a thrown item in air moving (0,1.5,0) becomes (0,1.485−0.03,0) =
     * (0,1.455,0).
     */
    private Vector3d stepVelocity(Vector3d pos, Vector3d motion, boolean trident, boolean thrown) {
        Vector3d next = FeatureManager.mc.field_71441_e.func_204610_c(new BlockPos(pos)).func_206884_a(FluidTags.field_206959_a)
                ? motion.func_186678_a(trident ? 0.99D : thrown ? 0.8D : 0.6D)
                : motion.func_186678_a(0.99D);
        return next.func_72441_c(0.0D, -(thrown ? 0.03D : 0.05D), 0.0D);
    }

    private List<PredictedPath> collectPaths(float partialTicks) {
        // The main hand is checked first and the offhand only when the main hand is empty; with
        // both empty there is no preview.
        ItemStack held = FeatureManager.mc.field_71439_g.func_184614_ca();
        if (held.func_190926_b()) held = FeatureManager.mc.field_71439_g.func_184592_cb();
        if (held.func_190926_b()) return null;

        ItemStack using = FeatureManager.mc.field_71439_g.func_184607_cu();
        ProjectileType type;
        double velocity;

        // Normalised so that multiplying by velocity sets the launch speed exactly.
        Vector3d lookVec = FeatureManager.mc.field_71439_g.func_70676_i(partialTicks).func_72432_b();
        // Paths start 0.2 blocks ahead of the eye position along the look direction.
        Vector3d start = FeatureManager.mc.field_71439_g.func_174824_e(partialTicks).func_178787_e(lookVec.func_186678_a(0.2D));

        // Pearls, snowballs and eggs launch at 1.5 blocks per tick as soon as they are held,
        // without the player using them.
        if (held.func_77973_b() == Items.field_151079_bi) {
            if (!enderPearlSetting.isEnabled()) return null;
            type = ProjectileType.PEARL;
            velocity = 1.5D;
        } else if (held.func_77973_b() == Items.field_151126_ay) {
            if (!snowballSetting.isEnabled()) return null;
            type = ProjectileType.SNOWBALL;
            velocity = 1.5D;
        } else if (held.func_77973_b() == Items.field_151110_aK) {
            if (!eggSetting.isEnabled()) return null;
            type = ProjectileType.EGG;
            velocity = 1.5D;
        } else if (held.func_77973_b() == Items.field_203184_eO) {
            if (!tridentSetting.isEnabled()) return null;
            // A trident preview needs the player to be actively using a trident.
            if (!FeatureManager.mc.field_71439_g.func_184587_cr() || using.func_77973_b() != Items.field_203184_eO) return null;
            type = ProjectileType.TRIDENT;
            velocity = 2.5D;
        } else if (held.func_77973_b() == Items.field_151031_f) {
            if (!arrowSetting.isEnabled() || !bowSetting.isEnabled()) return null;
            if (!FeatureManager.mc.field_71439_g.func_184587_cr() || using.func_77973_b() != Items.field_151031_f) return null;
            type = ProjectileType.ARROW;
            // Bow speed follows draw time, which is the full use duration minus the remaining use
            // ticks (floored at 0). That value goes through the bow's power function and is scaled
            // by 3.0, with a floor of 0.05 so even an undrawn bow shows a short path.
            velocity = Math.max(0.05D, BowItem.func_185059_b(Math.max(0, held.func_77988_m() - FeatureManager.mc.field_71439_g.func_184605_cv())) * 3.0D);
        } else if (held.func_77973_b() == Items.field_222114_py) {
            if (!arrowSetting.isEnabled() || !crossbowSetting.isEnabled()) return null;
            type = ProjectileType.ARROW;
            boolean chargingCrossbow = FeatureManager.mc.field_71439_g.func_184587_cr() && using.func_77973_b() == Items.field_222114_py;
            boolean chargedCrossbow = CrossbowItem.func_220012_d(held);
            // A crossbow shows a preview while it is charging or once it is charged, always at a
            // fixed 3.15.
            if (!chargingCrossbow && !chargedCrossbow) return null;
            velocity = 3.15D;
        } else {
            return null;
        }

        List<PredictedPath> paths = new ArrayList<>();
        boolean trident = type == ProjectileType.TRIDENT;
        boolean thrown = hasThrowGravity(type);
        // Any level of the checked enchantment on a held crossbow produces three paths instead of
        // one.
        if (held.func_77973_b() == Items.field_222114_py && EnchantmentHelper.func_77506_a(Enchantments.field_222192_G, held) > 0) {
            // Multishot fires three arrows spread around the player's up axis
            Vector3d yawAxis = FeatureManager.mc.field_71439_g.func_213286_i(partialTicks).func_72432_b();
            // The side paths are the centre velocity turned by -10 and +10 degrees about the
            // normalised axis, so all three keep the same speed.
            Vector3d center = lookVec.func_186678_a(velocity);
            Vector3d left = rotateVector(center, yawAxis, -10.0D);
            Vector3d right = rotateVector(center, yawAxis, 10.0D);
            paths.add(new PredictedPath(start, left, trident, thrown));
            paths.add(new PredictedPath(start, center, trident, thrown));
            paths.add(new PredictedPath(start, right, trident, thrown));
        } else {
            paths.add(new PredictedPath(start, lookVec.func_186678_a(velocity), trident, thrown));
        }
        return paths;
    }

    /**
     * Rotates vector about axis by angle degrees using the axis-angle formula: the vector times
     * cos, plus the axis crossed with the vector times sin, plus the component along the axis
     * times (1 − cos). For a near-zero axis, the vector is returned unchanged. Example: rotating
     * (1,0,0) by 90° about (0,1,0) gives (0,0,-1).
     */
    private Vector3d rotateVector(Vector3d vector, Vector3d axis, double angle) {
        double len = axis.func_72433_c();
        if (len < 1.0E-6D) return vector;
        Vector3d k = axis.func_186678_a(1.0D / len);
        double rad = Math.toRadians(angle);
        double cos = Math.cos(rad);
        double sin = Math.sin(rad);
        Vector3d part1 = vector.func_186678_a(cos);
        Vector3d part2 = k.func_72431_c(vector).func_186678_a(sin);
        Vector3d part3 = k.func_186678_a(k.func_72430_b(vector) * (1.0D - cos));
        return part1.func_178787_e(part2).func_178787_e(part3);
    }

    /**
     * A world position and its text, queued during the line pass and drawn only after the flush.
     */
    static class LandingLabel {
        final Vector3d position;
        final String text;

        LandingLabel(Vector3d position, String text) {
            this.position = position;
            this.text = text;
        }
    }

    /**
     * A launch point and per-tick velocity. The flags select the fluid drag and gravity used in
     * stepVelocity.
     */
    static class PredictedPath {
        final Vector3d start;
        final Vector3d velocity;
        final boolean isTrident;
        final boolean isThrown;

        PredictedPath(Vector3d start, Vector3d velocity, boolean isTrident, boolean isThrown) {
            this.start = start;
            this.velocity = velocity;
            this.isTrident = isTrident;
            this.isThrown = isThrown;
        }
    }

    /**
     * Bows and crossbows both map to ARROW, so they share the arrow physics.
     */
    enum ProjectileType {
        PEARL, ARROW, TRIDENT, SNOWBALL, EGG
    }

    /**
     * A new line type is built each frame, so thickness changes apply immediately. Its depth test
     * always passes, so the flush keeps the paths visible through blocks.
     */
    private RenderType lineRenderType(float thickness) {
        // GL_LINES consumes vertices in pairs, which is why drawLine always emits exactly two.
        return RenderType.func_228633_a_("prediction_lines",
                DefaultVertexFormats.field_181706_f,
                GL11.GL_LINES,
                256,
                false,
                false,
                RenderType.State.func_228694_a_()
                        .func_228720_a_(new RenderState.LineState(OptionalDouble.of(thickness)))
                        .func_228715_a_(new RenderState.DepthTestState("always", GL11.GL_ALWAYS))
                        .func_228728_a_(false));
    }

    private ProjectileType projectileTypeOf(Entity entity) {
        if (entity instanceof EnderPearlEntity) return ProjectileType.PEARL;
        // Tridents are tested before the arrow base type because TridentEntity extends
        // AbstractArrowEntity and would otherwise be classified as ARROW.
        if (entity instanceof TridentEntity) return ProjectileType.TRIDENT;
        if (entity instanceof AbstractArrowEntity) return ProjectileType.ARROW;
        if (entity instanceof SnowballEntity) return ProjectileType.SNOWBALL;
        if (entity instanceof EggEntity) return ProjectileType.EGG;
        return null;
    }

    private boolean isTypeEnabled(ProjectileType type) {
        if (type == ProjectileType.PEARL) return enderPearlSetting.isEnabled();
        if (type == ProjectileType.ARROW) return arrowSetting.isEnabled();
        if (type == ProjectileType.TRIDENT) return tridentSetting.isEnabled();
        if (type == ProjectileType.SNOWBALL) return snowballSetting.isEnabled();
        if (type == ProjectileType.EGG) return eggSetting.isEnabled();
        return false;
    }

    /**
     * Pearls, snowballs and eggs get 0.03 gravity and 0.8 drag in fluid; arrows and tridents get
     * 0.05 gravity.
     */
    private boolean hasThrowGravity(ProjectileType type) {
        return type == ProjectileType.PEARL || type == ProjectileType.SNOWBALL || type == ProjectileType.EGG;
    }

    private boolean isOwnedBy(Entity entity, PlayerEntity player) {
        Entity owner = null;
        if (entity instanceof AbstractArrowEntity) owner = ((AbstractArrowEntity) entity).func_234616_v_();
        if (entity instanceof EnderPearlEntity) owner = ((EnderPearlEntity) entity).func_234616_v_();
        if (entity instanceof TridentEntity) owner = ((TridentEntity) entity).func_234616_v_();
        if (entity instanceof SnowballEntity) owner = ((SnowballEntity) entity).func_234616_v_();
        if (entity instanceof EggEntity) owner = ((EggEntity) entity).func_234616_v_();
        // The owner is compared by reference, so a projectile whose owner is unresolved (null)
        // never matches the player.
        return owner == player;
    }

    // Tracks pearls thrown by the player; ownerless pearls close to the eyes and flying along the look direction count too
    private void updateOwnPearls(float partialTicks) {
        if (FeatureManager.mc.field_71439_g == null || FeatureManager.mc.field_71441_e == null) return;
        Set<Integer> seenPearls = new HashSet<>();
        Vector3d eye = FeatureManager.mc.field_71439_g.func_174824_e(partialTicks);
        Vector3d look = FeatureManager.mc.field_71439_g.func_70676_i(partialTicks).func_72432_b();

        for (Entity entity : FeatureManager.mc.field_71441_e.func_217416_b()) {
            if (!(entity instanceof EnderPearlEntity)) continue;
            EnderPearlEntity pearl = (EnderPearlEntity) entity;
            // Every pearl present this frame is recorded here, so the prune at the end keeps only
            // the ids of pearls that still exist.
            seenPearls.add(pearl.func_145782_y());

            if (pearl.func_234616_v_() == FeatureManager.mc.field_71439_g) {
                ownPearlIds.add(pearl.func_145782_y());
                continue;
            }

            // Pearls owned by any other entity are never adopted.
            if (pearl.func_234616_v_() != null) continue;

            Vector3d motion = pearl.func_213322_ci();
            if (motion.func_189985_c() < 1.0E-4) continue;

            Vector3d toPearl = pearl.func_213303_ch().func_178788_d(eye);
            // Only ownerless pearls within 4 blocks of the player's eye are considered.
            if (toPearl.func_72433_c() > 4.0D) continue;

            // Dot product of the unit motion and the unit look direction. Values above 0.8 mean
            // the pearl flies within about 36.9 degrees of the look direction.
            double facing = motion.func_72432_b().func_72430_b(look);
            if (facing > 0.8D) {
                ownPearlIds.add(pearl.func_145782_y());
            }
        }

        // Drops ids of pearls that have left the world, so that a new entity reusing an id is not
        // mistaken for the player's pearl.
        ownPearlIds.retainAll(seenPearls);
    }

    private boolean isOwnPearl(Entity entity) {
        return entity instanceof EnderPearlEntity && ownPearlIds.contains(entity.func_145782_y());
    }

    /**
     * Applies rejections in order: the entity's own state check, arrows stuck in the ground,
     * entities on the ground, entities with a collision flag moving under 1.0E-3, and entities in
     * fluid moving under 1.0E-4. Anything left must have motion above 1.0E-5.
     */
    private boolean isInFlight(Entity entity) {
        if (!entity.func_70089_S()) return false;
        if (entity instanceof AbstractArrowEntity && isArrowInGround((AbstractArrowEntity) entity)) return false;
        if (entity.func_233570_aj_()) return false;
        if (entity.field_70123_F || entity.field_70124_G) {
            if (entity.func_213322_ci().func_189985_c() < 1.0E-3D) return false;
        }
        if (entity.func_70090_H() && entity.func_213322_ci().func_189985_c() < 1.0E-4D) return false;
        return entity.func_213322_ci().func_189985_c() > 1.0E-5D;
    }

    /**
     * Reads the arrow's "inGround" field by reflection. Any failure returns false, which leaves
     * the decision to the other checks in isInFlight.
     */
    private boolean isArrowInGround(AbstractArrowEntity arrow) {
        try {
            if (inGroundField == null) {
                inGroundField = AbstractArrowEntity.class.getDeclaredField("inGround");
                inGroundField.setAccessible(true);
            }
            return inGroundField.getBoolean(arrow);
        } catch (Throwable ignored) {
            return false;
        }
    }

    private void drawLine(IVertexBuilder builder, MatrixStack matrixStack, Vector3d start, Vector3d end, float r, float g, float b, float a) {
        // Uses the matrix on top of the stack, so the camera translation applied in onRenderWorld
        // maps world coordinates to view-relative ones.
        Matrix4f matrix4f = matrixStack.func_227866_c_().func_227870_a_();
        builder.func_227888_a_(matrix4f, (float) start.field_72450_a, (float) start.field_72448_b, (float) start.field_72449_c).func_227885_a_(r, g, b, a).func_181675_d();
        builder.func_227888_a_(matrix4f, (float) end.field_72450_a, (float) end.field_72448_b, (float) end.field_72449_c).func_227885_a_(r, g, b, a).func_181675_d();
    }

    /**
     * Outlines the full unit cube at pos, whatever the block's actual shape.
     */
    private void drawBlockOutline(IVertexBuilder builder, MatrixStack matrixStack, BlockPos pos, float r, float g, float b, float a) {
        double minX = pos.func_177958_n();
        double minY = pos.func_177956_o();
        double minZ = pos.func_177952_p();
        double maxX = minX + 1.0D;
        double maxY = minY + 1.0D;
        double maxZ = minZ + 1.0D;

        // 24 vertices form 12 edges: four on the bottom face, four on the top face and four
        // vertical edges, which the loop consumes two at a time.
        Vector3d[] verts = new Vector3d[]{
                new Vector3d(minX, minY, minZ), new Vector3d(maxX, minY, minZ),
                new Vector3d(maxX, minY, minZ), new Vector3d(maxX, minY, maxZ),
                new Vector3d(maxX, minY, maxZ), new Vector3d(minX, minY, maxZ),
                new Vector3d(minX, minY, maxZ), new Vector3d(minX, minY, minZ),
                new Vector3d(minX, maxY, minZ), new Vector3d(maxX, maxY, minZ),
                new Vector3d(maxX, maxY, minZ), new Vector3d(maxX, maxY, maxZ),
                new Vector3d(maxX, maxY, maxZ), new Vector3d(minX, maxY, maxZ),
                new Vector3d(minX, maxY, maxZ), new Vector3d(minX, maxY, minZ),
                new Vector3d(minX, minY, minZ), new Vector3d(minX, maxY, minZ),
                new Vector3d(maxX, minY, minZ), new Vector3d(maxX, maxY, minZ),
                new Vector3d(maxX, minY, maxZ), new Vector3d(maxX, maxY, maxZ),
                new Vector3d(minX, minY, maxZ), new Vector3d(minX, maxY, maxZ)
        };

        for (int i = 0; i < verts.length; i += 2) {
            drawLine(builder, matrixStack, verts[i], verts[i + 1], r, g, b, a);
        }
    }

    private void drawLandingLabel(MatrixStack matrixStack, Vector3d position, String text) {
        // Scale grows with distance from the eye as 0.004 + d × 0.0045, clamped to 0.009..0.3. At
        // 10 blocks it is 0.049; at 1 block it is 0.0085, which is raised to 0.009.
        float scale = (float) Math.max(0.009D, Math.min(0.3D, 0.004D + FeatureManager.mc.field_71439_g.func_174824_e(1.0F).func_72438_d(position) * 0.0045D));

        matrixStack.func_227860_a_();
        // The text is raised 0.3 blocks above the path midpoint.
        matrixStack.func_227861_a_(position.field_72450_a, position.field_72448_b + 0.3D, position.field_72449_c);
        // The two rotations use the camera's angles so the text faces the viewer.
        matrixStack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(-FeatureManager.mc.field_71460_t.func_215316_n().func_216778_f()));
        matrixStack.func_227863_a_(Vector3f.field_229179_b_.func_229187_a_(FeatureManager.mc.field_71460_t.func_215316_n().func_216777_e()));
        // Negative X and Y scales keep the text readable instead of mirrored and upside down.
        matrixStack.func_227862_a_(-scale, -scale, scale);

        // Shifts the text left by half its width so it is centred on the label point, and draws it
        // in opaque white.
        float x = -FeatureManager.mc.field_71466_p.func_78256_a(text) / 2.0F;
        FeatureManager.mc.field_71466_p.func_238405_a_(matrixStack, text, x, 0.0F, 0xFFFFFFFF);

        matrixStack.func_227865_b_();
    }
}
