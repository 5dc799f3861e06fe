/*
 * Takes over hotbar drawing while the HotbarAnimation config is enabled. A HotbarAnimator can
 * glide the selection frame between slots. Each of the nine slots owns a SlotBounceAnimator that
 * bounces the item when its stack changes. The head hook prepares this state and cancels the
 * original method. It then draws the bar, selection frame, off-hand frame, items, off-hand item
 * and attack indicator itself. When the config is off, the original method draws, and the first
 * such frame after active use resets every animator and the remembered stacks.
 */
package me.evnonix.mixin;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import app.hud.HotbarAnimation;
import app.hud.ItemHighlight;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import me.evnonix.helpers.animation.HotbarAnimator;
import me.evnonix.helpers.animation.SlotBounceAnimator;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.client.gui.IngameGui;
import net.minecraft.client.settings.AttackIndicatorStatus;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.HandSide;
import net.minecraft.util.ResourceLocation;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(IngameGui.class)
public abstract class HotbarAnimationMixin extends AbstractGui {

    @Shadow private int field_194811_H;
    @Shadow private int field_194812_I;
    @Shadow @Final protected Minecraft field_73839_d;
    @Shadow @Final private static ResourceLocation field_110330_c;

    @Shadow protected abstract PlayerEntity func_212304_m();
    @Shadow protected abstract void func_184044_a(int x, int y, float partialTicks, PlayerEntity player, ItemStack stack);

    /**
     * Animator for the selection frame, created on the first enabled frame.
     */
    private HotbarAnimator evnonix$animator;
    /**
     * Bounce animators keyed by slot index 0 to 8, created on demand by
     * evnonix$getOrCreateSlotAnimator.
     */
    private Map<Integer, SlotBounceAnimator> evnonix$slotAnimators;
    /**
     * The stacks seen in each of the nine slots on the previous frame, compared with the live
     * stacks to detect changes; never holds null once created.
     */
    private ItemStack[] evnonix$lastStacks;
    /**
     * Set on each enabled frame and cleared by the reset, so the reset work runs once per
     * switch-off instead of on every disabled frame.
     */
    private boolean evnonix$wasActive = false;

    @Inject(method = "renderHotbar", at = @At("HEAD"), cancellable = true)
    private void evnonix$renderHotbarAnimated(float partialTicks, MatrixStack matrix, CallbackInfo ci) {
        HotbarAnimation config = HotbarAnimation.getInstance();
        // A missing or disabled config leaves drawing to the original method.
        if (config == null || !config.isEnable()) {
            evnonix$resetIfNeeded();
            return;
        }

        // All state must exist before the draw below reads it; each null check creates only what
        // is missing.
        this.evnonix$lazyInit();
        if (this.evnonix$animator == null) {
            this.evnonix$animator = new HotbarAnimator();
        }
        if (this.evnonix$slotAnimators == null) {
            this.evnonix$slotAnimators = new HashMap<>();
        }
        if (this.evnonix$lastStacks == null) {
            this.evnonix$lastStacks = new ItemStack[9];
            for (int i = 0; i < 9; ++i) {
                this.evnonix$lastStacks[i] = ItemStack.field_190927_a;
            }
        }

        this.evnonix$wasActive = true;
        // The original method does not run this frame; everything below is drawn here instead.
        ci.cancel();
        evnonix$renderAnimatedHotbar(partialTicks, matrix, config);
    }

    private void evnonix$lazyInit() {
        if (this.evnonix$animator == null) {
            this.evnonix$animator = new HotbarAnimator();
        }
        if (this.evnonix$slotAnimators == null) {
            this.evnonix$slotAnimators = new HashMap<>();
        }
        if (this.evnonix$lastStacks == null) {
            this.evnonix$lastStacks = new ItemStack[9];
            for (int i = 0; i < 9; ++i) {
                this.evnonix$lastStacks[i] = ItemStack.field_190927_a;
            }
        }
    }

