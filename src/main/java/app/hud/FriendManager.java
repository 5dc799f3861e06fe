/*
 * Keeps a set of player names as a friends list, saved as pretty-printed JSON, and lets the user
 * edit it with chat commands starting with .friend or by pressing a bound key or mouse button
 * while aiming at a player. The constructor reads both saved files once, and each change to the
 * set or to the key rewrites its file at once. onChat cancels command messages and sends them to
 * addFriend, removeFriend, clearFriends or bindKey. onTick polls the bound key through GLFW at the
 * end of each client tick and calls addLookedAtPlayer on a fresh press. All feedback goes through
 * sendMessage, which turns §-codes into styled text behind an EvnoNix prefix.
 */
package app.hud;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;

import me.evnonix.features.Feature;
import me.evnonix.features.KeyBindSetting;
import me.evnonix.features.Setting.Colors;
import me.evnonix.helpers.ObfText;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.math.EntityRayTraceResult;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.text.Color;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.util.text.event.HoverEvent;
import net.minecraftforge.client.event.ClientChatEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.lwjgl.glfw.GLFW;

public class FriendManager extends Feature {

    /**
     * Names are stored as given, so membership is case-sensitive: "Steve" and "steve" are separate
     * entries.
     */
    private final Set<String> friendSet = new HashSet<>();
    private final Minecraft mc = Minecraft.func_71410_x();
    private final Gson gson = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Both files sit in config/EvnoNix under the directory given by mc.field_71412_D; the save
     * methods create the folders on first write.
     */
    private final Path friendsFilePath = Paths.get(mc.field_71412_D.getPath(), "config", "EvnoNix", "evnonix_friends.json");
    private final Path keyBindFilePath = Paths.get(mc.field_71412_D.getPath(), "config", "EvnoNix", "evnonix_friend_keybind.json");

    // Флаг для отслеживания состояния клавиши между тиками
    private boolean keyWasDown = false;

    // Настройка клавиши для привязки
    public final KeyBindSetting bindKeySetting = new KeyBindSetting("Кнопка добавления", "NONE");

    /**
     * The key is loaded before addSetting registers bindKeySetting, so the setting starts out
     * holding the saved value.
     */
    public FriendManager() {
        super(ObfText.decodeText(""), 0, "Управление друзьями", Feature.Category.Helper, "Friends");
        loadFriends();
        loadKeyBind();
        // Добавляем настройку клавиши
        this.addSetting(bindKeySetting);
    }

    /**
     * Returns false for the "NONE" value or when getKeyCode reports -1, so an unbound or unknown
     * key never counts as pressed.
     */
    private boolean isBindKeyDown() {
        String keyName = bindKeySetting.getValue();
        if (keyName.equals("NONE")) return false;

        int keyCode = bindKeySetting.getKeyCode(keyName);
        if (keyCode == -1) return false;

        // Кнопки мыши и клавиши клавиатуры опрашиваются разными функциями GLFW
        if (keyName.startsWith("MOUSE_")) {
            // The value of mc.func_228018_at_().func_198092_i() is passed as the GLFW window
            // handle, and the "MOUSE_" prefix decides whether the code is a mouse button or a
            // keyboard key.
            return GLFW.glfwGetMouseButton(mc.func_228018_at_().func_198092_i(), keyCode) == GLFW.GLFW_PRESS;
        } else {
            return GLFW.glfwGetKey(mc.func_228018_at_().func_198092_i(), keyCode) == GLFW.GLFW_PRESS;
        }
    }

    /**
     * Does edge detection: holding the key for, say, five ticks adds the player once, because
     * keyWasDown stays true until a tick sees the key released.
     */
    @SubscribeEvent
    public void onTick(TickEvent.ClientTickEvent event) {
        if (event.phase == TickEvent.Phase.END && mc.field_71439_g != null) {
            // Проверяем, не открыт ли какой-либо GUI (чат, инвентарь и т.д.)
            if (mc.field_71462_r != null) {
                // Resetting here means a key still held when field_71462_r becomes null again is
                // treated as a new press on the next tick.
                keyWasDown = false;
                return;
            }

            // Проверяем нажатие клавиши привязки
            boolean keyDown = isBindKeyDown();

            // Если клавиша была нажата (а раньше не была) - добавляем игрока
            if (keyDown && !keyWasDown) {
                keyWasDown = true;
                addLookedAtPlayer();
            } else if (!keyDown) {
                keyWasDown = false;
            }
        }
    }

