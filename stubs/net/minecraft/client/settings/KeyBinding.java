// Stand-in of Minecraft 1.16.5's net.minecraft.client.settings.KeyBinding: holds only what this mod calls.
package net.minecraft.client.settings;

import net.minecraft.client.Minecraft;
import org.lwjgl.glfw.GLFW;

public class KeyBinding {
    /** A GLFW key code, or a GLFW mouse button (0..GLFW_MOUSE_BUTTON_LAST). */
    private final int key;
    private boolean pressed;

    public KeyBinding(int key) {
        this.key = key;
    }

    /** Down while set pressed or while the window reports the key or button held. */
    public boolean func_151470_d() {
        // The game returns only the pressed flag, which its input events set.
        if (pressed) return true;
        long window = Minecraft.func_71410_x().func_228018_at_().func_198092_i();
        if (key <= GLFW.GLFW_MOUSE_BUTTON_LAST) {
            return key >= 0 && GLFW.glfwGetMouseButton(window, key) == GLFW.GLFW_PRESS;
        }
        return GLFW.glfwGetKey(window, key) == GLFW.GLFW_PRESS;
    }

    public void func_225593_a_(boolean pressed) {
        this.pressed = pressed;
    }
}