    private void evnonix$resetIfNeeded() {
        if (!this.evnonix$wasActive) {
            return;
        }

        if (this.evnonix$animator != null) {
            this.evnonix$animator.reset();
        }
        if (this.evnonix$slotAnimators != null) {
            this.evnonix$slotAnimators.values().forEach(SlotBounceAnimator::reset);
        }
        if (this.evnonix$lastStacks != null) {
            // Filled with the empty-stack constant rather than null, so the change check keeps
            // comparing non-null values.
            Arrays.fill(this.evnonix$lastStacks, ItemStack.field_190927_a);
        }
        this.evnonix$wasActive = false;
    }

    private void evnonix$renderAnimatedHotbar(float partialTicks, MatrixStack matrix, HotbarAnimation config) {
        PlayerEntity player = this.func_212304_m();
        // The head hook has already cancelled, so with no player no hotbar is drawn at all this
        // frame.
        if (player == null) {
            return;
        }

        RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);
        this.field_73839_d.func_110434_K().func_110577_a(field_110330_c);
        ItemStack offHandStack = player.func_184592_cb();
        HandSide handSide = player.func_184591_cq().func_188468_a();
        int hotbarCenter = this.field_194811_H / 2;
        int hotbarY = this.field_194812_I - 22;
        // The 182×22 bar background starts 91 pixels left of the centre, which centres it.
        this.func_238474_b_(matrix, hotbarCenter - 91, hotbarY, 0, 0, 182, 22);

        // Frame X for slot n is centre − 92 + 20n. With a centre of 200 and slot 3, that gives 200
        // − 92 + 60 = 168.
        int targetX = hotbarCenter - 92 + player.field_71071_by.field_70461_c * 20;
        if (config.isSmoothSelection()) {
            targetX += 2;
        }
        int selectionX;
        if (config.isSmoothSelection()) {
            this.evnonix$animator.setDurationMs(config.getSelectionSpeed());
            // The animator computes its own target from the slot and centre; the frame is drawn at
            // its eased X.
            this.evnonix$animator.updateTargetFromSlot(player.field_71071_by.field_70461_c, hotbarCenter);
            this.evnonix$animator.tick();
            selectionX = this.evnonix$animator.getCurrentX();
        } else {
            selectionX = targetX;
            // Kept reset while smooth selection is off, so switching it on starts from the reset
            // position.
            this.evnonix$animator.reset();
        }

        int selectionFrameY = hotbarY - 1;

        // Depth test is off while the selection and off-hand frames are drawn over the bar, and
        // switched back on before items are drawn.
        RenderSystem.disableDepthTest();
        this.field_73839_d.func_110434_K().func_110577_a(field_110330_c);
        this.func_238474_b_(matrix, selectionX, selectionFrameY, 0, 22, 24, 22);
        // The off-hand slot frame, on the side the off-hand item is drawn.
        if (!offHandStack.func_190926_b()) {
            if (handSide == HandSide.LEFT) {
                this.func_238474_b_(matrix, hotbarCenter - 91 - 29, hotbarY - 1, 24, 22, 29, 24);
            } else {
                this.func_238474_b_(matrix, hotbarCenter + 91, hotbarY - 1, 53, 22, 29, 24);
            }
        }

        RenderSystem.enableDepthTest();
        RenderSystem.enableRescaleNormal();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        ItemHighlight.renderHotbarHighlights(matrix, this.field_194811_H, this.field_194812_I);

        // First pass only starts bounces and records stacks; the second loop does the drawing.
        for (int i = 0; i < 9; ++i) {
            ItemStack lastStack = this.evnonix$lastStacks[i];
            ItemStack currentStack = player.field_71071_by.func_70301_a(i);
            // Fetched even when bouncing is off, so each animator exists and its amplitude follows
            // the current bounce height.
            SlotBounceAnimator animator = this.evnonix$getOrCreateSlotAnimator(i, config.getBounceHeight());
            if (config.isSlotBounceEnabled()) {
                // A slot counts as changed when func_77989_b reports the stored stack and the live
                // stack differ. The next check skips the bounce when both stacks are empty.
                boolean changed = lastStack != null && !ItemStack.func_77989_b(lastStack, currentStack);
                if (changed && (!lastStack.func_190926_b() || !currentStack.func_190926_b())) {
                    animator.bounce();
                }
            } else {
                animator.reset();
            }
            // Empty slots are stored as the shared empty-stack constant; others store func_77946_l
            // of the live stack.
            this.evnonix$lastStacks[i] = currentStack.func_190926_b() ? ItemStack.field_190927_a : currentStack.func_77946_l();
        }

