// Stand-in of Minecraft 1.16.5's net.minecraft.client.gui.screen.WithNarratorSettingsScreen: holds only what this mod calls (the type).
package net.minecraft.client.gui.screen;

import net.minecraft.util.text.ITextComponent;

public class WithNarratorSettingsScreen extends Screen {
    public WithNarratorSettingsScreen(ITextComponent title) {
        super(title);
    }
}
