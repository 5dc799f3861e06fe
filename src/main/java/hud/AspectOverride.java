package hud;

import me.evnonix.features.Feature;
import me.evnonix.gui.settings.FloatSetting;

public class AspectOverride extends Feature {
    private static AspectOverride instance;

    private final FloatSetting aspectRatio = new FloatSetting("Aspect ratio", 0.5, 3.0, 1.33, 0.01);

    public AspectOverride() {
        super("Aspect Ratio", 0, "", Category.Visuals, "");
        instance = this;
        addSetting(aspectRatio);
    }

    public static boolean isActive() {
        return instance != null && instance.isEnable();
    }

    public static float getAspectRatio() {
        return instance == null ? 0.0f : (float) instance.aspectRatio.getValue();
    }
}
