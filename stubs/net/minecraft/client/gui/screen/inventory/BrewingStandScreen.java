// Stand-in of Minecraft 1.16.5's net.minecraft.client.gui.screen.inventory.BrewingStandScreen: holds only what this mod calls (the type).
package net.minecraft.client.gui.screen.inventory;

import net.minecraft.inventory.container.Container;
import net.minecraft.util.text.ITextComponent;

public class BrewingStandScreen extends ContainerScreen<Container> {
    public BrewingStandScreen(Container container, ITextComponent title) {
        super(container, title);
    }
}
