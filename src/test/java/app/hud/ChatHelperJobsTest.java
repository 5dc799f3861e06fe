/*
 * Tests the chat and helper features end to end: friend commands and the friend key, key binds
 * loaded from a file, the repeating auto command, the grief menu clicker, the presence service and
 * the cart finder's server check. Commands are posted as chat events on the Forge bus, where a
 * true result means a listener cancelled the message so it was not sent. Keys are pressed with
 * xdotool and picked up on tick. Tests restore the settings they change in finally blocks, and
 * after all tests the friend and key-bind files are deleted.
 */
package app.hud;

import static me.evnonix.TestMod.addPlayer;
import static me.evnonix.TestMod.feature;
import static me.evnonix.TestMod.mc;
import static me.evnonix.TestMod.on;
import static me.evnonix.TestMod.tick;
import static me.evnonix.TestMod.xdotool;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import me.evnonix.TestMod;
import me.evnonix.features.FeatureManager;
import me.evnonix.features.Setting.IntegerSetting;
import me.evnonix.features.Setting.ModeSetting;
import me.evnonix.features.Setting.TextSetting;
import net.minecraft.client.entity.player.AbstractClientPlayerEntity;
import net.minecraft.client.gui.screen.ChatScreen;
import net.minecraft.client.gui.screen.ConnectingScreen;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.network.play.NetworkPlayerInfo;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.util.math.EntityRayTraceResult;
import net.minecraftforge.client.event.ClientChatEvent;
import net.minecraftforge.common.MinecraftForge;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import presence.PresenceService;

/** The chat and helper jobs, through the features as FeatureManager builds them and the bus drives them. */
public class ChatHelperJobsTest {
    /**
     * Config folder under the game directory holding the JSON files the friend and key-bind
     * features read and write.
     */
    private static final Path DIR = Paths.get(mc.field_71412_D.getPath(), "config", "EvnoNix");
    /**
     * Files these tests create or change, all deleted once every test has run.
     */
    private static final List<String> FILES = Arrays.asList("evnonix_friends.json", "evnonix_friend_keybind.json", "evnonix_keybind.json");

    @AfterEach
    void cleanUp() {
        TestMod.reset();
    }

    @AfterAll
    static void clean() throws Exception {
        FriendManager fm = feature(FriendManager.class);
        // Removes friends through the feature itself before the files are deleted.
        fm.getFriends().forEach(fm::removeFriend);
        for (String f : FILES) {
            Files.deleteIfExists(DIR.resolve(f));
        }
    }

    static boolean chat(String message) {
        // Returns whether a listener cancelled the message. For these features that means it was
        // taken as a command rather than sent.
        return MinecraftForge.EVENT_BUS.post(new ClientChatEvent(message));
    }

    @Test
    void friendCommandsKeyAndRestart() throws Exception {
        FriendManager fm = on(FriendManager.class);
        AbstractClientPlayerEntity alice = addPlayer("Alice", 0, 64, 0);
        try {
            // Starts from an empty friend list whatever earlier runs left; this call's result is
            // not checked.
            chat(".friend clear");
            // Records the current chat line count so the later check can show the commands printed
            // replies.
            int shown = mc.ingameGUI.chatGui.shownLines.size();
            assertTrue(chat(".friend add Bob"));
            assertTrue(chat(".friend add Carl"));
            assertTrue(chat(".friend remove Carl"));
            assertTrue(chat(".friend bind j"));
            assertTrue(chat(".friend list"));
            assertTrue(chat(".friend help"));
            // A handled command never reaches the player's outgoing messages.
            assertFalse(mc.field_71439_g.sentMessages.contains(".friend add Bob"));
            assertTrue(mc.ingameGUI.chatGui.shownLines.size() > shown);
            // Carl was added and then removed, leaving only Bob.
            assertEquals(Set.of("Bob"), fm.getFriends());

            // Aiming at a player and pressing the bound key adds him, once per press.
            mc.field_71476_x = new EntityRayTraceResult(alice);
            // Key down, tick, key up, tick makes one full press as the feature sees it on tick.
            xdotool("keydown", "j");
            tick();
            xdotool("keyup", "j");
            tick();
            assertTrue(fm.isFriend("Alice"));

            // A fresh manager has only the files to read, so this checks that the friends and key
            // were saved. The key given as lowercase j comes back as J.
            FriendManager restarted = new FriendManager();
            assertEquals(Set.of("Bob", "Alice"), restarted.getFriends());
            assertEquals("J", restarted.bindKeySetting.getValue());

            // Broken files are skipped at load, not a crash.
            Files.write(DIR.resolve("evnonix_friends.json"), "[\"Bob\",".getBytes(StandardCharsets.UTF_8));
            Files.write(DIR.resolve("evnonix_friend_keybind.json"), "\"J".getBytes(StandardCharsets.UTF_8));
            // With both files broken, a fresh manager loads no friends.
            assertTrue(new FriendManager().getFriends().isEmpty());
        } finally {
            // Clears the aim so no later test targets Alice.
            mc.field_71476_x = null;
        }
    }

