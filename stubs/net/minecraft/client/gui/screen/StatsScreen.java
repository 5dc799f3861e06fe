// Stand-in of Minecraft 1.16.5's net.minecraft.client.gui.screen.StatsScreen: holds only what this mod calls (the type).
package net.minecraft.client.gui.screen;

import net.minecraft.util.text.StringTextComponent;

public class StatsScreen extends Screen {
    public StatsScreen() {
        super(new StringTextComponent("Statistics"));
    }
}
