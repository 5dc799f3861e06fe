/*
 * Sends a configured chat command once when the feature is enabled, then again each time a
 * slider-set interval passes, checked on the start phase of each client tick. onEnable sends the
 * first command and stamps lastSentTime, onTick compares the clock against getDelayMillis and
 * resends, and onDisable clears the running flag so the ticks stop sending. getCommand normalises
 * the text setting, and sendFeedback posts a status line to the local player's chat.
 */
package app.hud;

import me.evnonix.features.Feature;
import me.evnonix.features.Setting.Colors;
import me.evnonix.features.Setting.ModeSetting;
import me.evnonix.features.Setting.TextSetting;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.util.text.Color;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.util.text.event.HoverEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class AutoCommandFeature extends Feature {
   /**
    * Wall-clock millis of the last send, reset to zero on disable; because onEnable sets it, the
    * first repeat comes one full interval after enabling.
    */
   private long lastSentTime = 0L;
   /**
    * onTick returns at once while this is false, so sending stops after onDisable.
    */
   private boolean running = false;
   
   private final TextSetting commandSetting = new TextSetting("", "/fix all").setMaxLength(256);
   
   private final ModeSetting delaySetting;

   private final ModeSetting unitSetting = new ModeSetting("", "", "", "");

   public AutoCommandFeature() {
      super("AutoCommand", 0, "Автоматически отправляет любую команду ", Category.Helper, "");
      // Slider runs from 1 to 300 with a default of 10 and a step of 1; the unit setting decides
      // whether the value counts as minutes or seconds.
      delaySetting = new ModeSetting("", "10")
         .setAsSlider(1.0f, 300.0f, 10.0f, 1.0f);
      addSetting(commandSetting);
      addSetting(unitSetting);
      addSetting(delaySetting);
   }

   @Override
   public boolean onEnable() {
      super.onEnable();
      
      Minecraft mc = Minecraft.func_71410_x();
      if (mc.field_71439_g != null) {
         String command = getCommand();
         // A blank setting comes back as a bare slash, which is not sent, but the feedback line
         // below is still shown.
         if (!command.equals("/")) {
            mc.field_71439_g.func_71165_d(command);
         }
         
         String unit = unitSetting.getValue();
         float interval = delaySetting.getSliderValue();
         
         sendFeedback("§a[AutoCommand] §fКоманда отправлена: §e" + command + "§f. Следующая через " + formatDelay(interval, unit));
      }
      
      // Stamped even when there is no player, so the interval counts from enable either way.
      lastSentTime = System.currentTimeMillis();
      running = true;
      return true;
   }

   @SubscribeEvent
   public void onTick(TickEvent.ClientTickEvent event) {
      // Only the START phase is handled, so the check runs once per tick instead of twice.
      if (event.phase != TickEvent.Phase.START) return;
      if (!running) return;
      
      Minecraft mc = Minecraft.func_71410_x();
      if (mc.field_71439_g == null || mc.field_71441_e == null) return;
      
      long currentTime = System.currentTimeMillis();
      long interval = getDelayMillis();

      // Example: the seconds unit at 10 gives 10000 ms; with lastSentTime at 1000, the next send
      // happens on the first tick at or after 11000.
      if (currentTime - lastSentTime >= interval) {
         String command = getCommand();
         if (!command.equals("/")) {
            mc.field_71439_g.func_71165_d(command);
         }
         
         // only report in chat for intervals of at least five seconds
         if (interval >= 5000) {
             String unit = unitSetting.getValue();
             float sliderVal = delaySetting.getSliderValue();
             sendFeedback("§a[AutoCommand] §fКоманда отправлена: §e" + command + "§f. Следующая через " + formatDelay(sliderVal, unit));
         }
         
         lastSentTime = currentTime;
      }
   }

   @Override
   public void onDisable() {
      super.onDisable();
      running = false;
      lastSentTime = 0L;
      
      if (Minecraft.func_71410_x().field_71439_g != null) {
          sendFeedback("§c[AutoCommand] §fВыключен");
      }
   }

   /**
    * Trims the setting and adds a leading slash when it is missing, so "fix all" becomes "/fix
    * all"; null or blank input gives "/", which callers treat as nothing to send.
    */
   private String getCommand() {
      String cmd = commandSetting.getValue();
      if (cmd == null) cmd = "";
      cmd = cmd.trim();
      
      if (cmd.isEmpty()) return "/";
      
      if (!cmd.startsWith("/")) {
         cmd = "/" + cmd;
      }
      
      return cmd;
   }

   private long getDelayMillis() {
      float value = delaySetting.getSliderValue();
      String unit = unitSetting.getValue();

      // The first unit branch multiplies by 60000, so 10 becomes 600000 ms; any other unit
      // multiplies by 1000. Any fraction left in milliseconds is dropped by the long cast.
      if (unit.equals("")) {
         return (long)(value * 60 * 1000);
      } else {
         return (long)(value * 1000);
      }
   }

   private String formatDelay(float val, String unit) {
       // The first unit branch splits a fractional value into whole minutes and seconds: 2.5 gives
       // mins 2 and secs 30, and whole values skip the seconds part.
       if (unit.equals("")) {
           int mins = (int)val;
           int secs = (int)((val - mins) * 60);
           if (secs > 0) {
               return mins + "" + secs + "";
           } else {
               return mins + "";
           }
       } else {
           return ((int)val) + "";
       }
   }

   /**
    * Builds one chat line from a name part tinted with the UI colour and carrying hover text, a
    * grey separator part and the converted message, then sends it to the local player; does
    * nothing when there is no player.
    */
   private void sendFeedback(String text) {
      ClientPlayerEntity player = Minecraft.func_71410_x().field_71439_g;
      if (player == null) return;

      int color = Colors.uiColor.getColor();

      StringTextComponent result = new StringTextComponent("");
      
      StringTextComponent name = new StringTextComponent("EvnoNix");
      name.func_240700_a_(s -> s.func_240718_a_(Color.func_240743_a_(color))
              .func_240716_a_(new HoverEvent(HoverEvent.Action.field_230550_a_, new StringTextComponent("AutoCommand System"))));
      
      StringTextComponent arrow = new StringTextComponent("");
      arrow.func_240699_a_(TextFormatting.GRAY);

      ITextComponent content = convertFormattingCodes(text);
      
      result.func_230529_a_(name).func_230529_a_(arrow).func_230529_a_(content);
      
      player.func_145747_a(result, player.func_110124_au());
   }

   private ITextComponent convertFormattingCodes(String input) {
      StringTextComponent root = new StringTextComponent("");
      String[] parts = input.split("");
      
      for (String part : parts) {
         if (part.startsWith("")) {
             if (part.length() < 2) continue;
             char code = part.charAt(1);
             TextFormatting fmt = TextFormatting.func_211165_a(code);
             if (fmt != null) {
                 String subText = part.substring(2);
                 if (!subText.isEmpty()) {
                     StringTextComponent child = new StringTextComponent(subText);
                     child.func_240699_a_(fmt);
                     root.func_230529_a_(child);
                 }
             }
         } else {
             if (!part.isEmpty()) {
                 root.func_230529_a_(new StringTextComponent(part));
             }
         }
      }
      return root;
   }
}
