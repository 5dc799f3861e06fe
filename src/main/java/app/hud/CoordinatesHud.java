/*
 * Draws a rounded box on the game overlay that holds the player's coordinates, facing direction or
 * both, sized each frame to fit its text, and lets the user drag it with the left mouse button
 * while the chat screen is open. onRender builds the text from the two toggles, recomputes the
 * width and draws. The click, release and drag handlers share the dragging flag and the offsets,
 * and they move posX and posY, which the render path reads. The position can also be read and set
 * from outside through the accessors.
 */
package app.hud;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.awt.Color;

import me.evnonix.features.Feature;
import me.evnonix.features.FeatureManager;
import me.evnonix.gui.gui;
import me.evnonix.gui.settings.BooleanSetting;
import me.evnonix.helpers.util.render.DrawHelper;

import net.minecraft.client.gui.screen.ChatScreen;
import net.minecraft.util.math.MathHelper;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.lwjgl.glfw.GLFW;

public class CoordinatesHud extends Feature {
   private static final FontTexture font = new FontTexture("", 12, 0.0F, 2.0F, 0.5F, FontCharset.ENG_RU);
   private static final float defaultHeight = 15.0F;
   private static final float boxPadding = 5.0F;
   private static final float textPaddingX = 5.0F;
   private static final float textPaddingY = 5.0F;
   private static final float textBaselineOffset = 11.0F;

   private final BooleanSetting showCoordinates = new BooleanSetting("", true);
   private final BooleanSetting showDirection = new BooleanSetting("", true);

   /**
    * Top-left corner of the box in scaled screen pixels; changed by dragging and by setPosition,
    * and clamped to the window only while dragging.
    */
   private int posX = 5;
   private int posY = 30;
   private float width = 88.0F;
   private float height = defaultHeight;
   /**
    * Set by a left click inside the box; cleared by release, by other buttons and by any click
    * outside the chat screen. onMouseDrag moves the box only while it is set.
    */
   private boolean dragging = false;
   /**
    * Cursor position relative to the box corner at grab time, so the box keeps its grip point
    * instead of snapping its corner to the cursor.
    */
   private int dragOffsetX = 0;
   private int dragOffsetY = 0;

   public CoordinatesHud() {
      super("Coordinates", 0, "Показывает координаты игрока", Category.Interface, "");
      addSetting(showCoordinates);
      addSetting(showDirection);
   }

   public int getPosX() {
      return posX;
   }

   public int getPosY() {
      return posY;
   }

   public void setPosition(int x, int y) {
      this.posX = x;
      this.posY = y;
   }

   @SubscribeEvent
   public void onRender(RenderGameOverlayEvent.Post event) {
      // Only the ALL overlay pass is used, so the box is drawn once per frame, and nothing is
      // drawn without a player.
      if (event.getType() != RenderGameOverlayEvent.ElementType.ALL || FeatureManager.mc.field_71439_g == null) {
         return;
      }

      String coords = getCoordinatesText();
      String dir = getDirectionText();
      String text = combineText(showCoordinates.isEnabled(), showDirection.isEnabled(), coords, dir);
      // With both toggles off the text is empty and no box is drawn.
      if (text.isEmpty()) {
         return;
      }

      // Width is recomputed before drawing, so the box follows the text length and the click hit
      // test uses the latest size.
      updateWidth(text);
      renderBox(event.getMatrixStack(), text);
   }

   private void renderBox(MatrixStack ms, String text) {
      boolean whiteTheme = gui.isWhiteTheme();
      Color bg = gui.applyInterfaceBackgroundOpacity(whiteTheme ? new Color(245, 245, 245, 225) : new Color(14, 16, 19, 235));
      Color border = whiteTheme ? new Color(175, 175, 175, 110) : new Color(0, 0, 0, 120);
      Color textColor = whiteTheme ? new Color(35, 35, 35, 255) : new Color(255, 255, 255, 255);

      drawBackground(posX, posY, width, height, 5.0D, bg);
      DrawHelper.drawRoundedOutline(posX, posY, width, height, 5.0F, 1.0F, border);
      // Usable width is the box width minus both side paddings; because updateWidth sized the box
      // from this same text, the trim normally returns it unchanged.
      String drawnText = trimText(text, width - textPaddingX - textPaddingX);
      TextUtil.drawString(ms, font, drawnText, Math.round(posX + textPaddingX), Math.round(posY + textBaselineOffset), textColor);
   }

   private void updateWidth(String text) {
      float textWidth = measureWidth(font, text);
      // Example: text 70 px wide gives 5 + 70 + 5 = 80.
      width = textPaddingX + textWidth + textPaddingX;
      height = defaultHeight;
   }

   private String getCoordinatesText() {
      if (FeatureManager.mc.field_71439_g == null) {
         return "0 0 0";
      }
      // Each coordinate is cast to int, which truncates toward zero, so -3.7 becomes -3 rather
      // than -4.
      return String.format("", (int) FeatureManager.mc.field_71439_g.func_226277_ct_(),
              (int) FeatureManager.mc.field_71439_g.func_226278_cu_(),
              (int) FeatureManager.mc.field_71439_g.func_226281_cx_());
   }

