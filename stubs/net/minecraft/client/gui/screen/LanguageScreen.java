// Stand-in of Minecraft 1.16.5's net.minecraft.client.gui.screen.LanguageScreen: holds only what this mod calls (the type).
package net.minecraft.client.gui.screen;

import net.minecraft.util.text.StringTextComponent;

public class LanguageScreen extends Screen {
    public LanguageScreen() {
        super(new StringTextComponent("Language"));
    }
}
