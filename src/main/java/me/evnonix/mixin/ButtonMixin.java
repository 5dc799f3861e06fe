/*
 * When ButtonAnimationSettings is active, Button's render is replaced by one that draws the
 * two-half background and then the label. The label is shifted by a hover animation plus a click
 * scroll and clipped to the button bounds, and a '>' marker fades in near the right edge. Each
 * button keeps its ButtonHoverAnimator in an instance field, while click animators sit in a static
 * WeakHashMap keyed by button, so their entries can go once a button is unreachable. onPress
 * starts the scroll, and both animators are ticked once per render. Scissor push and pop are
 * paired around the label, and a static depth counter guards the pop.
 */
package me.evnonix.mixin;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import hud.ButtonAnimationSettings;

import java.util.Map;
import java.util.WeakHashMap;

import me.evnonix.helpers.animation.ButtonHoverAnimator;
import me.evnonix.helpers.animation.ClickScrollAnimator;

import net.minecraft.client.MainWindow;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.widget.button.AbstractButton;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.util.math.MathHelper;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Button.class)
public abstract class ButtonMixin extends AbstractButton {
    @Unique
    private me.evnonix.helpers.animation.ButtonHoverAnimator evnonix$hover = new me.evnonix.helpers.animation.ButtonHoverAnimator();

    private ButtonMixin(int x, int y, int width, int height, net.minecraft.util.text.ITextComponent message) {
        super(x, y, width, height, message);
    }
    @Unique
    private static final Map<Button, me.evnonix.helpers.animation.ClickScrollAnimator> evnonix$scrolls = new WeakHashMap<>();
    @Unique
    private static int evnonix$scissorDepth = 0;

    @Inject(method = "renderButton", at = @At("HEAD"), cancellable = true)
    private void evnonix$render(MatrixStack matrices, int mouseX, int mouseY, float deltaTicks, CallbackInfo ci) {
        ButtonAnimationSettings settings = ButtonAnimationSettings.getInstance();
        if (settings == null || !settings.isActive()) {
            return;
        }

        // Cancelling makes everything below replace the original drawing; when settings are
        // missing or inactive, the original renderButton runs untouched.
        ci.cancel();
        Minecraft client = Minecraft.func_71410_x();
        FontRenderer font = client.field_71466_p;
        client.func_110434_K().func_110577_a(field_230687_i_);
        RenderSystem.color4f(1.0F, 1.0F, 1.0F, this.field_230695_q_);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.enableDepthTest();
        int textureIndex = this.func_230989_a_(this.func_230449_g_());
        // The background is drawn in two halves from the same texture row, 46 + textureIndex * 20:
        // the left half from column 0 and the right half ending at column 200. For example, width
        // 150 takes columns 0–74 and 125–199, so a narrower button keeps both outer edges.
        this.func_238474_b_(matrices, this.field_230690_l_, this.field_230691_m_, 0, 46 + textureIndex * 20, this.field_230688_j_ / 2, this.field_230689_k_);
        this.func_238474_b_(matrices, this.field_230690_l_ + this.field_230688_j_ / 2, this.field_230691_m_, 200 - this.field_230688_j_ / 2, 46 + textureIndex * 20, this.field_230688_j_ / 2, this.field_230689_k_);
        this.func_230441_a_(matrices, client, mouseX, mouseY);

        ButtonHoverAnimator hoverAnimator = evnonix$getOrCreateHoverAnimator();
        // The target follows func_230449_g_ each frame, the same value that picks the texture row
        // above.
        hoverAnimator.setTarget(this.func_230449_g_());
        hoverAnimator.tick();

        ClickScrollAnimator scrollAnimator = evnonix$getOrCreateAnimator();
        scrollAnimator.tick();

        float hoverProgress = hoverAnimator.get();
        float dynamicShift = settings.getShiftAmount();
        // The hover shift and the scroll offset are summed before rounding. For example, hover 0.5
        // with shift amount 6 and scroll -20 gives round(3 - 20) = -17, and subtracting that from
        // the center moves the text 17 pixels right.
        int shiftX = Math.round(hoverProgress * dynamicShift + scrollAnimator.get());
        // field_230695_q_ times 255, rounded up, becomes the top byte over the foreground colour.
        int textColor = this.getFGColor() | MathHelper.func_76123_f(this.field_230695_q_ * 255.0F) << 24;
        // Centers an 8-unit-tall line; a height of 20 gives an offset of 6.
        int textY = this.field_230691_m_ + (this.field_230689_k_ - 8) / 2;

        // Clips to the button rectangle so a label slid past the edges is cut off; the matching
        // pop follows right after the draw.
        evnonix$pushScissor(this.field_230690_l_, this.field_230691_m_, this.field_230688_j_, this.field_230689_k_);
        func_238472_a_(matrices, font, this.func_230458_i_(), this.field_230690_l_ + this.field_230688_j_ / 2 - shiftX, textY, textColor);
        evnonix$popScissor();

        float chevronStrength = MathHelper.func_76131_a(hoverProgress, 0.0F, 1.0F);
        if (chevronStrength > 0.01F) {
            String chevron = ">";
            // s*s*(3-2s) eases the marker alpha. For example, strength 0.5 gives 0.5, and with
            // field_230695_q_ at 1 that is floor(127.5) = 127.
            int chevronAlpha = MathHelper.func_76125_a(MathHelper.func_76141_d(this.field_230695_q_ * (chevronStrength * chevronStrength * (3.0F - 2.0F * chevronStrength)) * 255.0F), 0, 255);
            if (chevronAlpha > 4) {
                // The marker starts 6 units right of its rest position at width - 9 and reaches it
                // at full strength; it reuses the text colour with its own alpha.
                font.func_238421_b_(matrices, chevron, (int)(this.field_230690_l_ + this.field_230688_j_ - 9 + 6.0F * (1.0F - chevronStrength)), textY, textColor & 0x00FFFFFF | chevronAlpha << 24);
            }
        }

    }