    /**
     * Only an ENTITY hit on a PlayerEntity leads to addFriend; a block hit, a miss or a non-player
     * entity produce the same warning.
     */
    private void addLookedAtPlayer() {
        if (mc.field_71476_x != null && mc.field_71476_x.func_216346_c() == RayTraceResult.Type.ENTITY) {
            EntityRayTraceResult entityRayTraceResult = (EntityRayTraceResult) mc.field_71476_x;
            Entity entity = entityRayTraceResult.func_216348_a();

            if (entity instanceof PlayerEntity) {
                String playerName = ((PlayerEntity) entity).func_200200_C_().getString();
                addFriend(playerName);
            } else {
                sendMessage("§cНаведитесь на игрока, чтобы добавить его в друзья!");
            }
        } else {
            sendMessage("§cНаведитесь на игрока, чтобы добавить его в друзья!");
        }
    }

    /**
     * Silently does nothing while field_71439_g is null. The self check ignores case but the
     * duplicate check does not, so adding "STEVE" when "Steve" is stored makes a second entry.
     */
    public void addFriend(String playerName) {
        if (mc.field_71439_g == null) return;

        if (playerName.isEmpty() || playerName.equalsIgnoreCase(mc.field_71439_g.func_200200_C_().getString())) {
            sendMessage("§cНельзя добавить себя или пустое имя!");
            return;
        }

        if (friendSet.contains(playerName)) {
            sendMessage("" + playerName + " уже в списке друзей.");
            return;
        }

        friendSet.add(playerName);
        // The whole set is rewritten on every add; if the write fails, the name stays in memory
        // and only an error line is printed.
        saveFriends();
        sendMessage("" + playerName);
    }

    /**
     * Removal needs the exact stored spelling; the file is rewritten only when something was
     * actually removed.
     */
    public void removeFriend(String playerName) {
        if (friendSet.remove(playerName)) {
            saveFriends();
            sendMessage("" + playerName);
        } else {
            sendMessage("" + playerName + " не найден в списке друзей.");
        }
    }

    /**
     * An empty list gives a notice and skips the file write.
     */
    public void clearFriends() {
        if (friendSet.isEmpty()) {
            sendMessage("§eСписок друзей уже пуст.");
            return;
        }
        friendSet.clear();
        saveFriends();
        sendMessage("§cВсе друзья удалены из списка.");
    }

    public boolean isFriend(String playerName) {
        return friendSet.contains(playerName);
    }

    /**
     * Returns a new HashSet, so callers cannot change friendSet through it.
     */
    public Set<String> getFriends() {
        return new HashSet<>(friendSet);
    }

    /**
     * Messages that match no branch are left alone and go on as normal chat. Because "add " and
     * "remove " need the trailing space, ".friend addSteve" is not treated as a command.
     */
    @SubscribeEvent
    public void onChat(ClientChatEvent event) {
        String message = event.getMessage();

        // Обработка команд
        if (message.startsWith(".friend add ") || message.equals(".friend add")) {
            event.setCanceled(true);
            // For ".friend add" with nothing after it this yields an empty name, which addFriend
            // rejects.
            String playerName = message.substring(".friend add".length()).trim();
            addFriend(playerName);
        } else if (message.startsWith(".friend remove ") || message.equals(".friend remove")) {
            event.setCanceled(true);
            String playerName = message.substring(".friend remove".length()).trim();
            removeFriend(playerName);
        } else if (message.equals(".friend list")) {
            event.setCanceled(true);
            if (friendSet.isEmpty()) {
                sendMessage("§eВаш список друзей пуст.");
            } else {
                sendMessage("" + friendSet.size() + "");
                friendSet.forEach(name -> sendMessage("" + name));
            }
        } else if (message.equals(".friend clear")) {
            event.setCanceled(true);
            clearFriends();
        } else if (message.equals(".friend bind")) {
            event.setCanceled(true);
            printBindUsage();
        } else if (message.startsWith(".friend bind ")) {
            event.setCanceled(true);
            // Upper-casing lets ".friend bind f" bind "F"; the plain ".friend bind" case is
            // checked first, so only input with a trailing space reaches here.
            String keyName = message.substring(".friend bind ".length()).trim().toUpperCase();
            bindKey(keyName);
        } else if (message.equals(".friend help")) {
            event.setCanceled(true);
            printHelp();
        }
    }

