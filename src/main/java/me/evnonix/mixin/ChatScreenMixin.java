/*
 * Animates the chat input on opening, driven by ChatAnimationSettings and one ChatSlideAnimator
 * per screen. The init hook seeds the animator at the configured start offset. On each frame the
 * render HEAD hook sets its target to 0, advances it, calls func_227860_a_ on the render
 * MatrixStack and passes the animator's value as the Y argument of func_227861_a_; the RETURN hook
 * balances this with func_227865_b_. The started flag keeps seeding to once per screen, and
 * pushedThisFrame keeps the closing call matched to the opening one.
 */
package me.evnonix.mixin;

import com.mojang.blaze3d.matrix.MatrixStack;

import app.hud.ChatAnimationSettings;

import me.evnonix.helpers.animation.ChatSlideAnimator;

import net.minecraft.client.gui.screen.ChatScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Анимация инпута чата: при открытии инпут сдвигается по Y
 * от начального смещения к нулю.
 */
@Mixin(ChatScreen.class)
public abstract class ChatScreenMixin extends net.minecraft.client.gui.screen.Screen {

    @Shadow
    protected net.minecraft.client.gui.widget.TextFieldWidget field_146415_a;

    protected ChatScreenMixin(net.minecraft.util.text.ITextComponent title) {
        super(title);
    }

    @Unique
    private ChatSlideAnimator evnonix$inputAnim = new ChatSlideAnimator();
    @Unique
    private boolean evnonix$started = false;
    /**
     * Lets the RETURN hook undo exactly what HEAD did, even if settings change between the two
     * hooks.
     */
    @Unique
    private boolean evnonix$pushedThisFrame = false;

    @Inject(method = "init", at = @At("TAIL"))
    private void evnonix$initInput(CallbackInfo ci) {
        ChatAnimationSettings s = ChatAnimationSettings.getInstance();
        net.minecraft.client.gui.widget.TextFieldWidget input = this.field_146415_a;
        // Seeding needs settings, the text field and input animation enabled; if it is skipped
        // here, render seeds on its first active frame.
        if (s == null || input == null || !s.isInputEnabled()) return;

        ChatSlideAnimator anim = evnonix$getOrCreateInputAnim();
        anim.setDurationMs(s.getDurationMs());
        anim.startAt(s.getStartOffset());
        evnonix$started = true;
    }

    @Inject(method = "render", at = @At("HEAD"))
    private void evnonix$renderShift(MatrixStack matrices, int mouseX, int mouseY, float partialTicks, CallbackInfo ci) {
        // Cleared first so an early return below leaves the RETURN hook nothing to undo.
        evnonix$pushedThisFrame = false;
        ChatAnimationSettings s = ChatAnimationSettings.getInstance();
        net.minecraft.client.gui.widget.TextFieldWidget input = this.field_146415_a;
        if (s == null || !s.isActive() || input == null || !s.isInputEnabled()) return;

        ChatSlideAnimator anim = evnonix$getOrCreateInputAnim();
        anim.setDurationMs(s.getDurationMs());
        // Covers a screen whose init skipped seeding, such as when settings were not yet
        // available.
        if (!evnonix$started) {
            anim.startAt(s.getStartOffset());
            evnonix$started = true;
        }

        // The target is set to 0 on every frame, so the value moves from the start offset toward
        // 0.
        anim.updateTarget(0f);
        anim.tick();

        float delta = anim.get();
        matrices.func_227860_a_();
        matrices.func_227861_a_(0.0, delta, 0.0);
        evnonix$pushedThisFrame = true;
    }

    @Inject(method = "render", at = @At("RETURN"))
    private void evnonix$renderShiftPop(MatrixStack matrices, int mouseX, int mouseY, float partialTicks, CallbackInfo ci) {
        if (!evnonix$pushedThisFrame) return;
        evnonix$pushedThisFrame = false;
        matrices.func_227865_b_();
    }

    @Unique
    private ChatSlideAnimator evnonix$getOrCreateInputAnim() {
        if (evnonix$inputAnim == null) {
            evnonix$inputAnim = new ChatSlideAnimator();
        }
        return evnonix$inputAnim;
    }
}
