// Stand-in of Minecraft 1.16.5's net.minecraft.client.gui.screen.OptionsSoundsScreen: holds only what this mod calls (the type).
package net.minecraft.client.gui.screen;

import net.minecraft.util.text.StringTextComponent;

public class OptionsSoundsScreen extends Screen {
    public OptionsSoundsScreen() {
        super(new StringTextComponent("Music & Sound Options"));
    }
}
