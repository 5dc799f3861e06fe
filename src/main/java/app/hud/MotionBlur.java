/*
 * Keeps a motion-blur post shader active and eases its blend strength toward the slider value.
 * onEnable forces the shader on. Client ticks and overlay renders then re-apply it if something
 * else replaced it, at most every 10 ticks. Each overlay render also pushes the smoothed strength
 * into every BlendFactor uniform. onDisable removes the shader only while it is the active one.
 */
package app.hud;

import me.evnonix.features.Feature;
import me.evnonix.features.Setting.ModeSetting;
import me.evnonix.helpers.ObfText;
import me.evnonix.mixin.ShaderGroupAccessor;

import net.minecraft.client.Minecraft;
import net.minecraft.client.shader.Shader;
import net.minecraft.client.shader.ShaderGroup;
import net.minecraft.client.shader.ShaderUniform;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class MotionBlur extends Feature {
    private static final ResourceLocation shaderLocation = new ResourceLocation("evnonix", "shaders/post/motion_blur.json");
    /**
     * Must equal the string that func_148022_b reports for the loaded group, because
     * isMotionBlurShader detects the shader by this exact string.
     */
    private static final String shaderPath = "evnonix:shaders/post/motion_blur.json";
    private final ModeSetting blurStrength = new ModeSetting("", "0.45")
            .setAsSlider(0.0f, 0.95f, 0.45f, 0.01f);
    /**
     * Eased value, kept across frames. It starts at the slider default.
     */
    private float smoothedStrength = 0.45f;
    private int tickCount = 0;
    /**
     * The tick count at which an unforced re-apply is next allowed.
     */
    private int nextReapplyTick = 0;

    public MotionBlur() {
        super(ObfText.decodeText(""), 0, "Размытие в движении", Category.Visuals, "MotionBlur");
        this.addSetting(blurStrength);
    }

    @Override
    public boolean onEnable() {
        // The counters are reset so that a fresh enable does not inherit an old re-apply delay.
        tickCount = 0;
        nextReapplyTick = 0;
        applyShader(true);
        return super.onEnable();
    }

    @Override
    public void onDisable() {
        Minecraft mc = Minecraft.func_71410_x();
        // Checking the active group first means another post shader in use is left alone.
        if (mc != null && mc.field_71460_t != null && isMotionBlurShader(mc.field_71460_t.func_147706_e())) {
            mc.field_71460_t.func_181022_b();
        }
        super.onDisable();
    }

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        // Counts only END phases, so each client tick adds exactly one.
        if (!isEnable() || event.phase != TickEvent.Phase.END) return;
        tickCount++;
        applyShader(false);
    }

    @SubscribeEvent
    public void onRenderOverlay(RenderGameOverlayEvent.Pre event) {
        if (!isEnable()) return;
        applyShader(false);
        updateBlendFactor();
    }

    private void applyShader(boolean force) {
        Minecraft mc = Minecraft.func_71410_x();
        if (mc == null || mc.field_71460_t == null) return;
        if (isMotionBlurShader(mc.field_71460_t.func_147706_e())) return;
        // When not forced, the call waits until tickCount reaches nextReapplyTick.
        if (!force && tickCount < nextReapplyTick) return;

        try {
            // A load failure is ignored. The 10-tick delay below still applies, so a failing
            // shader is retried only once every 10 ticks.
            mc.field_71460_t.func_175069_a(shaderLocation);
        } catch (Exception ignored) {
        }
        nextReapplyTick = tickCount + 10;
    }

    private boolean isMotionBlurShader(ShaderGroup shaderGroup) {
        return shaderGroup != null && shaderPath.equals(shaderGroup.func_148022_b());
    }

    private void updateBlendFactor() {
        Minecraft mc = Minecraft.func_71410_x();
        if (mc == null || mc.field_71460_t == null) return;

        ShaderGroup shaderGroup = mc.field_71460_t.func_147706_e();
        if (!isMotionBlurShader(shaderGroup)) return;
        if (!(shaderGroup instanceof ShaderGroupAccessor)) return;

        // The target is clamped to 0 to 0.95 before easing.
        float target = Math.max(0.0f, Math.min(0.95f, blurStrength.getCurrentValue()));
        // Moves 12% of the remaining gap on each overlay render. For example, 0.45 toward 0.95
        // becomes 0.45 + 0.5 × 0.12 = 0.51.
        this.smoothedStrength += (target - this.smoothedStrength) * 0.12f;
        float value = this.smoothedStrength;
        // Passes without a BlendFactor uniform are skipped.
        for (Shader pass : ((ShaderGroupAccessor) shaderGroup).evnonix$getPasses()) {
            ShaderUniform blendFactor = pass.func_217624_b().func_216539_a("BlendFactor");
            if (blendFactor != null) {
                blendFactor.func_148090_a(value);
            }
        }
    }
}
