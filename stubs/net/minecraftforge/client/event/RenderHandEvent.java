// Stand-in of Forge 36's net.minecraftforge.client.event.RenderHandEvent: holds only what this mod calls. Posted before a hand
// is drawn in first person, with the matrix stack it is drawn with.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.matrix.MatrixStack;
import net.minecraft.util.Hand;
import net.minecraftforge.eventbus.api.Event;

public class RenderHandEvent extends Event {
    private final Hand hand;
    private final MatrixStack matrixStack;

    public RenderHandEvent(Hand hand, MatrixStack matrixStack) {
        this.hand = hand;
        this.matrixStack = matrixStack;
    }

    public Hand getHand() {
        return hand;
    }

    public MatrixStack getMatrixStack() {
        return matrixStack;
    }
}
