/*
 * Holds the hotbar animation settings behind a static instance. The constructor registers it, and
 * other code reads the settings through the getters. The two boolean getters also require the
 * feature itself to be enabled. The two slider getters do not.
 */
package app.hud;

import me.evnonix.features.Feature;
import me.evnonix.features.Setting.ModeSetting;
import me.evnonix.gui.settings.BooleanSetting;
import me.evnonix.helpers.ObfText;

public class HotbarAnimation extends Feature {
    /**
     * Set by the constructor, so the most recently constructed instance wins. It stays null until
     * one is built.
     */
    private static HotbarAnimation instance;

    private final BooleanSetting smoothSelection = new BooleanSetting("Плавное выделение", true);
    private final BooleanSetting slotBounce = new BooleanSetting("Подпрыгивание слотов", true);

    /**
     * Slider from 80 to 320 in steps of 10, default 160.
     */
    private final ModeSetting selectionSpeed = new ModeSetting("Скорость выделения", "160")
            .setAsSlider(80f, 320f, 160f, 10f);
    /**
     * Slider from 0.5 to 6 in steps of 0.1, default 2.
     */
    private final ModeSetting bounceHeight = new ModeSetting("Высота отскока", "2")
            .setAsSlider(0.5f, 6f, 2f, 0.1f);

    public HotbarAnimation() {
        super(ObfText.decodeText(""), 0, "Плавная анимация хотбара", Category.Interface, "");
        instance = this;
        addSetting(smoothSelection);
        addSetting(slotBounce);
        addSetting(selectionSpeed);
        addSetting(bounceHeight);
    }

    public static HotbarAnimation getInstance() {
        return instance;
    }

    /**
     * True only when both the feature and the matching toggle are on.
     */
    public boolean isSmoothSelection() { return isEnable() && smoothSelection.isEnabled(); }
    public boolean isSlotBounceEnabled() { return isEnable() && slotBounce.isEnabled(); }
    /**
     * Truncates the slider value, so 160.0 becomes 160.
     */
    public long getSelectionSpeed() { return (long) selectionSpeed.getCurrentValue(); }
    public float getBounceHeight() { return bounceHeight.getCurrentValue(); }

    @Override
    public boolean onEnable() {
        return super.onEnable();
    }

    @Override
    public void onDisable() {
        super.onDisable();
    }
}
