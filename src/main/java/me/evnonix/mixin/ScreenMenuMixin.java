/*
 * Applies the shared screen slide animation to the base Screen render for every screen type not
 * excluded by evnonix$shouldAnimate. At render HEAD it reads the offset from the ScreenAnimator on
 * the Minecraft instance, treats magnitudes under 0.01 as zero, publishes it through
 * MenuAnimationState and shifts the matrix stack. The mouse Y argument is moved by the same
 * rounded offset, and RETURN closes the stack entry and clears the state. Unlike the per-screen
 * mixins, it never sets the animator duration from the config.
 */
package me.evnonix.mixin;

import com.mojang.blaze3d.matrix.MatrixStack;

import app.hud.ScreenAnimationConfig;

import me.evnonix.gui.CustomMainMenuScreen;
import me.evnonix.gui.gui;
import me.evnonix.helpers.animation.MenuAnimationState;
import me.evnonix.helpers.animation.ScreenAnimator;
import me.evnonix.helpers.animation.ScreenAnimatorHolder;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.ChatScreen;
import net.minecraft.client.gui.screen.ControlsScreen;
import net.minecraft.client.gui.screen.CustomizeSkinScreen;
import net.minecraft.client.gui.screen.LanguageScreen;
import net.minecraft.client.gui.screen.MouseSettingsScreen;
import net.minecraft.client.gui.screen.OptionsSoundsScreen;
import net.minecraft.client.gui.screen.PackScreen;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.screen.StatsScreen;
import net.minecraft.client.gui.screen.VideoSettingsScreen;
import net.minecraft.client.gui.screen.WithNarratorSettingsScreen;
import net.minecraft.client.gui.screen.inventory.ContainerScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Screen.class)
public abstract class ScreenMenuMixin {

    /**
     * Also serves as the push flag: RETURN pops only when it is non-zero, so it must keep the
     * value set at HEAD until then.
     */
    @Unique
    private float evnonix$menuOffset = 0.0f;

    @Inject(method = "render", at = @At("HEAD"))
    private void evnonix$pushMenuOffset(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks, CallbackInfo ci) {
        ScreenAnimationConfig config = ScreenAnimationConfig.getInstance();
        if (config == null || !config.isActive()) {
            evnonix$menuOffset = 0.0f;
            return;
        }

        // The double cast through Object is needed because the mixin class is not a Screen subtype
        // to the compiler.
        if (!evnonix$shouldAnimate((Screen) (Object) this)) {
            evnonix$menuOffset = 0.0f;
            return;
        }

        ScreenAnimator animator = ((ScreenAnimatorHolder) Minecraft.func_71410_x()).evnonix$getScreenAnimator();
        float offset = animator.updateAndGetOffset();
        // Offsets under 0.01 in magnitude snap to 0, so an almost settled animation stops pushing;
        // for example 0.004 becomes 0 and nothing is pushed.
        evnonix$menuOffset = Math.abs(offset) < 0.01f ? 0f : offset;
        MenuAnimationState.set(evnonix$menuOffset);

        if (evnonix$menuOffset != 0.0f) {
            matrixStack.func_227860_a_();
            matrixStack.func_227861_a_(0, evnonix$menuOffset, 0);
        }
    }

    /**
     * ordinal 1 selects mouseY among the int arguments; example: offset -20.4 rounds to -20 and
     * turns mouseY 50 into 70.
     */
    @ModifyVariable(method = "render", at = @At("HEAD"), ordinal = 1, argsOnly = true)
    private int evnonix$shiftMouseY(int mouseY) {
        if (evnonix$menuOffset == 0.0f) {
            return mouseY;
        }
        return mouseY - Math.round(evnonix$menuOffset);
    }

    @Inject(method = "render", at = @At("RETURN"))
    private void evnonix$popMenuOffset(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks, CallbackInfo ci) {
        if (evnonix$menuOffset != 0.0f) {
            matrixStack.func_227865_b_();
        }
        MenuAnimationState.set(0.0f);
        evnonix$menuOffset = 0.0f;
    }

    /**
     * Returns false for the custom GUI and main menu screens, chat, every container screen and the
     * listed options screens, and true for any other Screen. MouseSettingsScreen and PackScreen
     * are excluded here because their own mixins shift them.
     */
    @Unique
    private boolean evnonix$shouldAnimate(Screen screen) {
        if (screen instanceof gui || screen instanceof CustomMainMenuScreen) {
            return false;
        }

        if (screen instanceof ChatScreen) {
            return false;
        }

        if (screen instanceof ContainerScreen) {
            return false;
        }

        if (screen instanceof ControlsScreen
            || screen instanceof VideoSettingsScreen
            || screen instanceof PackScreen
            || screen instanceof LanguageScreen
            || screen instanceof OptionsSoundsScreen
            || screen instanceof CustomizeSkinScreen
            || screen instanceof MouseSettingsScreen
            || screen instanceof StatsScreen
            || screen instanceof WithNarratorSettingsScreen) {
            return false;
        }

        return true;
    }
}
