// Stand-in of Minecraft 1.16.5's net.minecraft.client.gui.ClientBossInfo: holds only what this mod calls.
package net.minecraft.client.gui;

import net.minecraft.util.text.ITextComponent;

/** A boss bar as the client shows it; only its name is read. */
public class ClientBossInfo {
    private final ITextComponent name;

    public ClientBossInfo(ITextComponent name) {
        this.name = name;
    }

    public ITextComponent func_186744_e() {
        return name;
    }
}