    private void printBindUsage() {
        sendMessage("§aВведите команду: §f.friend bind <клавиша>");
        sendMessage("§aДоступные клавиши: §fA, B, C, ..., F1, F2, ..., MOUSE_LEFT, MOUSE_RIGHT, ...");
        sendMessage("§aПример: §f.friend bind F");
        sendMessage("" + (bindKeySetting.getValue().equals("NONE") ? "Не назначена" : bindKeySetting.getValue()));
    }

    /**
     * Only names in KeyBindSetting.ALL_KEYS are accepted; others leave the current binding
     * unchanged and nothing is saved.
     */
    private void bindKey(String keyName) {
        if (KeyBindSetting.ALL_KEYS.contains(keyName)) {
            bindKeySetting.setValue(keyName);
            saveKeyBind();
            sendMessage("" + keyName);
            sendMessage("§aТеперь наведитесь на игрока и нажмите эту клавишу для быстрого добавления!");
        } else {
            sendMessage("" + keyName);
            sendMessage("§cИспользуйте команду §f.friend bind §cбез параметров для справки");
        }
    }

    private void printHelp() {
        sendMessage("§a===== Помощь по Friend Manager =====");
        sendMessage("§b.friend add <ник> §f- Добавить друга");
        sendMessage("§b.friend remove <ник> §f- Удалить друга");
        sendMessage("§b.friend list §f- Показать список друзей");
        sendMessage("§b.friend clear §f- Очистить весь список");
        sendMessage("§b.friend bind §f- Показать справку по привязке клавиши");
        sendMessage("§b.friend bind <клавиша> §f- Привязать клавишу для быстрого добавления");
        sendMessage("§b.friend help §f- Показать эту справку");
        sendMessage("" + (bindKeySetting.getValue().equals("NONE") ? "Не назначена" : bindKeySetting.getValue()));
        sendMessage("§aНаведитесь на игрока и нажмите назначенную клавишу для быстрого добавления!");
    }

    private void saveFriends() {
        try {
            Files.createDirectories(friendsFilePath.getParent());
            try (Writer writer = new FileWriter(friendsFilePath.toFile())) {
                gson.toJson(friendSet, writer);
            }
        } catch (IOException e) {
            System.err.println("Не удалось сохранить список друзей: " + e.getMessage());
        }
    }

    /**
     * A missing file leaves the list empty. A null parse result or a read or parse error keeps the
     * current set instead of clearing it.
     */
    private void loadFriends() {
        if (!Files.exists(friendsFilePath)) return;

        try (Reader reader = new FileReader(friendsFilePath.toFile())) {
            Type type = new TypeToken<HashSet<String>>(){}.getType();
            Set<String> loadedSet = gson.fromJson(reader, type);
            if (loadedSet != null) {
                friendSet.clear();
                friendSet.addAll(loadedSet);
            }
        } catch (IOException | JsonParseException e) {
            System.err.println("Не удалось загрузить список друзей: " + e.getMessage());
        }
    }

    private void saveKeyBind() {
        try {
            Files.createDirectories(keyBindFilePath.getParent());
            try (Writer writer = new FileWriter(keyBindFilePath.toFile())) {
                gson.toJson(bindKeySetting.getValue(), writer);
            }
        } catch (IOException e) {
            System.err.println("Не удалось сохранить настройку клавиши: " + e.getMessage());
        }
    }

