/*
 * Intercepts server time updates: each packet's value goes to TimeOverrideSettings, and while the
 * override is active the vanilla handler is skipped, so the world time stays as set.
 */
package me.evnonix.mixin;

import app.hud.TimeOverrideSettings;

import net.minecraft.client.network.play.ClientPlayNetHandler;
import net.minecraft.network.play.server.SUpdateTimePacket;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Отменяет серверные изменения времени когда включён оверрайд.
 */
@Mixin(ClientPlayNetHandler.class)
public class ClientPlayNetHandlerMixin {

    @Inject(method = "handleSetTime", at = @At("HEAD"), cancellable = true)
    private void evnonix$handleSetTime(SUpdateTimePacket packet, CallbackInfo ci) {
        // This runs before the active check, so the settings receive the server value even while
        // overriding.
        TimeOverrideSettings.applyTime(packet.func_149365_d());
        if (TimeOverrideSettings.isActive()) {
            ci.cancel();
        }
    }
}
