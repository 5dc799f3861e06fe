/*
 * Draws short, fading text notifications stacked below the screen centre on the game overlay.
 * Callers queue messages through show into one shared list capped at twelve entries, and register
 * must be called once so overlay render events arrive. Each full-overlay pass prunes expired
 * entries, copies the rest under the list lock, and draws each as an outlined rounded box with
 * text, eased in and out.
 */
package app.hud;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.evnonix.gui.gui;
import me.evnonix.helpers.util.render.DrawHelper;

import net.minecraft.client.Minecraft;
import net.minecraft.util.math.MathHelper;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class NotificationOverlay {
   private static final Minecraft client = Minecraft.func_71410_x();
   private static final FontTexture font;
   private static final long fadeMillis = 220L;
   private static final float topMargin = 5.0F;
   private static final float padding = 3.0F;
   private static final float minBoxHeight = 12.0F;
   private static final float cornerRadius = 3.5F;
   private static final int maxNotifications = 12;
   /**
    * Oldest first. Access is guarded by synchronizing on the list itself, because both show and
    * drawing mutate it through removeExpired.
    */
   private static final List<NotificationOverlay.Notification> notifications;
   private static boolean registered;

   private NotificationOverlay() {
   }

   /**
    * The flag makes repeat calls no-ops, so only one instance is subscribed and the list is drawn
    * once per frame.
    */
   public static void register() {
      if (!registered) {
         registered = true;
         MinecraftForge.EVENT_BUS.register(new NotificationOverlay());
      }
   }

   /**
    * Null or empty text is ignored. Durations under 300 ms are raised to 300, so the 220 ms
    * fade-in and fade-out windows overlap.
    */
   public static void show(String text, int color, long durationMs) {
      if (text != null && !text.isEmpty()) {
         long now = System.currentTimeMillis();
         long duration = Math.max(300L, durationMs);
         synchronized(notifications) {
            removeExpired(now);
            notifications.add(new NotificationOverlay.Notification(text, color, now, now + duration));

            // Trims from index 0, dropping the oldest entries until twelve remain.
            while(notifications.size() > maxNotifications) {
               notifications.remove(0);
            }
         }

      }
   }

   @SubscribeEvent
   public void onRender(RenderGameOverlayEvent.Post event) {
      // Restricting drawing to the ALL element keeps the list from being drawn once per overlay
      // element.
      if (event.getType() == RenderGameOverlayEvent.ElementType.ALL) {
         drawNotifications(event.getMatrixStack());
      }
   }

   private static void drawNotifications(MatrixStack matrixStack) {
      if (client.field_71439_g != null) {
         long now = System.currentTimeMillis();
         List<NotificationOverlay.Notification> render = new ArrayList();
         synchronized(notifications) {
            removeExpired(now);
            if (notifications.isEmpty()) {
               return;
            }
            // Drawing works on this copy outside the lock, so show is not blocked while rendering
            // runs.
            render.addAll(notifications);
         }
         int screenW = client.func_228018_at_().func_198107_o();
         int screenH = client.func_228018_at_().func_198087_p();
         boolean isWhite = gui.isWhiteTheme();
         Color BOX = isWhite ? new Color(245, 245, 245, 220) : new Color(14, 16, 19, 220);
         Color OUTLINE = isWhite ? new Color(175, 175, 175, 120) : new Color(0, 0, 0, 120);
         float fontHeight = font.getHeight();
         float boxH = Math.max(minBoxHeight, fontHeight + 6.0F);
         float baseY = screenH * 0.5F + 35.0F;
         // Rows are spaced by box height plus 3. With screen height 480 and a 12-unit box, row 2
         // starts at 240 + 35 + 2 * 15 = 305.
         float entryH = boxH + 3.0F;

         for(int i = 0; i < render.size(); ++i) {
            NotificationOverlay.Notification n = render.get(i);
            long endIn = Math.max(0L, n.endTime - now);
            long sinceStart = Math.max(0L, now - n.startTime);
            float tOut = endIn / 220.0F;
            float out = MathHelper.func_76131_a(tOut, 0.0F, 1.0F);
            float in = MathHelper.func_76131_a(sinceStart / 220.0F, 0.0F, 1.0F);
            // The minimum of the two progresses keeps short entries from reaching full opacity.
            // For a 300 ms entry at 150 ms, both progresses are about 0.68.
            float fadeProgress = Math.min(in, out);
            // smoothstep easing of the fade-in/fade-out progress
            float alpha = fadeProgress * fadeProgress * (3.0F - 2.0F * fadeProgress);
            String msg = n.text;
            float w = font.getStringWidth(msg);
            float cx = screenW * 0.5F - w * 0.5F;
            float by = baseY + i * entryH;
            // Faded entries sit up to 6 units lower. At alpha 0.5 the offset is 3.
            float slideOffset = (1.0F - alpha) * 6.0F;
            float textY = by + slideOffset;
            float boxX = cx - 5.0F;
            float boxY = textY - fontHeight - padding;
            float boxW = w + 10.0F;
            drawBox(boxX, boxY, boxW, boxH, cornerRadius, withAlpha(BOX, BOX.getAlpha() * alpha));
            DrawHelper.drawRoundedOutline(boxX, boxY, boxW, boxH, cornerRadius, 1.0D, withAlpha(OUTLINE, OUTLINE.getAlpha() * alpha));
            Color col = new Color(n.color, true);
            TextUtil.drawString(matrixStack, font, msg, Math.round(cx), Math.round(textY), withAlpha(col, col.getAlpha() * alpha));
         }

      }
   }

   /**
    * Removes entries that are null, have null or empty text, or whose endTime is already past.
    * Callers must hold the list lock.
    */
   private static void removeExpired(long now) {
      Iterator it = notifications.iterator();

      while(true) {
         NotificationOverlay.Notification n;
         do {
            if (!it.hasNext()) {
               return;
            }

            n = (NotificationOverlay.Notification)it.next();
         } while(n != null && n.text != null && !n.text.isEmpty() && now <= n.endTime);

         it.remove();
      }
   }

   private static Color withAlpha(Color c, float alpha) {
      // Truncates, then clamps to 0..255. A base alpha of 220 scaled by 0.5 gives 110.
      int a = MathHelper.func_76125_a((int)alpha, 0, 255);
      return new Color(c.getRed(), c.getGreen(), c.getBlue(), a);
   }

   private static void drawBox(double x, double y, double width, double height, double radius, Color color) {
      // Zero or negative sizes draw nothing. The rectangle call receives y + height rather than y.
      if (!(width <= 0.0D) && !(height <= 0.0D)) {
         DrawHelper.drawRoundedRect(x, y + height, width, height, radius, color);
      }
   }

   static {
      font = new FontTexture("sf_med.ttf", 13, 0.0F, 2.0F, 0.5F, FontCharset.ENG_RU);
      notifications = new ArrayList();
      registered = false;
   }

   /**
    * Immutable message record. Times are System.currentTimeMillis values, and color is packed
    * ARGB, read with its alpha channel.
    */
   static final class Notification {
      final String text;
      final int color;
      final long startTime;
      final long endTime;

      Notification(String text, int color, long startTime, long endTime) {
         this.text = text;
         this.color = color;
         this.startTime = startTime;
         this.endTime = endTime;
      }
   }
}
