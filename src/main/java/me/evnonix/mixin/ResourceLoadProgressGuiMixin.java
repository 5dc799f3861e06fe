/*
 * Draws a custom loading overlay on top of the resource reload screen when the GUI option for it
 * is on. Each render tail stretches a background texture over the window, then draws a logo, a
 * large shadowed title, a rounded progress bar and a percentage line. Progress from the reloader
 * is smoothed with a frame-rate independent exponential filter before filling the bar. Positions
 * depend only on window size and are recomputed only when it changes. All layout, smoothing and
 * text caches are static, so they are shared by every instance and outlive a single reload.
 */
package me.evnonix.mixin;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import java.awt.Color;

import me.evnonix.features.Setting.Colors;
import me.evnonix.gui.gui;
import me.evnonix.helpers.util.render.DrawHelper;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.client.gui.ResourceLoadProgressGui;
import net.minecraft.resources.IAsyncReloader;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.MathHelper;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ResourceLoadProgressGui.class)
public class ResourceLoadProgressGuiMixin {

    @Shadow
    @Final
    private Minecraft field_212974_b;

    @Shadow
    @Final
    private IAsyncReloader field_212975_c;

    private static final ResourceLocation LOGO = new ResourceLocation("evnonix", "skins/logo3.png");
    private static final ResourceLocation BG = new ResourceLocation("evnonix", "skins/fon.png");
    private static final String TITLE = "EvnoNix";
    private static final int LOADING_Y_OFFSET = -70;

    /**
     * Track colour behind the fill; the true flag keeps the alpha byte of the ARGB value.
     */
    private static final Color BASE_COLOR = new Color(0xFF1E1E1E, true);
    private static final int DEFAULT_FILL = 0xFF3A3D46;
    private static final float TITLE_SCALE = 3.6f;

    /**
     * A new Color is built only when the resolved fill ARGB differs from the cached int.
     */
    private static Color cachedFillColor = new Color(DEFAULT_FILL, true);
    private static int cachedFillColorInt = DEFAULT_FILL;

    /**
     * -1 forces the percentage text and its width to be built on the first frame.
     */
    private static int cachedPctInt = -1;
    private static String cachedPctStr = "";
    private static int cachedPctWidth = 0;

    /**
     * -1 so the first updateCachedLayout call always computes positions.
     */
    private static int lastW = -1, lastH = -1;
    private static int barX = 0, barY = 0;
    private static float titleY = 0f;
    private static int logoX = 0, logoY = 0;

    /**
     * smoothingInitialized lets the very first frame jump straight to the real progress instead of
     * easing up from 0.
     */
    private static float smoothedProgress = 0f;
    private static long lastFrameNanos = 0L;
    private static boolean smoothingInitialized = false;

