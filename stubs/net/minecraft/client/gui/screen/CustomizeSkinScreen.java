// Stand-in of Minecraft 1.16.5's net.minecraft.client.gui.screen.CustomizeSkinScreen: holds only what this mod calls (the type).
package net.minecraft.client.gui.screen;

import net.minecraft.util.text.StringTextComponent;

public class CustomizeSkinScreen extends Screen {
    public CustomizeSkinScreen() {
        super(new StringTextComponent("Skin Customization"));
    }
}
