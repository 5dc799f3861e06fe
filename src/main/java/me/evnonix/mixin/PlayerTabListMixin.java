/*
 * Adds three behaviours to the player tab overlay. While SmoothTabFeature is active, each
 * hidden-to-shown edge of setVisible starts a 200 ms ease-out that grows the list from scale 0 to
 * 1 around a pivot at the horizontal centre and 10 pixels down; render applies that scale at HEAD
 * and undoes it at RETURN. When the GUI mark toggle is on, names for which
 * SmoothTabFeature.isPresent holds get their username restyled in a fixed colour. While
 * TabListPlayerLimitConfig is active, the int constant 80 inside render is replaced with 1000.
 */
package me.evnonix.mixin;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import app.hud.SmoothTabFeature;
import app.hud.TabListPlayerLimitConfig;

import me.evnonix.gui.gui;

import net.minecraft.client.gui.overlay.PlayerTabOverlayGui;
import net.minecraft.client.network.play.NetworkPlayerInfo;
import net.minecraft.scoreboard.ScoreObjective;
import net.minecraft.scoreboard.Scoreboard;
import net.minecraft.util.text.Color;
import net.minecraft.util.text.IFormattableTextComponent;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(PlayerTabOverlayGui.class)
public abstract class PlayerTabListMixin {

    @Shadow
    public abstract net.minecraft.util.text.ITextComponent func_200262_a(NetworkPlayerInfo playerInfo);

    /**
     * Scale used for the current frame: 1 when idle, reset to 0 when an opening animation starts.
     */
    @Unique
    private float evnonix$currentScale = 1.0f;

    /**
     * Set only after HEAD has pushed both matrices, and cleared first thing at HEAD, so RETURN
     * pops exactly what was pushed in the same frame.
     */
    @Unique
    private boolean evnonix$pushedThisFrame = false;

    /**
     * Last value passed to setVisible; edges are detected against it so repeated calls with the
     * same value never restart the animation.
     */
    @Unique
    private boolean evnonix$wasVisible = false;

    /**
     * Zero means no animation is running; otherwise the wall-clock start time in milliseconds.
     */
    private long evnonix$animStartMs = 0;
    private static final long EVNONIX$ANIM_DURATION_MS = 200;

    @Unique
    private static final int EVNONIX$NICK_COLOR = 0x6A35C9;

    @Inject(method = "setVisible", at = @At("TAIL"))
    private void evnonix$onVisibleChanged(boolean visible, CallbackInfo ci) {
        SmoothTabFeature sf = SmoothTabFeature.getInstance();
        // With the feature off the scale is forced back to 1, but visibility is still tracked, so
        // turning the feature on while the list is shown does not produce a false opening edge.
        if (sf == null || !sf.isActive()) {
            evnonix$resetAnimator();
            evnonix$wasVisible = visible;
            return;
        }

        if (visible && !evnonix$wasVisible) {
            evnonix$currentScale = 0f;
            evnonix$animStartMs = System.currentTimeMillis();
        } else if (!visible && evnonix$wasVisible) {
            evnonix$resetAnimator();
        }

        evnonix$wasVisible = visible;
    }

    @Inject(method = "render",
        at = @At("HEAD"))
    private void evnonix$onRenderHead(MatrixStack matrices, int scaledWidth, Scoreboard scoreboard, ScoreObjective objective, CallbackInfo ci) {
        evnonix$pushedThisFrame = false;

        SmoothTabFeature sf = SmoothTabFeature.getInstance();
        if (sf == null || !sf.isActive()) {
            return;
        }

        float scale = evnonix$getScale();
        // At full scale nothing is pushed and the flag stays false, so the RETURN injector does
        // nothing.
        if (scale == 1.0f) {
            return;
        }

        // Translate to the pivot, scale, translate back: the list shrinks toward the point
        // (scaledWidth / 2, 10) instead of toward the origin.
        int pivotX = scaledWidth / 2;
        int pivotY = 10;

        matrices.func_227860_a_();
        matrices.func_227861_a_(pivotX, pivotY, 0.0);
        matrices.func_227862_a_(scale, scale, 1.0f);
        matrices.func_227861_a_(-pivotX, -pivotY, 0.0);

        // The same pivot transform is mirrored on the RenderSystem matrix; both stacks are pushed
        // here and popped together at RETURN.
        RenderSystem.pushMatrix();
        RenderSystem.translatef(pivotX, pivotY, 0f);
        RenderSystem.scalef(scale, scale, 1f);
        RenderSystem.translatef(-pivotX, -pivotY, 0f);

        evnonix$pushedThisFrame = true;
    }

