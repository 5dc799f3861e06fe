// Stand-in of Minecraft 1.16.5's net.minecraft.client.gui.screen.MultiplayerScreen: holds only what this mod calls.
package net.minecraft.client.gui.screen;

import net.minecraft.util.text.StringTextComponent;

/** The server list screen, plain; closing it returns to the parent screen. */
public class MultiplayerScreen extends Screen {
    private final Screen parent;

    public MultiplayerScreen(Screen parent) {
        super(new StringTextComponent("Play Multiplayer"));
        this.parent = parent;
    }

    @Override
    public void onClose() {
        field_230706_i_.func_147108_a(parent);
    }
}