    @Test
    void friendCommandRefusals() {
        FriendManager fm = on(FriendManager.class);
        chat(".friend clear");
        // Known state for the refusals: no friends, and F as the key.
        chat(".friend bind F");
        // Bare and empty names, and the player's own name in any case, are refused but still not sent.
        assertTrue(chat(".friend add"));
        assertTrue(chat(".friend add   "));
        // Upper-casing the player's own name checks that this refusal ignores case.
        assertTrue(chat(".friend add " + mc.field_71439_g.func_200200_C_().getString().toUpperCase()));
        assertTrue(chat(".friend remove"));
        assertTrue(fm.getFriends().isEmpty());
        // An unknown key name is refused, leaving F bound.
        assertTrue(chat(".friend bind NOPE"));
        assertEquals("F", fm.bindKeySetting.getValue());
        // Friends are case-sensitive; other chat passes through.
        chat(".friend add Dana");
        // Stored as Dana, so a lowercase lookup misses.
        assertFalse(fm.isFriend("dana"));
        // A line that only contains the command somewhere in it is not cancelled.
        assertFalse(chat("hello .friend add Eve"));
        // Empties the list again so no later test sees Dana.
        chat(".friend clear");
    }

    @Test
    void keyBindsFromFileSendOncePerPress() throws Exception {
        Files.createDirectories(DIR);
        // K binds /home. NOPE is not a key name, yet it stays in the binds map, as the later check
        // shows.
        Files.write(DIR.resolve("evnonix_keybind.json"), "{\"K\": \"/home\", \"NOPE\": \"/x\"}".getBytes(StandardCharsets.UTF_8));
        // Built after the file is written so its constructor loads these binds.
        KeyBindFeature kb = on(new KeyBindFeature());
        // The player's outgoing-message list, cleared in finally so later tests start empty.
        List<String> sent = mc.field_71439_g.sentMessages;
        try {
            sent.clear();
            xdotool("keydown", "k");
            tick();
            tick();
            xdotool("keyup", "k");
            tick();
            // Holding K across two ticks still sends /home only once.
            assertEquals(List.of("/home"), sent);
            // With a chat screen open, pressing K sends nothing further.
            mc.func_147108_a(new ChatScreen(""));
            xdotool("keydown", "k");
            tick();
            xdotool("keyup", "k");
            assertEquals(1, sent.size());
            // Its chat prefix is "", so every line is taken as a KeyBind command.
            assertTrue(chat("hello"));
            // Adding a bind under the unknown name NOPE2 leaves the map unchanged.
            kb.addBind("NOPE2", "/y");
            assertEquals(Set.of("K", "NOPE"), kb.getBinds().keySet());
            Files.write(DIR.resolve("evnonix_keybind.json"), "{\"K\": ".getBytes(StandardCharsets.UTF_8));
            // A truncated file makes a fresh feature start with no binds.
            assertTrue(new KeyBindFeature().getBinds().isEmpty(), "a broken file is skipped, not a crash");
        } finally {
            sent.clear();
        }
    }