    @Inject(method = "render", at = @At("TAIL"))
    private void evnonix$renderOverlay(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks, CallbackInfo ci) {
        if (!gui.isCustomLoadingScreenEnabled()) return;

        int w = field_212974_b.func_228018_at_().func_198107_o();
        int h = field_212974_b.func_228018_at_().func_198087_p();

        updateCachedLayout(w, h);

        RenderSystem.enableTexture();
        RenderSystem.color4f(1f, 1f, 1f, 1f);

        field_212974_b.func_110434_K().func_110577_a(BG);
        AbstractGui.func_238463_a_(matrixStack, 0, 0, 0, 0, w, h, w, h);
        RenderSystem.color4f(1f, 1f, 1f, 1f);

        float progress = MathHelper.func_76131_a(evnonix$getProgress(), 0f, 1f);
        long nowNs = System.nanoTime();
        if (!smoothingInitialized) {
            smoothedProgress = progress;
            lastFrameNanos = nowNs;
            smoothingInitialized = true;
        }
        else {
            // Frame time in seconds, capped at 0.2 so a long stall produces one bounded step
            // instead of a jump.
            float dt = MathHelper.func_76131_a((nowNs - lastFrameNanos) / 1_000_000_000f, 0f, 0.2f);
            lastFrameNanos = nowNs;
            float speed = 8f;
            // alpha = 1 - e^(-8 * dt) keeps the catch-up rate independent of frame rate: at 60 FPS
            // dt is about 0.0167 and alpha about 0.125, so each frame closes an eighth of the gap,
            // while a capped 0.2 s step closes about 74%.
            float alpha = 1f - (float) Math.exp(-speed * dt);
            smoothedProgress += (progress - smoothedProgress) * alpha;
            smoothedProgress = MathHelper.func_76131_a(smoothedProgress, 0f, 1f);
            // Because this state is static and outlives a reload, a reported progress back below
            // 0.02 while the bar still shows over 0.95 makes the bar snap down instead of easing
            // backwards.
            if (progress < 0.02f && smoothedProgress > 0.95f) {
                smoothedProgress = progress;
            }
        }

        int barW = 220;
        int barH = 6;
        int r = barH / 2;

        int logoW = 72;
        int logoH = 72;

        // The y passed is logoY plus the logo height, the same plus-height pattern the bar
        // rectangles use below.
        DrawHelper.drawRoundedTexture(LOGO, logoX, logoY + logoH, logoW, logoH, 0f);

        // Centres the scaled title: the font width is multiplied by TITLE_SCALE before the
        // leftover space is halved.
        float titleX = (w - (field_212974_b.field_71466_p.func_78256_a(TITLE) * TITLE_SCALE)) / 2f;

        // First pass draws the title shifted by (4, 7) in half-transparent black as a shadow; the
        // second draws it in opaque white on top.
        matrixStack.func_227860_a_();
        matrixStack.func_227861_a_(titleX + 4.0f, titleY + 7.0f, 0.0D);
        matrixStack.func_227862_a_(TITLE_SCALE, TITLE_SCALE, 1f);
        field_212974_b.field_71466_p.func_238421_b_(matrixStack, TITLE, 0f, 0f, 0x80000000);
        matrixStack.func_227865_b_();

        matrixStack.func_227860_a_();
        matrixStack.func_227861_a_(titleX, titleY, 0.0D);
        matrixStack.func_227862_a_(TITLE_SCALE, TITLE_SCALE, 1f);
        field_212974_b.field_71466_p.func_238421_b_(matrixStack, TITLE, 0f, 0f, 0xFFFFFFFF);
        matrixStack.func_227865_b_();

        int fillArgb = DEFAULT_FILL;
        try {
            fillArgb = Colors.uiColor.getColor();
            // A colour with alpha 0 is forced opaque so the fill stays visible; any exception
            // while reading the setting keeps DEFAULT_FILL.
            if ((fillArgb & 0xFF000000) == 0) fillArgb |= 0xFF000000;
        }
        catch (Exception ignored) {
        }
        if (fillArgb != cachedFillColorInt) {
            cachedFillColorInt = fillArgb;
            cachedFillColor = new Color(fillArgb, true);
        }

        DrawHelper.drawRoundedRect(barX, barY + barH, barW, barH, r, BASE_COLOR);

        // Example: at smoothedProgress 0.5 the fill is 110 of the 220 pixels.
        int fillWidth = (int) (barW * smoothedProgress);
        DrawHelper.drawRoundedRect(barX, barY + barH, fillWidth, barH, r, cachedFillColor);

        // Truncated, not rounded: 0.999 shows 99%, so 100% appears only once smoothedProgress
        // reaches exactly 1.
        int pctInt = (int) (smoothedProgress * 100f);
        if (pctInt != cachedPctInt) {
            cachedPctInt = pctInt;
            cachedPctStr = pctInt + "%";
            cachedPctWidth = field_212974_b.field_71466_p.func_78256_a(cachedPctStr);
        }

        float pctX = (w - cachedPctWidth) / 2f;
        float pctY = barY + 12f;

        field_212974_b.field_71466_p.func_238405_a_(matrixStack, cachedPctStr, pctX, pctY, 0xFFB0B4C0);
    }

    /**
     * Example for an 854 x 480 window: barX = (854 - 220) / 2 = 317, barY = 240 + 100 - 70 = 270,
     * titleY = 240 + 30 - 70 = 200, logoX = (854 - 72) / 2 = 391, logoY = 200 - 72 - 8 = 120.
     */
    private void updateCachedLayout(int w, int h) {
        if (w == lastW && h == lastH) return;

        lastW = w;
        lastH = h;

        barX = (w - 220) / 2;
        barY = h / 2 + 100 + LOADING_Y_OFFSET;

        titleY = h / 2f + 30 + LOADING_Y_OFFSET;

        int logoW = 72;
        int gap = 8;

        logoX = (w - logoW) / 2;
        logoY = (int) (titleY - logoW - gap);
    }

    /**
     * Returns 1 when func_219554_d holds, otherwise func_219555_b; any exception reads as 0 so a
     * failing query never breaks the frame.
     */
    private float evnonix$getProgress() {
        try {
            if (field_212975_c.func_219554_d()) return 1f;
            return field_212975_c.func_219555_b();
        }
        catch (Exception e) {
            return 0f;
        }
    }
}
