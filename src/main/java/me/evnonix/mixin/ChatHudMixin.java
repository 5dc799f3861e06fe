/*
 * When ChatAnimationSettings is active, NewChatGui's render is replaced by a version where each
 * chat line slides horizontally from a negative offset to 0. A HashMap keyed by ChatLine holds one
 * ChatSlideAnimator per line. An animator is created the first time its line is drawn, ticked on
 * each frame the line is drawn, and removed once the line is gone from field_146253_i. Lines are
 * drawn bottom-up inside a translated and scaled matrix and fade by age when func_146241_e is
 * false. A pending-queue notice follows when field_238489_i_ holds messages.
 */
package me.evnonix.mixin;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import app.hud.ChatAnimationSettings;

import java.util.Deque;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.client.gui.ChatLine;
import net.minecraft.client.gui.NewChatGui;
import net.minecraft.util.IReorderingProcessor;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TranslationTextComponent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(NewChatGui.class)
public abstract class ChatHudMixin extends AbstractGui {

    @Shadow protected abstract boolean func_238496_i_();
    @Shadow protected abstract void func_238498_k_();
    @Shadow public abstract double func_194815_g();
    @Shadow public abstract int func_146228_f();
    @Shadow protected abstract boolean func_146241_e();
    @Shadow public abstract int func_146232_i();
    @Shadow protected Minecraft field_146247_f;
    @Shadow private int field_146250_j;
    @Shadow private List<ChatLine<IReorderingProcessor>> field_146253_i;
    @Shadow private Deque<ITextComponent> field_238489_i_;

    @Unique
    private Map<ChatLine<IReorderingProcessor>, me.evnonix.helpers.animation.ChatSlideAnimator> evnonix$lineAnim = new java.util.HashMap<>();

    @Inject(method = "render", at = @At("HEAD"), cancellable = true)
    private void evnonix$renderAnimated(MatrixStack matrices, int tickDelta, CallbackInfo ci) {
        ChatAnimationSettings settings = ChatAnimationSettings.getInstance();
        if (settings == null || !settings.isActive()) {
            return;
        }

        // Cancelled before the early returns, so when func_238496_i_ is true or there are no
        // lines, nothing is drawn at all.
        ci.cancel();

        if (this.func_238496_i_()) {
            return;
        }
        this.func_238498_k_();
        int lineLimit = this.func_146232_i();
        int totalLines = this.field_146253_i.size();
        if (totalLines <= 0) {
            return;
        }

        boolean chatVisible = this.func_146241_e();
        double chatScale = this.func_194815_g();
        // Maps the value v to 0.1 + 0.9v, so 0 still leaves 10% opacity and 1 gives full.
        double textOpacity = this.field_146247_f.field_71474_y.field_74357_r * 0.9 + 0.1;

        int lineHeight = 9;
        float dynamicOffset = settings.getSlideOffset();
        // The backing box spans the chat width before scaling, so it covers the wrapped text.
        int backgroundWidth = MathHelper.func_76143_f(this.func_146228_f() / chatScale);

        // Every path after this push reaches the popMatrix at the end, because the loop only uses
        // continue.
        RenderSystem.pushMatrix();
        RenderSystem.translatef(2.0F, 8.0F, 0.0F);
        RenderSystem.scaled(chatScale, chatScale, 1.0D);

        // Shows lines from field_146250_j onward, at most lineLimit of them. For example, 50
        // lines, offset 45 and limit 10 give 5.
        int visibleLineCount = Math.min(lineLimit, totalLines - this.field_146250_j);
        Map<ChatLine<IReorderingProcessor>, me.evnonix.helpers.animation.ChatSlideAnimator> anim = this.evnonix$getOrCreateLineAnim();
        for (int visibleIndex = 0; visibleIndex + this.field_146250_j < totalLines && visibleIndex < visibleLineCount; ++visibleIndex) {
            ChatLine<IReorderingProcessor> line = this.field_146253_i.get(visibleIndex + this.field_146250_j);
            if (line == null) {
                continue;
            }

            // Age is tickDelta minus the tick stored on the line.
            int age = tickDelta - line.func_74540_b();
            if (age >= 200 && !chatVisible) {
                continue;
            }

            double brightness = chatVisible ? 1.0D : this.evnonix$getLineBrightness(age);
            int alpha = (int)(255.0D * brightness * textOpacity);
            // Lines that are nearly invisible skip both the background and the text.
            if (alpha <= 3) {
                continue;
            }

            // Index 0, the newest line, sits at y 0, and each older line sits 9 units higher.
            int lineY = -visibleIndex * lineHeight;
            me.evnonix.helpers.animation.ChatSlideAnimator st = anim.get(line);
            // A new line starts at -dynamicOffset and targets 0. Existing lines are given the
            // current duration every frame, so a settings change reaches lines already on screen.
            if (st == null) {
                st = new me.evnonix.helpers.animation.ChatSlideAnimator();
                st.setDurationMs(settings.getDurationMs());
                st.startAt(-dynamicOffset);
                st.updateTarget(0f);
                anim.put(line, st);
            } else {
                st.setDurationMs(settings.getDurationMs());
                st.updateTarget(0f);
            }
            st.tick();
            float drawX = st.get();
            // The background uses half the text alpha and spans from -2 to backgroundWidth + 4.
            AbstractGui.func_238467_a_(matrices, -2, lineY - 9, backgroundWidth + 4, lineY, (int)(alpha * 0.5F) << 24);
            this.field_146247_f.field_71466_p.func_238407_a_(matrices, line.func_238169_a_(), drawX, lineY - 8, 16777215 | alpha << 24);
        }
        // Animators of lines that are no longer in the chat are dropped.
        anim.keySet().retainAll(this.field_146253_i);

        if (!chatVisible && !this.field_238489_i_.isEmpty()) {
            // func_211177_b() divided by 10 and masked to 0–255 gives a sawtooth alpha that climbs
            // to 255 and wraps to 0, scaled by text opacity.
            int queueAlpha = (int)(Math.min(MathHelper.func_76141_d(net.minecraft.util.Util.func_211177_b() / 10L & 255L) / 255.0D, 1.0D) * 255.0D * textOpacity);
            if (queueAlpha > 3) {
                int queueY = -8;
                String remaining = new TranslationTextComponent("chat.queue", this.field_238489_i_.size()).getString();
                AbstractGui.func_238467_a_(matrices, -2, queueY - 9, backgroundWidth + 4, queueY, queueAlpha << 24);
                this.field_146247_f.field_71466_p.func_238405_a_(matrices, remaining, 0.0F, queueY - 8, 16777215 | queueAlpha << 24);
            }
        }

        RenderSystem.popMatrix();
    }

    @Unique
    private double evnonix$getLineBrightness(int age) {
        // Brightness stays full up to age 180 and then falls as a square. Age 190 gives t = 0.5
        // and brightness 0.25, and age 200 gives 0.
        double t = MathHelper.func_151237_a((1.0D - age / 200.0D) * 10.0D, 0.0D, 1.0D);
        return t * t;
    }

    @Unique
    private Map<ChatLine<IReorderingProcessor>, me.evnonix.helpers.animation.ChatSlideAnimator> evnonix$getOrCreateLineAnim() {
        if (evnonix$lineAnim == null) {
            evnonix$lineAnim = new java.util.HashMap<>();
        }
        return evnonix$lineAnim;
    }
}
