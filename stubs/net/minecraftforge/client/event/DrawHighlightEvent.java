// Stand-in of Forge 36's net.minecraftforge.client.event.DrawHighlightEvent: holds only what this mod calls. A cancelled
// event keeps the game's own block outline from being drawn.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.matrix.MatrixStack;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

@Cancelable
public class DrawHighlightEvent extends Event {
    private final MatrixStack matrix;

    public DrawHighlightEvent(MatrixStack matrix) {
        this.matrix = matrix;
    }

    public MatrixStack getMatrix() {
        return matrix;
    }

    public static class HighlightBlock extends DrawHighlightEvent {
        public HighlightBlock(MatrixStack matrix) {
            super(matrix);
        }
    }
}
