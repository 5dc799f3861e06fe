/*
 * Swaps any MainMenuScreen being opened, including a CustomMainMenuScreen since it is a subclass,
 * for a fresh CustomMainMenuScreen.
 */
package me.evnonix.gui;

import net.minecraft.client.gui.screen.MainMenuScreen;
import net.minecraftforge.client.event.GuiOpenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "evnonix", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ModEventHandler {
    
    @SubscribeEvent
    public static void onGuiOpen(GuiOpenEvent event) {
        if (event.getGui() instanceof MainMenuScreen) {
            event.setGui(new CustomMainMenuScreen());
        }
    }
}
