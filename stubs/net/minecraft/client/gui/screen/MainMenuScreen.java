// Stand-in of Minecraft 1.16.5's net.minecraft.client.gui.screen.MainMenuScreen: holds only what this mod calls.
package net.minecraft.client.gui.screen;

import net.minecraft.util.text.StringTextComponent;

/** The title screen, plain: it adds no widgets of its own. */
public class MainMenuScreen extends Screen {
    public MainMenuScreen() {
        super(new StringTextComponent("Title Screen"));
    }
}
