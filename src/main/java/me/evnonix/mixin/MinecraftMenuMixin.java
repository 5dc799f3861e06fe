/*
 * Hooks screen changes on the game instance. A main-menu screen is replaced by
 * CustomMainMenuScreen, and the shared ScreenAnimator either starts an open animation for the new
 * screen or resets. That animator lives here, and screen mixins fetch it each frame by casting the
 * game instance to ScreenAnimatorHolder.
 */
package me.evnonix.mixin;

import app.hud.ScreenAnimationConfig;

import javax.annotation.Nullable;

import me.evnonix.gui.CustomMainMenuScreen;
import me.evnonix.helpers.animation.ScreenAnimator;
import me.evnonix.helpers.animation.ScreenAnimatorHolder;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.ChatScreen;
import net.minecraft.client.gui.screen.MainMenuScreen;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.screen.inventory.ContainerScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Minecraft.class)
public abstract class MinecraftMenuMixin implements ScreenAnimatorHolder {
    @Shadow @Nullable public Screen field_71462_r;

    @Unique private ScreenAnimator evnonix$screenAnimator = new ScreenAnimator();

    @Inject(method = "setScreen", at = @At("HEAD"), cancellable = true)
    private void evnonix$replaceMainMenu(final Screen screen, final CallbackInfo ci) {
        // The replacement call re-enters this hook with the custom screen. The second instanceof
        // check lets it through instead of replacing it again.
        if (screen instanceof MainMenuScreen && !(screen instanceof CustomMainMenuScreen)) {
            ((Minecraft) (Object) this).func_147108_a(new CustomMainMenuScreen());
            ci.cancel();
        }
    }

    @Inject(method = "setScreen", at = @At("HEAD"))
    private void evnonix$onSetScreen(final Screen screen, final CallbackInfo ci) {
        ScreenAnimationConfig config = ScreenAnimationConfig.getInstance();
        if (config == null) return;

        ScreenAnimator animator = evnonix$getOrCreateScreenAnimator();
        // The duration is refreshed on every screen change so a config edit applies to the next
        // animation.
        animator.setDurationMs(config.getDurationMs());

        // A null screen, chat screens and container screens reset the animator instead of
        // animating.
        if (config.isActive() && evnonix$shouldAnimate(screen)) {
            animator.startOpenAnimation(screen, config.getOpenOffset());
        } else {
            animator.reset();
        }
    }

    @Unique
    private boolean evnonix$shouldAnimate(@Nullable Screen screen) {
        if (screen == null) return false;
        if (screen instanceof ChatScreen) return false;
        if (screen instanceof ContainerScreen) return false;
        return true;
    }

    /**
     * Casting the game instance to ScreenAnimatorHolder, as the screen mixins do, returns this
     * animator.
     */
    @Override
    public ScreenAnimator evnonix$getScreenAnimator() {
        return evnonix$getOrCreateScreenAnimator();
    }

    @Unique
    private ScreenAnimator evnonix$getOrCreateScreenAnimator() {
        if (evnonix$screenAnimator == null) {
            evnonix$screenAnimator = new ScreenAnimator();
        }
        return evnonix$screenAnimator;
    }
}
