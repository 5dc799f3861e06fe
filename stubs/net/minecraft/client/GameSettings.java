// Stand-in of Minecraft 1.16.5's net.minecraft.client.GameSettings: holds only what this mod calls, with the
// game's default controls.
package net.minecraft.client;

import net.minecraft.client.settings.AttackIndicatorStatus;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.client.settings.PointOfView;
import org.lwjgl.glfw.GLFW;

public class GameSettings {
    public KeyBinding field_74351_w = new KeyBinding(GLFW.GLFW_KEY_W);
    public KeyBinding field_74370_x = new KeyBinding(GLFW.GLFW_KEY_A);
    public KeyBinding field_74368_y = new KeyBinding(GLFW.GLFW_KEY_S);
    public KeyBinding field_74366_z = new KeyBinding(GLFW.GLFW_KEY_D);
    public KeyBinding field_74314_A = new KeyBinding(GLFW.GLFW_KEY_SPACE);
    public KeyBinding field_74313_G = new KeyBinding(GLFW.GLFW_MOUSE_BUTTON_RIGHT);
    public double field_74357_r = 1.0D;
    public double field_74341_c = 0.5D;
    public boolean field_74338_d;
    public AttackIndicatorStatus field_186716_M = AttackIndicatorStatus.CROSSHAIR;
    private PointOfView pointOfView = PointOfView.FIRST_PERSON;

    public PointOfView func_243230_g() {
        return pointOfView;
    }

    /** First person, third person from behind, third person from the front, and round again. */
    public void cyclePointOfView() {
        pointOfView = PointOfView.values()[(pointOfView.ordinal() + 1) % PointOfView.values().length];
    }
}