        for (int i = 0; i < 9; ++i) {
            // Items sit 2 pixels inside each 20-pixel slot: slot 0 at centre − 88, slot 8 at
            // centre + 72.
            int x = hotbarCenter - 90 + i * 20 + 2;
            int y = this.field_194812_I - 16 - 3;
            float bounceOffset = 0.0f;
            SlotBounceAnimator animator = this.evnonix$getOrCreateSlotAnimator(i, config.getBounceHeight());
            if (animator != null && config.isSlotBounceEnabled()) {
                // Advances the bounce once per frame. The offset is added to Y and then truncated,
                // so Y 581 with offset 2.7 draws at 583.
                bounceOffset = animator.tickAndGetOffset();
            }

            // The live stack is drawn, not the stored one.
            this.func_184044_a(x, (int)(y + bounceOffset), partialTicks, player, player.field_71071_by.func_70301_a(i));
        }

        int offhandY = this.field_194812_I - 16 - 3;
        if (!offHandStack.func_190926_b()) {
            if (handSide == HandSide.LEFT) {
                this.func_184044_a(hotbarCenter - 91 - 24, offhandY, partialTicks, player, offHandStack);
            } else {
                this.func_184044_a(hotbarCenter + 91 + 12, offhandY, partialTicks, player, offHandStack);
            }
        }

        AttackIndicatorStatus attackIndicatorPosition = this.field_73839_d.field_71474_y.field_186716_M;
        if (attackIndicatorPosition == AttackIndicatorStatus.HOTBAR) {
            ClientPlayerEntity clientPlayer = this.field_73839_d.field_71439_g;
            if (clientPlayer != null) {
            // A value below 1 shows the indicator. Its filled height is cooldown × 19 truncated,
            // so 0.5 gives 9 pixels.
            float cooldown = clientPlayer.func_184825_o(0.0F);
            if (cooldown < 1.0F) {
                int indicatorY = this.field_194812_I - 20;
                // The indicator goes on the side opposite the off-hand slot: right of the bar
                // unless the hand side is RIGHT.
                int indicatorX = hotbarCenter + 91 + 6;
                if (handSide == HandSide.RIGHT) {
                    indicatorX = hotbarCenter - 91 - 22;
                }

                this.field_73839_d.func_110434_K().func_110577_a(AbstractGui.field_230665_h_);
                int heightAmount = (int)(cooldown * 19.0F);
                this.func_238474_b_(matrix, indicatorX, indicatorY, 0, 94, 18, 18);
                // Draws the fill from the bottom up: the top edge and texture row both move up by
                // heightAmount.
                this.func_238474_b_(matrix, indicatorX, indicatorY + 18 - heightAmount, 18, 112 - heightAmount, 18, heightAmount);
            }
            }
        }

        // Turns off the rescale and blend states enabled before the items were drawn.
        RenderSystem.disableRescaleNormal();
        RenderSystem.disableBlend();
    }

    /**
     * Returns the slot's animator, creating it with the given strength if absent. An existing
     * animator gets the strength set anew, so a changed bounce height applies on the next frame.
     */
    private SlotBounceAnimator evnonix$getOrCreateSlotAnimator(int index, float strength) {
        if (this.evnonix$slotAnimators == null) {
            this.evnonix$slotAnimators = new HashMap<>();
        }
        SlotBounceAnimator animator = this.evnonix$slotAnimators.get(index);
        if (animator == null) {
            animator = new SlotBounceAnimator(strength);
            this.evnonix$slotAnimators.put(index, animator);
        } else {
            animator.setAmplitude(strength);
        }
        return animator;
    }
}
