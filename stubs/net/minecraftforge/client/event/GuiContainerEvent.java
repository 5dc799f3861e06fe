// Stand-in of Forge 36's net.minecraftforge.client.event.GuiContainerEvent: holds only what this mod calls.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.matrix.MatrixStack;
import net.minecraft.client.gui.screen.inventory.ContainerScreen;
import net.minecraftforge.eventbus.api.Event;

public class GuiContainerEvent extends Event {
    private final ContainerScreen<?> guiContainer;

    public GuiContainerEvent(ContainerScreen<?> guiContainer) {
        this.guiContainer = guiContainer;
    }

    public ContainerScreen<?> getGuiContainer() {
        return guiContainer;
    }

    /** Posted after a container screen has drawn its background. */
    public static class DrawBackground extends GuiContainerEvent {
        private final MatrixStack matrixStack;

        public DrawBackground(ContainerScreen<?> guiContainer, MatrixStack matrixStack) {
            super(guiContainer);
            this.matrixStack = matrixStack;
        }

        public MatrixStack getMatrixStack() {
            return matrixStack;
        }
    }
}