    @Test
    void autoCommandRepeatsEachInterval() throws Exception {
        AutoCommandFeature ac = feature(AutoCommandFeature.class);
        TextSetting command = (TextSetting) ac.getSettings().get(0);
        // Settings are read by position: index 0 is the command text and index 2 the delay mode.
        ModeSetting delay = (ModeSetting) ac.getSettings().get(2);
        // The last-send time is reached by reflection so the test can move it back instead of
        // waiting minutes.
        Field last = AutoCommandFeature.class.getDeclaredField("lastSentTime");
        last.setAccessible(true);
        // Starts disabled so the toggle below turns the feature on.
        if (ac.isEnable()) {
            ac.toggle();
        }
        List<String> sent = mc.field_71439_g.sentMessages;
        sent.clear();
        try {
            // Padded and without a slash; it is sent as "/home", so it is trimmed and given a
            // slash.
            command.setValue("  home ");
            delay.setSliderValue(2);
            // Turning on sends the command at once.
            ac.toggle();
            assertEquals(List.of("/home"), sent);
            // The unit mode is "", which counts minutes: 2 gives 120 s.
            last.set(ac, System.currentTimeMillis() - 119_000L);
            tick();
            assertEquals(1, sent.size());
            // Exactly 120 s reaches the interval, so this tick sends again. The next tick sends
            // nothing, so the send restarted the timer.
            last.set(ac, System.currentTimeMillis() - 120_000L);
            tick();
            assertEquals(List.of("/home", "/home"), sent);
            tick();
            assertEquals(2, sent.size());
            ac.toggle();
            last.set(ac, 0L);
            // Once disabled, even a last-send time of 0 sends nothing.
            tick();
            assertEquals(2, sent.size());
            // An empty command is skipped.
            command.setValue(" ");
            // Enabling with a blank command sends nothing.
            ac.toggle();
            assertEquals(2, sent.size());
        } finally {
            if (ac.isEnable()) {
                ac.toggle();
            }
            // Puts back the values the later tests expect: "/fix all" and slider position 10.
            command.setValue("/fix all");
            delay.setSliderValue(10);
            sent.clear();
        }
    }

    /** The slots GriefFeature clicks in the server's menu, for a mode and number, over real ticks. */
    static List<Integer> griefClicks(GriefFeature g, String mode, int number, int count) throws Exception {
        g.griefMode.setValue(mode);
        g.griefNumber.setValue(number);
        // Clears clicks from earlier runs so only those made with this mode and number are
        // counted.
        mc.field_71442_b.containerClicks.clear();
        List<Integer> slots = new ArrayList<>();
        // Runs up to 40 ticks, 60 ms apart, so the feature's millisecond delay can pass between
        // them, and stops once count slots are collected.
        for (int i = 0; i < 40 && slots.size() < count; i++) {
            tick();
            Thread.sleep(60);
            for (String click : mc.field_71442_b.containerClicks) {
                // The slot number is the fourth space-separated field of each recorded click.
                slots.add(Integer.parseInt(click.split(" ")[3]));
            }
            mc.field_71442_b.containerClicks.clear();
        }
        // Trims to count. If the 40 ticks run out first, fewer slots come back and the caller's
        // equality check fails.
        return slots.subList(0, Math.min(count, slots.size()));
    }

    @Test
    void griefOpensTheMenuWithTheCompassAndClicksItsSlots() throws Exception {
        GriefFeature g = on(GriefFeature.class);
        IntegerSetting delay = g.delay;
        // A 50 ms delay is shorter than the 60 ms gap between ticks, so the feature may click on
        // each tick.
        delay.setValue(50);
        AbstractClientPlayerEntity queue = addPlayer("Queue", 0, 64, 0);
        // The feature looks for an entity with this exact name; removing it later stops all
        // clicking.
        queue.name = "§6Очередь: СТО ИГРОКОВ";
        ItemStack[] hotbar = mc.field_71439_g.field_71071_by.main;
        // Compass in hotbar slot 3 with slot 0 selected, so the feature has to switch to the
        // compass itself.
        hotbar[3] = new ItemStack(Items.COMPASS);
        mc.field_71439_g.field_71071_by.field_70461_c = 0;
        try {
            // Classic Grief with number 1 clicks slot 21, then slot 0 twice.
            assertEquals(List.of(21, 0, 0), griefClicks(g, "Classic Grief", 1, 3));
            assertEquals(3, mc.field_71439_g.field_71071_by.field_70461_c);
            // The player's two container fields now differ, which shows a menu is open.
            assertTrue(mc.field_71439_g.field_71070_bA != mc.field_71439_g.field_71069_bz);
            // Closing the menu restores the hotbar slot and starts over with the compass.
            mc.func_147108_a(null);
            tick();
            // Closing the menu put the selection back on slot 0.
            assertEquals(0, mc.field_71439_g.field_71071_by.field_70461_c);
            // With number 40, Classic Grief clicks 21, then alternates 44 and 3.
            assertEquals(List.of(21, 44, 3, 44, 3), griefClicks(g, "Classic Grief", 40, 5));
            mc.func_147108_a(null);
            // MEGA Grief clicks slot 23 repeatedly.
            assertEquals(List.of(23, 23), griefClicks(g, "MEGA Grief", 40, 2));
            mc.func_147108_a(null);
            // Without the queue entity nothing happens.
            mc.field_71441_e.removeEntity(queue);
            // Five ticks 60 ms apart give the feature time to act if it would.
            for (int i = 0; i < 5; i++) {
                tick();
                Thread.sleep(60);
            }
            assertTrue(mc.field_71442_b.containerClicks.isEmpty());
            assertTrue(mc.field_71462_r == null);
        } finally {
            hotbar[3] = ItemStack.field_190927_a;
            mc.field_71439_g.field_71071_by.field_70461_c = 0;
            // Puts the delay back at 500.
            delay.setValue(500);
        }
    }

