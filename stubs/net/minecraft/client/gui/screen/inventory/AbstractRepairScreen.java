// Stand-in of Minecraft 1.16.5's net.minecraft.client.gui.screen.inventory.AbstractRepairScreen: holds only what this mod calls (the type).
package net.minecraft.client.gui.screen.inventory;

import net.minecraft.inventory.container.Container;
import net.minecraft.util.text.ITextComponent;

public abstract class AbstractRepairScreen extends ContainerScreen<Container> {
    public AbstractRepairScreen(Container container, ITextComponent title) {
        super(container, title);
    }
}