    /**
     * Applies the stored name only if it is still in ALL_KEYS; anything else leaves bindKeySetting
     * at its current value.
     */
    private void loadKeyBind() {
        if (!Files.exists(keyBindFilePath)) return;

        try (Reader reader = new FileReader(keyBindFilePath.toFile())) {
            String loadedKey = gson.fromJson(reader, String.class);
            if (loadedKey != null && KeyBindSetting.ALL_KEYS.contains(loadedKey)) {
                bindKeySetting.setValue(loadedKey);
            }
        } catch (IOException | JsonParseException e) {
            System.err.println("Не удалось загрузить настройку клавиши: " + e.getMessage());
        }
    }

    /**
     * Сохраняет настройку клавиши добавления
     */
    public void saveSettings() {
        saveKeyBind();
    }

    /**
     * Does nothing while there is no player. Colors.uiColor is read on each call, so a changed
     * interface colour shows up in later messages.
     */
    private void sendMessage(String message) {
        ClientPlayerEntity player = mc.field_71439_g;
        if (player == null) return;

        int color = Colors.uiColor.getColor();

        // Корневой компонент сообщения
        StringTextComponent root = new StringTextComponent("");

        // EvnoNix цветом интерфейса с подсказкой при наведении
        StringTextComponent evnoNix = new StringTextComponent("EvnoNix");
        evnoNix.func_240700_a_(style -> style
                .func_240718_a_(Color.func_240743_a_(color))
                .func_240716_a_(new HoverEvent(
                        HoverEvent.Action.field_230550_a_,
                        new StringTextComponent("Friend Manager System")
                ))
        );

        // Разделитель серым цветом
        StringTextComponent separator = new StringTextComponent("");
        separator.func_240699_a_(TextFormatting.GRAY);

        // Само сообщение с правильным форматированием
        ITextComponent messageComponent = convertFormattingCodes(message);

        // Order matters: the coloured prefix, then the gray separator, then the converted message,
        // each a sibling under the empty root.
        root.func_230529_a_(evnoNix)
                .func_230529_a_(separator)
                .func_230529_a_(messageComponent);

        player.func_145747_a(root, player.func_110124_au());
    }

    /**
     * Splits text at §-codes into sibling components, each with one TextFormatting. For example
     * "§cHi §fthere" gives "Hi " in red and "there" in white. Text before any code is white.
     */
    private ITextComponent convertFormattingCodes(String text) {
        StringTextComponent result = new StringTextComponent("");
        TextFormatting currentFormatting = TextFormatting.WHITE;
        StringBuilder currentText = new StringBuilder();

        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);

            // A § as the last character has no code after it, so it falls through and is kept as
            // plain text.
            if (c == '§' && i + 1 < text.length()) {
                // Добавляем накопленный текст с текущим форматированием
                if (currentText.length() > 0) {
                    StringTextComponent component = new StringTextComponent(currentText.toString());
                    component.func_240699_a_(currentFormatting);
                    result.func_230529_a_(component);
                    currentText.setLength(0);
                }

                // Обновляем текущее форматирование
                char formatCode = text.charAt(i + 1);
                // Codes are lower-cased before lookup, so §C works like §c. A later code replaces
                // the current formatting rather than adding to it, so §c§l ends up with only the
                // §l formatting.
                TextFormatting newFormatting = TextFormatting.func_211165_a(Character.toLowerCase(formatCode));
                if (newFormatting != null) {
                    currentFormatting = newFormatting;
                }

                // The code character is skipped even when the lookup gave null, so an unknown code
                // is dropped and the previous formatting stays.
                i++; // Пропускаем код форматирования
            } else {
                currentText.append(c);
            }
        }

        // Добавляем оставшийся текст
        if (currentText.length() > 0) {
            // Flushes the text after the last code, for example "there" in "§cHi §fthere", which
            // the loop never emits itself.
            StringTextComponent component = new StringTextComponent(currentText.toString());
            component.func_240699_a_(currentFormatting);
            result.func_230529_a_(component);
        }

        return result;
    }
}
