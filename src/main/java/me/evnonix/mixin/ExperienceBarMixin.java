/*
 * Replaces the experience bar drawing with one whose filled width eases toward the player's real
 * progress. Each call reads progress and level, turns progress into a target pixel width and steps
 * the config's animator toward it. It then draws the empty bar, the filled part and an outlined
 * level number, and cancels the original method. With the config off it resets the animator and
 * lets the original draw. With no config or no player it returns before cancelling, so the
 * original method also draws.
 */
package me.evnonix.mixin;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import hud.ExperienceBarConfig;

import me.evnonix.helpers.animation.ExpBarAnimator;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.IngameGui;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(IngameGui.class)
public abstract class ExperienceBarMixin extends AbstractGui {

    @Shadow protected Minecraft field_73839_d;

    @Shadow protected abstract FontRenderer func_175179_f();

    @Inject(method = "renderExperienceBar", at = @At("HEAD"), cancellable = true)
    private void evnonix$renderAnimatedExp(MatrixStack matrix, int x, CallbackInfo ci) {
        ExperienceBarConfig config = ExperienceBarConfig.getInstance();
        if (config == null) {
            return;
        }
        if (!config.isActive()) {
            // Resetting on every disabled frame means re-enabling starts from the animator's reset
            // state instead of a stale width.
            config.getAnimator().reset();
            return;
        }

        ClientPlayerEntity player = this.field_73839_d.field_71439_g;
        // Returning here skips the cancel, so the original method draws the bar this frame.
        if (player == null) {
            return;
        }

        int screenWidth = this.field_73839_d.func_228018_at_().func_198107_o();
        int screenHeight = this.field_73839_d.func_228018_at_().func_198087_p();
        float progress = player.field_71106_cc;
        int levels = player.field_71068_ca;
        int totalBarWidth = 182;
        // The width uses 183 steps. Example: progress 0.5 gives round(0.5 × 183) = round(91.5) =
        // 92 pixels.
        int targetWidth = Math.round(progress * (totalBarWidth + 1));

        ExpBarAnimator animator = config.getAnimator();
        animator.setDurationMs(config.getDurationMs());
        animator.updateTarget(targetWidth);
        // The target is set before tick, so this frame already moves toward the new width.
        animator.tick();
        int animatedWidth = animator.getCurrentInt();

        RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);
        this.field_73839_d.func_110434_K().func_110577_a(AbstractGui.field_230665_h_);
        int left = (screenWidth - totalBarWidth) / 2;
        int top = screenHeight - 32 + 3;
        // Background strip from texture row 64 at full width; the filled strip from row 69 is then
        // drawn clipped to the animated width, and skipped when that width is 0.
        func_238474_b_(matrix, left, top, 0, 64, totalBarWidth, 5);
        if (animatedWidth > 0) {
            func_238474_b_(matrix, left, top, 0, 69, animatedWidth, 5);
        }

        if (levels > 0) {
            String text = Integer.toString(levels);
            int textWidth = func_175179_f().func_78256_a(text);
            int tx = (screenWidth - textWidth) / 2;
            int ty = screenHeight - 32 - 4;
            // The text is drawn four times in colour 0, offset one pixel right, left, down and up,
            // then once on top in colour 8453920, which gives it an outline.
            func_175179_f().func_238421_b_(matrix, text, tx + 1, ty, 0);
            func_175179_f().func_238421_b_(matrix, text, tx - 1, ty, 0);
            func_175179_f().func_238421_b_(matrix, text, tx, ty + 1, 0);
            func_175179_f().func_238421_b_(matrix, text, tx, ty - 1, 0);
            func_175179_f().func_238421_b_(matrix, text, tx, ty, 8453920);
        }

        // Cancelling only after drawing stops the original method from drawing its own bar over
        // this one.
        ci.cancel();
    }
}