    @Inject(method = "render",
        at = @At("RETURN"))
    private void evnonix$onRenderReturn(MatrixStack matrices, int scaledWidth, Scoreboard scoreboard, ScoreObjective objective, CallbackInfo ci) {
        if (!evnonix$pushedThisFrame) {
            return;
        }

        // Pops in the reverse order of the pushes made at HEAD.
        RenderSystem.popMatrix();
        matrices.func_227865_b_();
        evnonix$pushedThisFrame = false;
    }

    /**
     * Replaces the display name with its formatting-stripped text, restyling the last
     * case-insensitive match of the profile username and leaving text around it plain. Example:
     * "[VIP] Steve" with username "Steve" becomes plain "[VIP] " followed by a styled "Steve". The
     * styled part uses the profile name's own casing, not the displayed one. With no username or
     * no match, the whole stripped text is styled.
     */
    @Inject(method = "getNameForDisplay", at = @At("RETURN"), cancellable = true)
    private void evnonix$highlightModUsers(NetworkPlayerInfo playerInfo, CallbackInfoReturnable<ITextComponent> cir) {
        if (SmoothTabFeature.getInstance() == null) {
            return;
        }

        if (!gui.isTabModMarkEnabled()) {
            return;
        }

        if (!SmoothTabFeature.isPresent(playerInfo)) {
            return;
        }

        ITextComponent original = cir.getReturnValue();
        if (original == null) {
            return;
        }

        String full = original.getString();
        String stripped = TextFormatting.func_110646_a(full);
        // When stripping yields null or an empty string, the unstripped text is used instead.
        if (stripped == null || stripped.isEmpty()) {
            stripped = full;
        }

        String username = playerInfo.func_178845_a() != null ? playerInfo.func_178845_a().getName() : null;

        if (username == null || username.isEmpty()) {
            cir.setReturnValue(evnonix$styledNick(stripped));
            return;
        }

        // lastIndexOf takes the rightmost match, so a prefix that happens to contain the name
        // stays unstyled.
        int idx = stripped.toLowerCase().lastIndexOf(username.toLowerCase());
        if (idx < 0) {
            cir.setReturnValue(evnonix$styledNick(stripped));
            return;
        }

        String before = stripped.substring(0, idx);
        String after = stripped.substring(idx + username.length());

        IFormattableTextComponent result = new StringTextComponent(before);
        result.func_230529_a_(evnonix$styledNick(username));
        if (!after.isEmpty()) {
            result.func_230529_a_(new StringTextComponent(after));
        }
        cir.setReturnValue(result);
    }

    /**
     * require = 0 lets the mixin apply even when render contains no int constant 80; in that case
     * nothing changes.
     */
    @ModifyConstant(method = "render",
        constant = @Constant(intValue = 80),
        require = 0)
    private int evnonix$expandTabPlayerLimit(int original) {
        TabListPlayerLimitConfig cfg = TabListPlayerLimitConfig.getInstance();
        if (cfg == null || !cfg.isActive()) {
            return original;
        }
        return 1000;
    }

    @Unique
    private void evnonix$resetAnimator() {
        evnonix$currentScale = 1f;
        evnonix$animStartMs = 0;
    }

    /**
     * Quadratic ease-out, eased = 1 - (1 - p)^2. Example: 50 ms into the 200 ms run, p = 0.25 and
     * the scale is 1 - 0.75^2 = 0.4375. Once p reaches 1 the scale is pinned to 1 and the start
     * time cleared, which ends the animation.
     */
    @Unique
    private float evnonix$getScale() {
        if (evnonix$animStartMs == 0) {
            return evnonix$currentScale;
        }

        long elapsed = System.currentTimeMillis() - evnonix$animStartMs;
        // Clamped to [0, 1], so a clock that steps backwards yields scale 0 rather than a negative
        // value.
        float progress = Math.min(1f, Math.max(0f, (float) elapsed / EVNONIX$ANIM_DURATION_MS));

        float eased = 1f - (1f - progress) * (1f - progress);
        evnonix$currentScale = 0f + (1f - 0f) * eased;

        if (progress >= 1f) {
            evnonix$currentScale = 1f;
            evnonix$animStartMs = 0;
        }

        return evnonix$currentScale;
    }

    /**
     * Builds a new component with EVNONIX$NICK_COLOR applied and func_240713_a_ set to true on its
     * style.
     */
    @Unique
    private net.minecraft.util.text.IFormattableTextComponent evnonix$styledNick(String nick) {
        return new StringTextComponent(nick)
            .func_240700_a_(style -> style
                .func_240718_a_(Color.func_240743_a_(EVNONIX$NICK_COLOR))
                .func_240713_a_(true));
    }
}
