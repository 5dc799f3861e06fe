// Stand-in of Forge 36's net.minecraftforge.client.event.RenderPlayerEvent: holds only what this mod calls. Pre and Post are
// posted around the drawing of a player.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.matrix.MatrixStack;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class RenderPlayerEvent extends PlayerEvent {
    private final float partialRenderTick;
    private final MatrixStack matrixStack;

    public RenderPlayerEvent(PlayerEntity player, float partialRenderTick, MatrixStack matrixStack) {
        super(player);
        this.partialRenderTick = partialRenderTick;
        this.matrixStack = matrixStack;
    }

    public float getPartialRenderTick() {
        return partialRenderTick;
    }

    public MatrixStack getMatrixStack() {
        return matrixStack;
    }

    /**
     * In Forge this Pre event is cancelable and skips drawing the player; this stub's Pre is not,
     * so setCanceled throws.
     */
    public static class Pre extends RenderPlayerEvent {
        public Pre(PlayerEntity player, float partialRenderTick, MatrixStack matrixStack) {
            super(player, partialRenderTick, matrixStack);
        }
    }

    public static class Post extends RenderPlayerEvent {
        public Post(PlayerEntity player, float partialRenderTick, MatrixStack matrixStack) {
            super(player, partialRenderTick, matrixStack);
        }
    }
}
