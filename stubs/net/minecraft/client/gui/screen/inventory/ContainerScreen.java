// Stand-in of Minecraft 1.16.5's net.minecraft.client.gui.screen.inventory.ContainerScreen: holds only what this mod calls.
package net.minecraft.client.gui.screen.inventory;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.screen.Screen;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.inventory.container.Container;
import net.minecraft.inventory.container.Slot;
import net.minecraft.util.text.ITextComponent;
import net.minecraftforge.client.event.GuiContainerEvent;
import net.minecraftforge.common.MinecraftForge;

/**
 * A screen showing a container: a xSize x ySize panel centred in the window. Each frame draws the
 * background, posts Forge's DrawBackground event, then, in panel coordinates, highlights the
 * slot under the mouse.
 */
public abstract class ContainerScreen<T extends Container> extends Screen {
    protected int field_146999_f = 176;
    protected int field_147000_g = 166;
    protected int field_147003_i;
    protected int field_147009_r;
    protected final T container;

    public ContainerScreen(T container, ITextComponent title) {
        super(title);
        this.container = container;
    }

    @Override
    protected void func_231160_c_() {
        field_147003_i = (field_230708_k_ - field_146999_f) / 2;
        field_147009_r = (field_230709_l_ - field_147000_g) / 2;
    }

    @Override
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        func_230450_a_(matrixStack, partialTicks, mouseX, mouseY);
        MinecraftForge.EVENT_BUS.post(new GuiContainerEvent.DrawBackground(this, matrixStack));
        super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
        RenderSystem.pushMatrix();
        RenderSystem.translatef(field_147003_i, field_147009_r, 0.0F);
        int relX = mouseX - field_147003_i;
        int relY = mouseY - field_147009_r;
        // Slot items are not drawn in this stub; the real ContainerScreen draws each slot's item
        // stack as well.
        for (Slot slot : container.field_75151_b) {
            int x = slot.field_75223_e;
            int y = slot.field_75221_f;
            if (slot.func_111238_b() && relX >= x - 1 && relX < x + 17 && relY >= y - 1 && relY < y + 17) {
                func_238467_a_(matrixStack, x, y, x + 16, y + 16, 0x80FFFFFF);
            }
        }
        RenderSystem.popMatrix();
    }

    /** Draws the panel behind the slots. */
    protected void func_230450_a_(MatrixStack matrixStack, float partialTicks, int mouseX, int mouseY) {
        func_238467_a_(matrixStack, field_147003_i, field_147009_r, field_147003_i + field_146999_f, field_147009_r + field_147000_g, 0xFFC6C6C6);
    }

    /** Leaving the screen closes its container: the player is back in his own inventory. */
    @Override
    public void removed() {
        PlayerEntity player = field_230706_i_.field_71439_g;
        if (player != null) {
            player.field_71070_bA = player.field_71069_bz;
        }
    }

    public int getGuiLeft() {
        return field_147003_i;
    }

    public int getGuiTop() {
        return field_147009_r;
    }

    public T func_212873_a_() {
        return container;
    }
}
