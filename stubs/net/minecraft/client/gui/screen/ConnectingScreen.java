// Stand-in of Minecraft 1.16.5's net.minecraft.client.gui.screen.ConnectingScreen: holds only what this mod calls.
package net.minecraft.client.gui.screen;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.util.text.StringTextComponent;

/** Connecting to a server: it becomes the current server, the connection is only recorded, and Cancel returns to the parent screen. */
public class ConnectingScreen extends Screen {
    /** The address of every server a connection was started to; the runner prints and clears it. */
    public static final List<String> connectedServers = new ArrayList<>();
    private final Screen parent;

    public ConnectingScreen(Screen parent, Minecraft mc, ServerData server) {
        super(new StringTextComponent("Connecting"));
        this.parent = parent;
        // Only the address is recorded here; the real ConnectingScreen opens a network connection
        // to the server.
        connectedServers.add(server.field_78845_b);
        mc.currentServerData = server;
    }

    @Override
    protected void func_231160_c_() {
        func_230480_a_(new Button(field_230708_k_ / 2 - 100, field_230709_l_ / 4 + 132, 200, 20, new StringTextComponent("Cancel"), button -> onClose()));
    }

    @Override
    public void onClose() {
        field_230706_i_.func_147108_a(parent);
    }

    @Override
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        func_230446_a_(matrixStack);
        func_238471_a_(matrixStack, field_230712_o_, "Connecting to the server...", field_230708_k_ / 2, field_230709_l_ / 2 - 50, 0xFFFFFF);
        super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
    }
}
