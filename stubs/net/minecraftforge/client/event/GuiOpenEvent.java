// Stand-in of Forge 36's net.minecraftforge.client.event.GuiOpenEvent: holds only what this mod and the game runner call.
// Posted before a screen opens; the game opens the screen the handlers leave in it.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.screen.Screen;
import net.minecraftforge.eventbus.api.Event;

public class GuiOpenEvent extends Event {
    private Screen gui;

    public GuiOpenEvent(Screen gui) {
        this.gui = gui;
    }

    public Screen getGui() {
        return gui;
    }

    public void setGui(Screen gui) {
        this.gui = gui;
    }
}
