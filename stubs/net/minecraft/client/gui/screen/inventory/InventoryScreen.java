// Stand-in of Minecraft 1.16.5's net.minecraft.client.gui.screen.inventory.InventoryScreen: holds only what this mod calls (the type).
package net.minecraft.client.gui.screen.inventory;

import net.minecraft.inventory.container.Container;
import net.minecraft.util.text.ITextComponent;

public class InventoryScreen extends ContainerScreen<Container> {
    public InventoryScreen(Container container, ITextComponent title) {
        super(container, title);
    }
}