   private String getDirectionText() {
      if (FeatureManager.mc.field_71439_g == null) {
         return "";
      }
      // Yaw is reduced into 0 to 360: -90 % 360 is -90, and adding 360 gives 270. Eight 45-degree
      // sectors follow, each centred on a multiple of 45, and the first one wraps across 0.
      float yaw = FeatureManager.mc.field_71439_g.field_70177_z % 360.0F;
      if (yaw < 0.0F) {
         yaw += 360.0F;
      }
      if (yaw >= 337.5F || yaw < 22.5F) return "";
      if (yaw < 67.5F) return "";
      if (yaw < 112.5F) return "";
      if (yaw < 157.5F) return "";
      if (yaw < 202.5F) return "";
      if (yaw < 247.5F) return "";
      if (yaw < 292.5F) return "";
      if (yaw < 337.5F) return "";
      return "?";
   }

   private String combineText(boolean coords, boolean dir, String coordsText, String dirText) {
      if (coords && dir) {
         return coordsText + " | " + dirText;
      }
      if (coords) {
         return coordsText;
      }
      if (dir) {
         return dirText;
      }
      return "";
   }

   /**
    * Returns the whole text if it fits; otherwise it drops characters from the end until the
    * prefix plus "..." fits. Example: with a max of 60 and an ellipsis 9 wide, the prefix is cut
    * to at most 51. Gives empty when even the ellipsis alone or one character plus it cannot fit.
    */
   private String trimText(String text, float maxWidth) {
      if (text == null || text.isEmpty() || maxWidth <= 0.0F) {
         return "";
      }
      if (measureWidth(font, text) <= maxWidth) {
         return text;
      }
      String ellipsis = "...";
      float ellipsisWidth = measureWidth(font, ellipsis);
      if (ellipsisWidth >= maxWidth) {
         return "";
      }
      int length = text.length();
      while (length > 0 && measureWidth(font, text.substring(0, length)) + ellipsisWidth > maxWidth) {
         length--;
      }
      if (length <= 0) {
         return "";
      }
      return text.substring(0, length) + ellipsis;
   }

   @SubscribeEvent
   public void onMouseClick(GuiScreenEvent.MouseClickedEvent.Pre event) {
      // Clicks outside the chat screen drop any drag, so a stale flag cannot move the box later.
      if (!(event.getGui() instanceof ChatScreen)) {
         dragging = false;
         return;
      }

      double mouseX = event.getMouseX();
      double mouseY = event.getMouseY();
      if (event.getButton() == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
         // The hit test is inclusive on all four edges of the box as last sized by updateWidth.
         boolean hovering = mouseX >= posX && mouseX <= posX + width && mouseY >= posY && mouseY <= posY + height;
         if (!hovering) {
            dragging = false;
            return;
         }

         dragging = true;
         dragOffsetX = (int) mouseX - posX;
         dragOffsetY = (int) mouseY - posY;
         // Cancelling keeps the chat screen from also handling the grabbing click.
         event.setCanceled(true);
      } else {
         dragging = false;
      }
   }

   @SubscribeEvent
   public void onMouseRelease(GuiScreenEvent.MouseReleasedEvent.Pre event) {
      if (!(event.getGui() instanceof ChatScreen)) {
         dragging = false;
         return;
      }
      
      if (event.getButton() == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
         dragging = false;
         // Every left release in chat is cancelled, even when no drag was active.
         event.setCanceled(true);
      }
   }

   @SubscribeEvent
   public void onMouseDrag(GuiScreenEvent.MouseDragEvent.Pre event) {
      if (!(event.getGui() instanceof ChatScreen)) {
         return;
      }

      if (!dragging) {
         return;
      }

      posX = (int) event.getMouseX() - dragOffsetX;
      posY = (int) event.getMouseY() - dragOffsetY;

      // keep the box inside the window
      int screenWidth = FeatureManager.mc.func_228018_at_().func_198107_o();
      int screenHeight = FeatureManager.mc.func_228018_at_().func_198087_p();
      // Clamps to the range from 0 to screen size minus box size; the inner max keeps the upper
      // bound non-negative when the box is larger than the window. Example: a screen 480 wide and
      // a box 80 wide keep posX within 0 to 400.
      posX = Math.max(0, Math.min(posX, Math.max(0, Math.round(screenWidth - width))));
      posY = Math.max(0, Math.min(posY, Math.max(0, Math.round(screenHeight - height))));
      event.setCanceled(true);
   }

   private float measureWidth(FontTexture glyphFont, String text) {
      if (text == null || text.isEmpty()) {
         return 0.0F;
      }
      try {
         return glyphFont.getStringWidth(text);
      } catch (Throwable ignored) {
         // fall back to the vanilla font renderer
         return FeatureManager.mc.field_71466_p.func_78256_a(text);
      }
   }

   private Color withAlpha(Color color, float alphaFactor) {
      int alpha = MathHelper.func_76125_a((int) alphaFactor, 0, 255);
      return new Color(color.getRed(), color.getGreen(), color.getBlue(), alpha);
   }

   private void drawBackground(double x, double y, double w, double h, double radius, Color color) {
      // Zero or negative sizes draw nothing.
      if (w <= 0.0D || h <= 0.0D) {
         return;
      }
      DrawHelper.drawRoundedRect(x, y + h, w, h, radius, color);
   }
}
