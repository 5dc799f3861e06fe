/*
 * Maps key and mouse-button names to chat commands and sends each command once per press while the
 * player is in-game with no screen open. The bind map is saved as pretty-printed JSON and loaded
 * once by the constructor. The tick handler polls GLFW for every bound key and uses pressedKeys to
 * tell a new press from a held key. The chat handler reads management actions and routes them to
 * storeBind, removeBind or the clear path, and each of these rewrites the config file. All
 * feedback goes through sendMessage, which stays silent while the enabled setting is off.
 */
package app.hud;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import me.evnonix.features.Feature;
import me.evnonix.features.KeyBindSetting;
import me.evnonix.features.Setting.Colors;
import me.evnonix.gui.settings.BooleanSetting;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.util.text.Color;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.util.text.event.HoverEvent;
import net.minecraftforge.client.event.ClientChatEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.lwjgl.glfw.GLFW;

/**
 * Allows binding keyboard or mouse keys to chat commands.
 * Only executes if no GUI screen is open.
 */

public class KeyBindFeature extends Feature {

    private final Minecraft mc = Minecraft.func_71410_x();
    private final Gson gson = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Resolved under the game directory's config folder; the missing directories are created on
     * the first save.
     */
    private final Path configFile = Paths.get(mc.field_71412_D.getPath(), "config", "EvnoNix", "evnonix_keybind.json");

    private final BooleanSetting enabledSetting = new BooleanSetting("", true);
    /**
     * Maps a key name to the text that is sent when that key is pressed. Names added through
     * storeBind must appear in KeyBindSetting.ALL_KEYS; entries from loadConfig are taken as read.
     */
    private final Map<String, String> binds = new HashMap<>();
    /**
     * Keys seen as held on the last tick; a command fires only when its key is pressed and absent
     * from this set.
     */
    private final Set<String> pressedKeys = new HashSet<>();

    public KeyBindFeature() {
        super("KeyBind", 0, "Быстрая отправка команд по кнопкам", Category.Helper, "KeyCmd");
        addSetting(enabledSetting);
        // Loading here means the binds are in place before the first tick.
        loadConfig();
    }

    /** Checks if a key or mouse button is currently pressed. */
    private boolean isKeyPressed(String key) {
        // A throwaway KeyBindSetting only turns the name into a GLFW code; -1 means an unknown
        // name, which is reported as not pressed.
        int code = new KeyBindSetting("tmp", "NONE").getKeyCode(key);
        if (code == -1) return false;

        long window = mc.func_228018_at_().func_198092_i();
        // Names with the MOUSE_ prefix carry mouse-button codes and need glfwGetMouseButton; every
        // other name is a keyboard key.
        if (key.startsWith("MOUSE_")) {
            return GLFW.glfwGetMouseButton(window, code) == GLFW.GLFW_PRESS;
        } else {
            return GLFW.glfwGetKey(window, code) == GLFW.GLFW_PRESS;
        }
    }

    @SubscribeEvent
    public void onTick(TickEvent.ClientTickEvent event) {
        // Handling only the END phase polls each bound key once per client tick.
        if (event.phase != TickEvent.Phase.END) return;
        if (mc.field_71439_g == null) return;

        // While any screen is open, binds don't fire. The held set is cleared so that a key still
        // held when the screen closes fires on the next tick.
        if (mc.field_71462_r != null) {
            pressedKeys.clear();
            return;
        }

        for (Map.Entry<String, String> entry : binds.entrySet()) {
            String key = entry.getKey();
            boolean pressed = isKeyPressed(key);

            // Example: a key held for three ticks is added and sent on tick 1 and ignored on ticks
            // 2 and 3; releasing it removes it, so the next press sends again.
            if (pressed && !pressedKeys.contains(key)) {
                pressedKeys.add(key);
                sendBindCommand(entry.getValue());
            } else if (!pressed) {
                pressedKeys.remove(key);
            }
        }
    }

    /** Handles chat commands for managing binds. */
    @SubscribeEvent
    public void onChat(ClientChatEvent event) {
        String msg = event.getMessage();
        if (msg == null) return;

        String trimmed = msg.trim();
        if (!trimmed.toLowerCase(Locale.ROOT).startsWith("")) return;

        // Canceling keeps the message from going out as normal chat.
        event.setCanceled(true);

        // The limit of 3 keeps everything after the action together in parts[2].
        String[] parts = trimmed.split("", 3);
        if (parts.length == 1 || parts[1].equalsIgnoreCase("help")) {
            sendHelp();
            return;
        }

        // Actions are matched case-insensitively, and an unknown action shows the help text.
        String action = parts[1].toLowerCase(Locale.ROOT);
        switch (action) {
            case "add":
                if (parts.length < 3) { sendMessage(""); return; }
                // Splitting at most once gives the key name first and the whole remaining command
                // second; the command is trimmed before it is stored.
                String[] addParts = parts[2].split("", 2);
                if (addParts.length < 2) { sendMessage(""); return; }
                // Upper-casing makes the name match the ALL_KEYS entries and the stored map keys.
                storeBind(addParts[0].toUpperCase(Locale.ROOT), addParts[1].trim());
                break;
            case "remove":
                if (parts.length < 3) { sendMessage(""); return; }
                removeBind(parts[2].toUpperCase(Locale.ROOT));
                break;
            case "list":
                sendBindList();
                break;
            // Has the same effect as clearBinds, plus a confirmation message.
            case "clear":
                binds.clear();
                pressedKeys.clear();
                saveConfig();
                sendMessage("§cВсе бинды очищены.");
                break;
            default:
                sendHelp();
        }
    }

