// Stand-in of Minecraft 1.16.5's net.minecraft.client.gui.screen.inventory.DispenserScreen: holds only what this mod calls (the type).
package net.minecraft.client.gui.screen.inventory;

import net.minecraft.inventory.container.Container;
import net.minecraft.util.text.ITextComponent;

public class DispenserScreen extends ContainerScreen<Container> {
    public DispenserScreen(Container container, ITextComponent title) {
        super(container, title);
    }
}
