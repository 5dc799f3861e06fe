// Stand-in of Forge 36's net.minecraftforge.client.event.RenderGameOverlayEvent: holds only what this mod calls. Pre and Post
// are posted around each HUD element (ALL around the whole HUD); a cancelled Pre skips the element.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.matrix.MatrixStack;
import net.minecraft.client.gui.ClientBossInfo;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public class RenderGameOverlayEvent extends Event {
    public enum ElementType {
        ALL,
        HOTBAR,
        BOSSHEALTH,
        // The type of the BossInfo event, posted for each boss bar.
        BOSSINFO
    }

    private final MatrixStack matrixStack;
    private final ElementType type;

    public RenderGameOverlayEvent(MatrixStack matrixStack, ElementType type) {
        this.matrixStack = matrixStack;
        this.type = type;
    }

    public MatrixStack getMatrixStack() {
        return matrixStack;
    }

    public ElementType getType() {
        return type;
    }

    @Cancelable
    public static class Pre extends RenderGameOverlayEvent {
        public Pre(MatrixStack matrixStack, ElementType type) {
            super(matrixStack, type);
        }
    }

    public static class Post extends RenderGameOverlayEvent {
        public Post(MatrixStack matrixStack, ElementType type) {
            super(matrixStack, type);
        }
    }

    /** Posted before one boss bar is drawn; a cancelled one is not drawn. */
    public static class BossInfo extends Pre {
        private final ClientBossInfo bossInfo;

        public BossInfo(MatrixStack matrixStack, ClientBossInfo bossInfo) {
            super(matrixStack, ElementType.BOSSINFO);
            this.bossInfo = bossInfo;
        }

        public ClientBossInfo getBossInfo() {
            return bossInfo;
        }
    }
}