    // ===== Public API =====
    public Map<String, String> getBinds() { return new HashMap<>(binds); }

    /**
     * Unlike the chat path, this does not upper-case the name, so callers must pass the exact key
     * name.
     */
    public void addBind(String keyOrButton, String command) { storeBind(keyOrButton, command); }

    /**
     * Returns false and leaves the file untouched when the key had no bind. On success it also
     * drops the key from the held set, so a later rebind fires on its first press.
     */
    public boolean removeBind(String keyOrButton) {
        if (binds.remove(keyOrButton) != null) {
            pressedKeys.remove(keyOrButton);
            saveConfig();
            sendMessage("" + keyOrButton);
            return true;
        }
        return false;
    }

    /**
     * Unlike the chat clear action, this sends no message.
     */
    public void clearBinds() {
        binds.clear();
        pressedKeys.clear();
        saveConfig();
    }

    // ===== Private helpers =====
    private void storeBind(String keyOrButton, String command) {
        // A rejected name or an empty command leaves the map and the file unchanged; a valid bind
        // for a key that is already bound replaces the old command.
        if (!KeyBindSetting.ALL_KEYS.contains(keyOrButton)) {
            sendMessage("" + keyOrButton);
            return;
        }
        if (command.isEmpty()) {
            sendMessage("§cКоманда не может быть пустой.");
            return;
        }
        binds.put(keyOrButton, command);
        saveConfig();
        sendMessage("" + keyOrButton + "" + command);
    }

    private void sendBindList() {
        if (binds.isEmpty()) {
            sendMessage("");
            return;
        }
        sendMessage("§aТекущие бинды (" + binds.size() + "):");
        binds.forEach((key, cmd) -> sendMessage("" + key + "" + cmd));
    }

    /**
     * Does nothing once the player is gone; otherwise it passes the command text to the player
     * entity and echoes it locally.
     */
    private void sendBindCommand(String command) {
        ClientPlayerEntity player = mc.field_71439_g;
        if (player == null) return;
        player.func_71165_d(command);
        sendMessage("" + command);
    }

    private void sendHelp() {
        sendMessage("§a===== KeyBind =====");
        sendMessage("");
        sendMessage("");
        sendMessage("");
        sendMessage("");
        sendMessage("");
        sendMessage("§7Доступные клавиши: A..Z, 0..9, F1..F25, MOUSE_LEFT/RIGHT/MIDDLE/4..8 и т.д.");
    }

    private void loadConfig() {
        // A missing file leaves binds empty. Read or JSON errors are ignored, and a null result,
        // as from an empty file, keeps the current map.
        if (!Files.exists(configFile)) return;
        try (FileReader reader = new FileReader(configFile.toFile())) {
            Map<String, String> loaded = gson.fromJson(reader, new TypeToken<Map<String, String>>() {}.getType());
            if (loaded != null) {
                // The loaded map replaces the current binds; it does not merge with them.
                binds.clear();
                binds.putAll(loaded);
            }
        } catch (IOException | JsonParseException ignored) {}
    }

    /**
     * Writes the whole map on every change. I/O errors are swallowed, so the in-memory binds stay
     * in force for the session.
     */
    private void saveConfig() {
        try {
            Files.createDirectories(configFile.getParent());
            try (FileWriter writer = new FileWriter(configFile.toFile())) {
                gson.toJson(binds, writer);
            }
        } catch (IOException ignored) {}
    }

    private void sendMessage(String message) {
        // With the setting off, all feedback is suppressed, but binds and the config file still
        // change.
        if (!enabledSetting.isEnabled()) return;
        ClientPlayerEntity player = mc.field_71439_g;
        if (player != null) {
            // The prefix takes the UI color and shows a hover tooltip, and the body is built from
            // the message's formatting codes.
            int color = Colors.uiColor.getColor();
            StringTextComponent msg = new StringTextComponent("");
            StringTextComponent prefix = new StringTextComponent("EvnoNix");
            prefix.func_240700_a_(s -> s
                    .func_240718_a_(Color.func_240743_a_(color))
                    .func_240716_a_(new HoverEvent(HoverEvent.Action.field_230550_a_,
                            new StringTextComponent("KeyBind System")))
            );
            StringTextComponent arrow = new StringTextComponent("");
            arrow.func_240699_a_(TextFormatting.GRAY);
            ITextComponent content = convertFormattingCodes(message);
            msg.func_230529_a_(prefix).func_230529_a_(arrow).func_230529_a_(content);
            player.func_145747_a(msg, player.func_110124_au());
        }
    }

    private ITextComponent convertFormattingCodes(String input) {
        StringTextComponent result = new StringTextComponent("");
        // A piece that passes the marker check and whose second character is a known formatting
        // code becomes a child styled with that code and holding the rest of the piece; if the
        // code is unknown, the piece is dropped; other non-empty pieces are appended without a
        // style.
        String[] parts = input.split("");
        for (String part : parts) {
            if (part.startsWith("") && part.length() >= 2) {
                TextFormatting format = TextFormatting.func_211165_a(part.charAt(1));
                if (format != null) {
                    String text = part.substring(2);
                    if (!text.isEmpty()) {
                        StringTextComponent child = new StringTextComponent(text);
                        child.func_240699_a_(format);
                        result.func_230529_a_(child);
                    }
                }
            } else if (!part.isEmpty()) {
                result.func_230529_a_(new StringTextComponent(part));
            }
        }
        return result;
    }
}
