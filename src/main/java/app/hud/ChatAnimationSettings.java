package app.hud;

import me.evnonix.features.Feature;
import me.evnonix.features.Setting.IntegerSetting;
import me.evnonix.gui.settings.BooleanSetting;
import me.evnonix.gui.settings.FloatSetting;

public class ChatAnimationSettings extends Feature {
    private static ChatAnimationSettings instance;

    private final BooleanSetting inputAnimation = new BooleanSetting("Input animation", true);
    private final IntegerSetting duration = new IntegerSetting("Duration (ms)", 250, 50, 1000);
    private final FloatSetting slideOffset = new FloatSetting("Line slide offset", 0.0, 100.0, 20.0, 1.0);
    private final FloatSetting startOffset = new FloatSetting("Input start offset", 0.0, 60.0, 20.0, 1.0);

    public ChatAnimationSettings() {
        super("Chat Animation", 0, "", Category.Interface, "");
        instance = this;
        addSetting(inputAnimation);
        addSetting(duration);
        addSetting(slideOffset);
        addSetting(startOffset);
    }

    public static ChatAnimationSettings getInstance() {
        return instance;
    }

    public boolean isActive() { return isEnable(); }
    public boolean isInputEnabled() { return isEnable() && inputAnimation.isEnabled(); }
    public long getDurationMs() { return duration.getValue(); }
    public float getSlideOffset() { return (float) slideOffset.getValue(); }
    public float getStartOffset() { return (float) startOffset.getValue(); }
}
