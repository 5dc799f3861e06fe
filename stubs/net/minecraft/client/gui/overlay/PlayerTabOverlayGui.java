// Stand-in of Minecraft 1.16.5's net.minecraft.client.gui.overlay.PlayerTabOverlayGui: holds only what this mod calls.
package net.minecraft.client.gui.overlay;

import net.minecraft.client.gui.AbstractGui;
import net.minecraft.client.network.play.NetworkPlayerInfo;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;

/** The tab player list; it names each entry by its profile name. */
public class PlayerTabOverlayGui extends AbstractGui {
    public ITextComponent func_200262_a(NetworkPlayerInfo info) {
        // Profile name only; the game prefers a display name and applies team formatting.
        return new StringTextComponent(info.func_178845_a().getName());
    }
}
