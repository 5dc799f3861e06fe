// Stand-in of Minecraft 1.16.5's net.minecraft.client.gui.IngameGui: holds only what this mod calls.
package net.minecraft.client.gui;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;

/** The in-game HUD: hotbar, experience bar and chat. */
public class IngameGui extends AbstractGui {
    private static final ResourceLocation field_110330_c = new ResourceLocation("textures/gui/widgets.png");
    protected final Minecraft field_73839_d;
    /** The chat HUD; the runner's "receive chat" shows lines there. */
    public final NewChatGui chatGui;
    private int field_194811_H;
    private int field_194812_I;
    private int ticks;

    public IngameGui(Minecraft mc) {
        this.field_73839_d = mc;
        this.chatGui = new NewChatGui(mc);
    }

    /** Advances the HUD clock that chat lines age by; called once a game tick. */
    public void tick() {
        ticks++;
    }

    /** Draws the HUD at the window's scaled size. */
    public void render(MatrixStack matrixStack, float partialTicks) {
        field_194811_H = field_73839_d.func_228018_at_().func_198107_o();
        field_194812_I = field_73839_d.func_228018_at_().func_198087_p();
        if (func_212304_m() != null) {
            func_238443_a_(partialTicks, matrixStack);
            // Drawn in every game mode here; the game draws the bar only in survival or adventure.
            func_238454_b_(matrixStack, field_194811_H / 2 - 91);
        }
        chatGui.func_238492_a_(matrixStack, ticks);
    }

    public FontRenderer func_175179_f() {
        return field_73839_d.field_71466_p;
    }

    protected PlayerEntity func_212304_m() {
        return field_73839_d.field_71439_g;
    }

    protected void func_238443_a_(float partialTicks, MatrixStack matrixStack) {
        PlayerEntity player = func_212304_m();
        field_73839_d.func_110434_K().func_110577_a(field_110330_c);
        int center = field_194811_H / 2;
        func_238474_b_(matrixStack, center - 91, field_194812_I - 22, 0, 0, 182, 22);
        func_238474_b_(matrixStack, center - 92 + player.field_71071_by.field_70461_c * 20, field_194812_I - 23, 0, 22, 24, 22);
        for (int slot = 0; slot < 9; slot++) {
            func_184044_a(center - 88 + slot * 20, field_194812_I - 19, partialTicks, player, player.field_71071_by.func_70301_a(slot));
        }
    }

    protected void func_184044_a(int x, int y, float partialTicks, PlayerEntity player, ItemStack stack) {
        // Items have no models in the stand-in, so a slot shows only the hotbar texture.
    }

    public void func_238454_b_(MatrixStack matrixStack, int x) {
        PlayerEntity player = func_212304_m();
        field_73839_d.func_110434_K().func_110577_a(field_230665_h_);
        func_238474_b_(matrixStack, x, field_194812_I - 29, 0, 64, 182, 5);
        int filled = (int) (player.field_71106_cc * 183.0F);
        if (filled > 0) {
            func_238474_b_(matrixStack, x, field_194812_I - 29, 0, 69, filled, 5);
        }
        if (player.field_71068_ca > 0) {
            String level = String.valueOf(player.field_71068_ca);
            // Drawn once here; the game first draws it in black at four offsets as an outline.
            func_175179_f().func_238421_b_(matrixStack, level, (field_194811_H - func_175179_f().func_78256_a(level)) / 2, field_194812_I - 35, 0x80FF20);
        }
    }
}
