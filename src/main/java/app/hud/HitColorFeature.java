/*
 * Tints the living entity the local player last attacked, for 600 ms after the attack. onAttack
 * records the target id and expiry, and onClientTick keeps that entity's field_70737_aN and
 * field_70172_ad at 2 or more. Around each render of that entity, the pre hook paints the resolved
 * colour into the renderer's 16x16 overlay texture, forces both fields to 10 and sets the
 * RenderSystem colour. The post hook draws a faint extra model pass, copies the saved pixels back,
 * resets the colour and restores the fields. Each render therefore needs a matching pre and post
 * call, with the flags carrying state between them.
 */
package app.hud;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import java.awt.Color;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import me.evnonix.features.Feature;
import me.evnonix.features.FeatureManager;
import me.evnonix.features.Setting.ColorSetting;
import me.evnonix.features.Setting.Colors;
import me.evnonix.gui.settings.BooleanSetting;
import me.evnonix.helpers.ObfText;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.LivingRenderer;
import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.NativeImage;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;

public class HitColorFeature extends Feature {

    /**
     * Number of top overlay rows tinted when fullOverlay is off; all 16 rows are tinted when it is
     * on.
     */
    private static final int DEFAULT_ROWS = 8;
    private final BooleanSetting fullOverlay;
    private final BooleanSetting useUiColor;
    private final ColorSetting customColorSetting;
    /**
     * Last packed overlay pixel written. Packed pixels always have alpha 255, so their top byte is
     * 0 and the Integer.MIN_VALUE reset value can never match one.
     */
    private int lastColor;
    private boolean overlaySaved;
    private boolean overlayApplied;
    /**
     * Holds 16x16 = 256 overlay pixels in row-major order, with y outer and x inner. It is filled
     * once while overlaySaved is false and written back by restoreOverlay.
     */
    private final int[] savedPixels;
    /**
     * -1 means no target; the id is compared against rendered entities and cleared on expiry.
     */
    private int targetEntityId;
    private long targetExpireTime;
    /**
     * Last resolved colour as 0..1 floats, shared by the render-pre colour call and the outline
     * pass.
     */
    private float[] colorRgb;
    /**
     * Values of the two fields from before the first render-pre, put back by render-post.
     */
    private int savedHurtTime;
    private int savedHurtResistantTime;
    private boolean hurtSaved;
    /**
     * Set when render-pre changed the RenderSystem colour, so render-post knows to reset it to
     * white.
     */
    private boolean colorApplied;

    public HitColorFeature() {
        super(ObfText.d(""), 0, "\u041c\u0435\u043d\u044f\u0435\u0442 \u0446\u0432\u0435\u0442 \u0443\u0434\u0430\u0440\u0430 ", Category.Visuals, "HitColor");
        this.fullOverlay = new BooleanSetting("", true);
        this.useUiColor = new BooleanSetting("\u0426\u0432\u0435\u0442 \u0438\u0437 UI", true);
        this.customColorSetting = new ColorSetting("\u041a\u0430\u0441\u0442\u043e\u043c\u043d\u044b\u0439 \u0446\u0432\u0435\u0442", -1);
        this.lastColor = Integer.MIN_VALUE;
        this.overlaySaved = false;
        this.overlayApplied = false;
        this.savedPixels = new int[256];
        this.targetEntityId = -1;
        this.targetExpireTime = 0L;
        this.colorRgb = new float[]{1.0f, 1.0f, 1.0f};
        this.savedHurtTime = 0;
        this.savedHurtResistantTime = 0;
        this.hurtSaved = false;
        this.colorApplied = false;
        this.addSetting(this.fullOverlay);
        this.addSetting(this.useUiColor);
        this.addSetting(this.customColorSetting);
    }

    @Override
    public boolean onEnable() {
        boolean res = super.onEnable();
        // Resetting lastColor makes the next apply repaint. After a disable the expiry is 0, so
        // this apply returns at once until a new attack.
        this.lastColor = Integer.MIN_VALUE;
        this.applyHitColor(true);
        return res;
    }

