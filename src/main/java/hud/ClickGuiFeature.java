package hud;

import me.evnonix.features.Feature;
import me.evnonix.features.FeatureManager;
import me.evnonix.gui.gui;

import org.lwjgl.glfw.GLFW;

/** Opens the ClickGUI when its key is pressed; it turns itself off again at once. */
public class ClickGuiFeature extends Feature {
    private final gui screen = new gui();

    public ClickGuiFeature() {
        super("Click GUI", GLFW.GLFW_KEY_RIGHT_SHIFT, "", Category.Interface, "");
    }

    @Override
    public boolean onEnable() {
        FeatureManager.mc.func_147108_a(screen);
        toggle();
        return true;
    }
}
