// Stand-in of Minecraft 1.16.5's net.minecraft.client.gui.screen.ChatOptionsScreen: holds only what this mod calls (the type).
package net.minecraft.client.gui.screen;

import net.minecraft.util.text.StringTextComponent;

public class ChatOptionsScreen extends WithNarratorSettingsScreen {
    public ChatOptionsScreen() {
        super(new StringTextComponent("Chat Settings"));
    }
}