    @Override
    public void onDisable() {
        super.onDisable();
        // Must run before overlaySaved is cleared, because restoreOverlay returns early when that
        // flag is false and the tinted pixels would stay.
        this.restoreOverlay();
        this.lastColor = Integer.MIN_VALUE;
        this.overlaySaved = false;
        this.overlayApplied = false;
        this.targetEntityId = -1;
        this.targetExpireTime = 0L;
        this.hurtSaved = false;
        this.colorApplied = false;
    }

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase is handled, so the work runs once per tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        if (!isToggled() || FeatureManager.mc.field_71439_g == null) {
            return;
        }
        // Clearing the id on expiry also stops the render hooks from matching the entity.
        if (System.currentTimeMillis() > this.targetExpireTime) {
            this.targetEntityId = -1;
        }
        if (this.targetEntityId != -1 && FeatureManager.mc.field_71441_e != null) {
            Entity ent = FeatureManager.mc.field_71441_e.func_73045_a(this.targetEntityId);
            if (ent instanceof LivingEntity) {
                LivingEntity living = (LivingEntity)ent;
                // Math.max leaves larger values alone and raises smaller ones to 2, every tick
                // until the expiry.
                living.field_70737_aN = Math.max(living.field_70737_aN, 2);
                living.field_70172_ad = Math.max(living.field_70172_ad, 2);
            }
        }
    }

    /**
     * With force false, the repaint is skipped when the same pixel is already applied. Every
     * caller in this class passes true.
     */
    private void applyHitColor(boolean force) {
        if (!this.isTargetValid()) {
            return;
        }
        int rgb = this.resolveColor();
        // Example: rgb 0xFF8000 gives r=255, g=128, b=0, which packs to
        // (0<<24)+(0<<16)+(128<<8)+255 = 0x000080FF.
        int overlayPixel = HitColorFeature.packOverlayPixel(rgb >> 16 & 0xFF, rgb >> 8 & 0xFF, rgb & 0xFF, 255);
        if (!force && overlayPixel == this.lastColor && this.overlayApplied) {
            return;
        }
        this.lastColor = overlayPixel;
        try {
            this.colorRgb[0] = (float)(rgb >> 16 & 0xFF) / 255.0f;
            this.colorRgb[1] = (float)(rgb >> 8 & 0xFF) / 255.0f;
            this.colorRgb[2] = (float)(rgb & 0xFF) / 255.0f;
            OverlayTexture overlay = this.getOverlayTexture(Minecraft.func_71410_x());
            if (overlay == null) {
                return;
            }
            DynamicTexture texture = this.getDynamicTexture(overlay);
            if (texture == null) {
                return;
            }
            NativeImage nativeImage = texture.func_195414_e();
            if (nativeImage == null) {
                return;
            }
            // The capture happens before the first write, so restoreOverlay gets the untinted
            // image rather than a tinted one.
            if (!this.overlaySaved) {
                int idx = 0;
                for (int y = 0; y < 16; ++y) {
                    for (int x = 0; x < 16; ++x) {
                        this.savedPixels[idx++] = nativeImage.func_195709_a(x, y);
                    }
                }
                this.overlaySaved = true;
            }
            int rows = this.fullOverlay.isEnabled() ? 16 : DEFAULT_ROWS;
            for (int y = 0; y < 16; ++y) {
                for (int x = 0; x < 16; ++x) {
                    // With fullOverlay off, only rows y=0..7 get the colour and rows 8..15 keep
                    // their current pixels.
                    if (y >= rows) {
                        continue;
                    }
                    nativeImage.func_195700_a(x, y, overlayPixel);
                }
            }
            this.resetTexture(texture);
            this.overlayApplied = true;
        }
        catch (Throwable err) {
            // Any failure in reflection or texture access ends the call without setting
            // overlayApplied.
            return;
        }
    }

    /**
     * Valid means field_71439_g is non-null, the expiry has not passed, and the id resolves in
     * field_71441_e to a LivingEntity.
     */
    private boolean isTargetValid() {
        if (FeatureManager.mc.field_71439_g == null) {
            return false;
        }
        if (System.currentTimeMillis() > this.targetExpireTime) {
            return false;
        }
        Entity ent = FeatureManager.mc.field_71441_e != null ? FeatureManager.mc.field_71441_e.func_73045_a(this.targetEntityId) : null;
        return ent instanceof LivingEntity;
    }

    @SubscribeEvent
    public void onAttack(AttackEntityEvent event) {
        if (FeatureManager.mc.field_71439_g == null) {
            return;
        }
        // Attacks made by other players never change the target.
        if (event.getPlayer() != FeatureManager.mc.field_71439_g) {
            return;
        }
        Entity target = event.getTarget();
        if (target == null) {
            return;
        }
        this.targetEntityId = target.func_145782_y();
        // Example: an attack at t=1000 stays valid until t=1600. A new attack moves the window and
        // can switch the target.
        this.targetExpireTime = System.currentTimeMillis() + 600L;
    }

    @SubscribeEvent
    public void onRenderLivingPre(RenderLivingEvent.Pre<?, ?> event) {
        if (!this.isToggled()) {
            return;
        }
        if (!this.isTargetValid()) {
            return;
        }
        // Only the recorded target is tinted; other entities render unchanged.
        if (event.getEntity().func_145782_y() != this.targetEntityId) {
            return;
        }
        this.applyHitColor(true);
        if (event.getEntity() instanceof LivingEntity) {
            LivingEntity living = (LivingEntity)event.getEntity();
            // The fields are saved only on the first pre since the last post, so a repeat pre
            // cannot overwrite the originals with the forced 10.
            if (!this.hurtSaved) {
                this.savedHurtTime = living.field_70737_aN;
                this.savedHurtResistantTime = living.field_70172_ad;
                this.hurtSaved = true;
            }
            // These values are forced only for this render; render-post writes the saved ones
            // back.
            living.field_70737_aN = 10;
            living.field_70172_ad = 10;
        }
        // The colour state persists until render-post resets it to white.
        RenderSystem.color4f(this.colorRgb[0], this.colorRgb[1], this.colorRgb[2], 1.0f);
        this.colorApplied = true;
    }

    @SubscribeEvent
    public void onRenderLivingPost(RenderLivingEvent.Post<?, ?> event) {
        if (!this.isToggled()) {
            return;
        }
        // Skips renders where render-pre changed nothing.
        if (!this.overlayApplied && !this.colorApplied) {
            return;
        }
        // There is no expiry check here, so restoration still happens when the target expired
        // between pre and post.
        if (event.getEntity().func_145782_y() != this.targetEntityId) {
            return;
        }
        // The outline uses alpha 0.01 and runs while the overlay is still tinted.
        this.renderOutline(event, this.colorRgb[0], this.colorRgb[1], this.colorRgb[2], 0.01f);
        // Because the texture is restored after every target render, other entities see the
        // original overlay, and the next pre repaints because it passes force=true.
        this.restoreOverlay();
        if (this.colorApplied) {
            RenderSystem.color4f(1.0f, 1.0f, 1.0f, 1.0f);
            this.colorApplied = false;
        }
        if (this.hurtSaved && event.getEntity() instanceof LivingEntity) {
            LivingEntity living = (LivingEntity)event.getEntity();
            living.field_70737_aN = this.savedHurtTime;
            living.field_70172_ad = this.savedHurtResistantTime;
        }
        // The flag is cleared even for non-living entities, so the next pre saves fresh values.
        this.hurtSaved = false;
    }

    /**
     * Draws the model a second time with the renderer's own entity texture, the given RGBA and
     * OverlayTexture.field_229196_a_. Between the two matrix calls it translates up by
     * func_213302_cg and mirrors Y with a (1, -1, 1) scale.
     */
    private void renderOutline(RenderLivingEvent.Post<?, ?> event, float r, float g, float b, float a) {
        LivingRenderer renderer;
        EntityModel<?> model;
        // Renderers that are not LivingRenderer get no outline.
        if (!(event.getRenderer() instanceof LivingRenderer)) {
            return;
        }
        renderer = event.getRenderer();
        model = renderer.func_217764_d();
        if (model == null) {
            return;
        }
        LivingEntity entity = event.getEntity();
        MatrixStack matrix = event.getMatrixStack();
        IRenderTypeBuffer buffer = event.getBuffers();
        int light = event.getLight();
        ResourceLocation texture = renderer.func_110775_a(entity);
        matrix.func_227860_a_();
        matrix.func_227861_a_(0.0, entity.func_213302_cg(), 0.0);
        matrix.func_227862_a_(1.0f, -1.0f, 1.0f);
        model.func_225598_a_(matrix, buffer.getBuffer(RenderType.func_228642_d_(texture)), light, OverlayTexture.field_229196_a_, r, g, b, a);
        matrix.func_227865_b_();
    }

    /**
     * Writes back all 256 saved pixels, including rows that were never tinted. If writing fails,
     * the exception is swallowed and overlayApplied stays true.
     */
    private void restoreOverlay() {
        try {
            if (!this.overlaySaved) {
                return;
            }
            OverlayTexture overlay = this.getOverlayTexture(Minecraft.func_71410_x());
            if (overlay == null) {
                return;
            }
            DynamicTexture texture = this.getDynamicTexture(overlay);
            if (texture == null) {
                return;
            }
            NativeImage nativeImage = texture.func_195414_e();
            if (nativeImage == null) {
                return;
            }
            int idx = 0;
            for (int y = 0; y < 16; ++y) {
                for (int x = 0; x < 16; ++x) {
                    nativeImage.func_195700_a(x, y, this.savedPixels[idx++]);
                }
            }
            this.resetTexture(texture);
            this.overlayApplied = false;
        }
        catch (Throwable throwable) {
        }
    }

    /**
     * Works on texture unit 1 and loads a uniform-scale texture matrix. It switches back to the
     * modelview mode and then to unit 0 last, so later draws are not left on unit 1 or the texture
     * matrix.
     */
    private void resetTexture(DynamicTexture texture) {
        RenderSystem.activeTexture(GL13.GL_TEXTURE1);
        texture.func_229148_d_();
        RenderSystem.matrixMode(GL11.GL_TEXTURE);
        RenderSystem.loadIdentity();
        RenderSystem.scalef(0.06666667f, 0.06666667f, 0.06666667f);
        RenderSystem.matrixMode(GL11.GL_MODELVIEW);
        texture.func_110564_a();
        RenderSystem.activeTexture(GL13.GL_TEXTURE0);
    }

    /**
     * Returns a 24-bit RGB value, from the custom setting when useUiColor is off and from
     * Colors.uiColor otherwise. It falls back to white 0xFFFFFF when the setting is null, no
     * getter answers, the type is unknown or anything throws.
     */
    private int resolveColor() {
        try {
            if (!this.useUiColor.isEnabled()) {
                return this.customColorSetting.getColor() & 0xFFFFFF;
            }
            ColorSetting colorSetting = Colors.uiColor;
            if (colorSetting == null) {
                return 0xFFFFFF;
            }
            // Each of these methods is invoked only if the class exposes it as a public
            // no-argument method; missing ones are skipped silently.
            invokeVoidMethod(colorSetting, "tick");
            invokeVoidMethod(colorSetting, "update");
            invokeVoidMethod(colorSetting, "updateColor");
            invokeVoidMethod(colorSetting, "updateRainbow");
            invokeVoidMethod(colorSetting, "onTick");
            // The first getter returning non-null wins. A getter that answers is invoked twice,
            // once for the test and once for the value.
            Object colorObj = invokeGetter(colorSetting, "getColor") != null ? invokeGetter(colorSetting, "getColor")
                    : invokeGetter(colorSetting, "getCurrentColor") != null ? invokeGetter(colorSetting, "getCurrentColor")
                    : invokeGetter(colorSetting, "getRenderColor") != null ? invokeGetter(colorSetting, "getRenderColor")
                    : invokeGetter(colorSetting, "getMainColor") != null ? invokeGetter(colorSetting, "getMainColor")
                    : invokeGetter(colorSetting, "getBorderColor");
            if (colorObj == null) {
                return 0xFFFFFF;
            }
            if (colorObj instanceof Color) {
                Color c = (Color)colorObj;
                return c.getRed() << 16 | c.getGreen() << 8 | c.getBlue();
            }
            if (colorObj instanceof Integer) {
                // The alpha byte is masked off, for example 0x80FF0000 becomes 0xFF0000.
                return (Integer)colorObj & 0xFFFFFF;
            }
            return 0xFFFFFF;
        }
        catch (Throwable th) {
            return 0xFFFFFF;
        }
    }

    /**
     * getMethod finds public methods, inherited ones included. The result is null when the method
     * is absent, throws, or itself returns null.
     */
    private Object invokeGetter(Object target, String method) {
        try {
            Method m = target.getClass().getMethod(method, new Class[0]);
            m.setAccessible(true);
            return m.invoke(target, new Object[0]);
        }
        catch (Throwable ignored) {
            return null;
        }
    }

    private void invokeVoidMethod(Object target, String method) {
        try {
            Method m = target.getClass().getMethod(method, new Class[0]);
            m.setAccessible(true);
            m.invoke(target, new Object[0]);
        }
        catch (Throwable throwable) {
        }
    }

    // Packs the channels in NativeImage's ABGR order with the alpha inverted
    private static int packOverlayPixel(int r, int g, int b, int alpha) {
        return ((255 - alpha) << 24) + (b << 16) + (g << 8) + r;
    }

    // The overlay texture is found by field type
    private OverlayTexture getOverlayTexture(Minecraft mc) throws IllegalAccessException {
        // The first matching field in getDeclaredFields order is read from field_71460_t; the
        // result is null when no field matches.
        GameRenderer renderer = mc.field_71460_t;
        for (Field field : GameRenderer.class.getDeclaredFields()) {
            if (field.getType() != OverlayTexture.class) continue;
            field.setAccessible(true);
            return (OverlayTexture)field.get(renderer);
        }
        return null;
    }

    private DynamicTexture getDynamicTexture(OverlayTexture overlay) throws IllegalAccessException {
        // The first field of type DynamicTexture in getDeclaredFields order is returned; the
        // result is null when none exists.
        for (Field field : OverlayTexture.class.getDeclaredFields()) {
            if (field.getType() != DynamicTexture.class) continue;
            field.setAccessible(true);
            return (DynamicTexture)field.get(overlay);
        }
        return null;
    }
}
