/*
 * Holds a sky colour choice: getSkyColor returns the shared UI colour while the toggle is on, and
 * the custom colour setting otherwise. The constructor stores itself in a static field, so
 * getInstance returns the most recently created instance, or null before any is built.
 */
package app.hud;

import me.evnonix.features.Feature;
import me.evnonix.features.Setting.ColorSetting;
import me.evnonix.features.Setting.Colors;
import me.evnonix.gui.settings.BooleanSetting;
import me.evnonix.helpers.ObfText;

public class SkyColorFeature extends Feature {
   private static SkyColorFeature instance;

   private final BooleanSetting useUiColor = new BooleanSetting("Цвет из UI", true);
   private final ColorSetting skyColor = new ColorSetting("Цвет неба", -7811841);

   public SkyColorFeature() {
      super(ObfText.d(""), 0, "Меняет цвет неба", Category.Visuals, "");
      instance = this;
      addSetting(useUiColor);
      addSetting(skyColor);
   }

   public static SkyColorFeature getInstance() {
      return instance;
   }

   public int getSkyColor() {
      return useUiColor.isEnabled() ? Colors.uiColor.getColor() : skyColor.getColor();
   }
}
