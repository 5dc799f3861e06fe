// Stand-in of Minecraft 1.16.5's net.minecraft.client.gui.screen.VideoSettingsScreen: holds only what this mod calls (the type).
package net.minecraft.client.gui.screen;

import net.minecraft.util.text.StringTextComponent;

public class VideoSettingsScreen extends Screen {
    public VideoSettingsScreen() {
        super(new StringTextComponent("Video Settings"));
    }
}
