/*
 * Draws a small translucent box with a rounded fill and outline, both at radius 4. isLight picks
 * the light or dark palette and isSelected picks a blue or grey outline. alpha scales each
 * colour's base alpha: 0.5 turns the fill's 160 into 80 and the selected outline's 220 into 110.
 */
package me.evnonix.gui;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.awt.Color;
import java.awt.Rectangle;

import me.evnonix.helpers.util.render.DrawHelper;

public class RainbowMiniRenderer {
   public static void draw(MatrixStack ms, Rectangle rect, String text, boolean isSelected, float alpha, boolean isLight) {

      Color bg = isLight ?
              new Color(220, 220, 220, (int)(160 * alpha)) :
              new Color(25, 25, 25, (int)(160 * alpha));

      Color outline = isSelected
              ? (isLight ? new Color(70, 140, 255, (int)(220 * alpha))
              : new Color(120, 180, 255, (int)(220 * alpha)))
              : (isLight ? new Color(70, 70, 70, (int)(200 * alpha))
              : new Color(200, 200, 200, (int)(200 * alpha)));

      DrawHelper.drawRoundedRect(rect.x, rect.y + rect.height, rect.width, rect.height, 4.0, bg);
      DrawHelper.drawRoundedOutline(rect.x, rect.y, rect.width, rect.height, 4.0f, 1.2f, outline);
   }
}
