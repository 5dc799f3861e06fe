// Stand-in of Minecraft 1.16.5's net.minecraft.client.MainWindow: holds only what this mod calls. A real GLFW window,
// kept out of sight, whose OpenGL context is current on the thread that made it; its input goes to the open screen
// and to Forge.
package net.minecraft.client;

import com.mojang.blaze3d.systems.RenderSystem;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.screen.inventory.InventoryScreen;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.MinecraftForge;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.opengl.GL;

public class MainWindow {
    private static final int GUI_SCALE = 2;
    private final Minecraft minecraft;
    private final long handle;

    MainWindow(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        if (!GLFW.glfwInit()) {
            throw new IllegalStateException("GLFW could not be initialised (is DISPLAY set?)");
        }
        GLFW.glfwDefaultWindowHints();
        GLFW.glfwWindowHint(GLFW.GLFW_VISIBLE, GLFW.GLFW_FALSE);
        handle = GLFW.glfwCreateWindow(width, height, "Minecraft 1.16.5", 0L, 0L);
        if (handle == 0L) {
            throw new IllegalStateException("GLFW could not create the window");
        }
        GLFW.glfwMakeContextCurrent(handle);
        GL.createCapabilities();
        RenderSystem.initRenderThread();
        // X gives key events only to a mapped window with the input focus: mapped far off the screen, it stays unseen.
        GLFW.glfwSetWindowPos(handle, -10000, -10000);
        GLFW.glfwShowWindow(handle);
        GLFW.glfwFocusWindow(handle);
        GLFW.glfwSetKeyCallback(handle, (window, key, scanCode, action, mods) -> onKey(key, scanCode, action, mods));
        GLFW.glfwSetCharModsCallback(handle, (window, codePoint, mods) -> onChar(codePoint, mods));
    }

    /** GLFW's key callback; the runner's `key` command hands its press and release here too. */
    public void onKey(int key, int scanCode, int action, int mods) {
        Screen screen = minecraft.field_71462_r;
        // Key releases never reach the screen here; the game hands them to the screen as well.
        if (screen != null && action != GLFW.GLFW_RELEASE) {
            screen.func_231046_a_(key, scanCode, mods);
        }
        MinecraftForge.EVENT_BUS.post(new InputEvent.KeyInputEvent(key, scanCode, action, mods));
        if (screen != null || action != GLFW.GLFW_PRESS) {
            return;
        }
        if (key == GLFW.GLFW_KEY_E && minecraft.field_71439_g != null) {
            // The inventory key opens the player's own inventory.
            minecraft.func_147108_a(new InventoryScreen(minecraft.field_71439_g.field_71069_bz, new StringTextComponent("Inventory")));
        } else if (key == GLFW.GLFW_KEY_F5) {
            // The perspective key turns the camera to the next point of view.
            minecraft.field_71474_y.cyclePointOfView();
        }
    }

    /** GLFW's character callback; the runner's `key` command hands a printable key's character here too. */
    public void onChar(int codePoint, int mods) {
        Screen screen = minecraft.field_71462_r;
        if (screen != null) {
            for (char c : Character.toChars(codePoint)) {
                screen.func_231042_a_(c, mods);
            }
        }
    }

    /** Runs the input callbacks for what happened since the last call; the game loop calls it. */
    public void pollEvents() {
        GLFW.glfwPollEvents();
    }

    public long func_198092_i() {
        return handle;
    }

    public int func_198109_k() {
        int[] w = new int[1];
        GLFW.glfwGetFramebufferSize(handle, w, null);
        return w[0];
    }

    public int func_198091_l() {
        int[] h = new int[1];
        GLFW.glfwGetFramebufferSize(handle, null, h);
        return h[0];
    }

    /**
     * Fixed at 2 here; the game works the scale out from the window size and the GUI scale option.
     */
    public double func_198100_s() {
        return GUI_SCALE;
    }

    /**
     * Rounds down here; the game rounds a part pixel up, so 855 wide gives 428, not 427.
     */
    public int func_198107_o() {
        return func_198109_k() / GUI_SCALE;
    }

    public int func_198087_p() {
        return func_198091_l() / GUI_SCALE;
    }
}