    @Inject(method = "onPress", at = @At("HEAD"))
    private void evnonix$click(CallbackInfo ci) {
        ButtonAnimationSettings settings = ButtonAnimationSettings.getInstance();
        if (settings == null || !settings.isActive()) {
            return;
        }

        // Scroll starts at minus three quarters of func_230998_h_ plus the hover shift. For
        // example, 200 and shift 6 give -156, and because render subtracts the shift, the label
        // begins 156 units right of center.
        float startingOffset = -(this.func_230998_h_() * 0.75F + settings.getShiftAmount());
        evnonix$getOrCreateAnimator().startScroll(startingOffset, settings.getDurationMs());
    }

    @Unique
    private me.evnonix.helpers.animation.ClickScrollAnimator evnonix$getOrCreateAnimator() {
        // Casting through Object lets the mixin instance be used as the Button key; the animator
        // is created the first time it is asked for.
        return evnonix$scrolls.computeIfAbsent((Button)(Object)this, btn -> new me.evnonix.helpers.animation.ClickScrollAnimator());
    }

    @Unique
    private me.evnonix.helpers.animation.ButtonHoverAnimator evnonix$getOrCreateHoverAnimator() {
        if (evnonix$hover == null) {
            evnonix$hover = new me.evnonix.helpers.animation.ButtonHoverAnimator();
        }
        return evnonix$hover;
    }

    @Unique
    private static void evnonix$pushScissor(int x, int y, int width, int height) {
        MainWindow window = Minecraft.func_71410_x().func_228018_at_();
        // Per-axis ratio of func_198109_k to func_198107_o, used to turn GUI coordinates into the
        // units the scissor box takes.
        double scaleX = (double)window.func_198109_k() / window.func_198107_o();
        double scaleY = (double)window.func_198091_l() / window.func_198087_p();
        int scissorX = (int)Math.round(x * scaleX);
        // Scissor Y counts from the bottom, so the rectangle's bottom edge is flipped against
        // func_198087_p before scaling. For example, height 240, y 100, height 20 and scale 2 give
        // (240 - 120) * 2 = 240.
        int scissorY = (int)Math.round((window.func_198087_p() - (y + height)) * scaleY);
        int scissorWidth = (int)Math.round(width * scaleX);
        int scissorHeight = (int)Math.round(height * scaleY);
        RenderSystem.enableScissor(scissorX, scissorY, scissorWidth, scissorHeight);
        evnonix$scissorDepth++;
    }

    @Unique
    private static void evnonix$popScissor() {
        // Disables only when a push is outstanding, so an unmatched pop leaves scissor state
        // alone.
        if (evnonix$scissorDepth > 0) {
            evnonix$scissorDepth--;
            RenderSystem.disableScissor();
        }
    }
}
