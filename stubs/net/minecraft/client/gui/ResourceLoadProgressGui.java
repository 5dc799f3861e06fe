// Stand-in of Minecraft 1.16.5's net.minecraft.client.gui.ResourceLoadProgressGui: holds only what this mod calls.
package net.minecraft.client.gui;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.IAsyncReloader;

/** The resource loading overlay: a backdrop and a bar filled to the reload's progress. */
public class ResourceLoadProgressGui extends AbstractGui {
    private final Minecraft field_212974_b;
    private final IAsyncReloader field_212975_c;

    public ResourceLoadProgressGui(Minecraft mc, IAsyncReloader reloader) {
        this.field_212974_b = mc;
        this.field_212975_c = reloader;
    }

    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        int w = field_212974_b.func_228018_at_().func_198107_o();
        int h = field_212974_b.func_228018_at_().func_198087_p();
        func_238467_a_(matrixStack, 0, 0, w, h, 0xFFEF323D);
        int barY = h * 3 / 4;
        // The bar fills straight to the progress; the game eases it towards the estimate each
        // frame.
        func_238467_a_(matrixStack, w / 4, barY, w / 4 + (int) (w / 2 * field_212975_c.func_219555_b()), barY + 10, 0xFFFFFFFF);
    }
}