    @Test
    void presenceServiceHearsThePlayerAndMarksListedTabEntries() throws Exception {
        // With no address set nothing is sent and nobody is online.
        System.clearProperty("evnonix.presence.url");
        StatsReporter.startReporting(mc, null);
        // With no address property and no service, the online set is empty.
        assertTrue(StatsReporter.fetchOnlinePlayers(mc).names.isEmpty());
        // Starts reporting to a freshly started presence service.
        StatsReporter.startReporting(mc, PresenceService.start(0));
        GameProfile me = mc.field_71439_g.func_146103_bH();
        NetworkPlayerInfo mine = new NetworkPlayerInfo(me, 0);
        NetworkPlayerInfo stranger = new NetworkPlayerInfo(new GameProfile(UUID.randomUUID(), "Stranger"), 0);
        long end = System.currentTimeMillis() + 15_000L;
        // Polls every 100 ms for up to 15 s until the reported player shows as present.
        while (!SmoothTabFeature.isPresent(mine) && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertTrue(SmoothTabFeature.isPresent(mine));
        assertFalse(SmoothTabFeature.isPresent(stranger));
        // An unreported profile and a null entry are both not present.
        assertFalse(SmoothTabFeature.isPresent(null));
        StatsReporter.OnlinePlayers online = StatsReporter.fetchOnlinePlayers(mc);
        // Names are compared lower-cased, and UUIDs as strings.
        assertTrue(online.names.contains(me.getName().toLowerCase()));
        assertTrue(online.uuids.contains(me.getId().toString()));
    }

    @Test
    void cartFinderKeyWorksOnlyOnAKnownServer() {
        CartFinder cf = feature(CartFinder.class);
        cf.setKey(GLFW.GLFW_KEY_KP_7);
        // No current server, which is the first case checked.
        mc.currentServerData = null;
        try {
            FeatureManager.keyPressed(GLFW.GLFW_KEY_KP_7, GLFW.GLFW_PRESS);
            assertFalse(cf.isEnable());
            // Building the connecting screen records this server in its connected list, which the
            // finally block clears. This address does not enable the feature.
            new ConnectingScreen(null, mc, new ServerData("Other", "mc.other.example", false));
            FeatureManager.keyPressed(GLFW.GLFW_KEY_KP_7, GLFW.GLFW_PRESS);
            assertFalse(cf.isEnable());
            new ConnectingScreen(null, mc, new ServerData("A", "play.server-b.example", false));
            FeatureManager.keyPressed(GLFW.GLFW_KEY_KP_7, GLFW.GLFW_PRESS);
            // This address is accepted, so the key turns the feature on; a second press turns it
            // off.
            assertTrue(cf.isEnable());
            FeatureManager.keyPressed(GLFW.GLFW_KEY_KP_7, GLFW.GLFW_PRESS);
            assertFalse(cf.isEnable());
        } finally {
            // Unbinds the key and clears the server state for later tests.
            cf.setKey(0);
            mc.currentServerData = null;
            ConnectingScreen.connectedServers.clear();
        }
    }
}
