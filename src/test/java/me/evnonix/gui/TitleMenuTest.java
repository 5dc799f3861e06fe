/*
 * Checks that, with ModEventHandler on the Forge bus, opening the vanilla title screen gives the
 * mod's menu instead. Before the menu opens, a servers.dat with two entries is written; reading it
 * back afterwards is expected to show a host that was not in the file first, then the file's
 * second entry, then its first. Clicks near the bottom left and the top left open the invite link
 * and connect to a server; both actions are read from records kept by Util.OS and
 * ConnectingScreen. Finally the handler is unregistered, both records are cleared, the screen is
 * closed and servers.dat is deleted.
 */
package me.evnonix.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.ConnectingScreen;
import net.minecraft.client.gui.screen.MainMenuScreen;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.multiplayer.ServerList;
import net.minecraft.util.Util;
import net.minecraftforge.common.MinecraftForge;

import org.junit.jupiter.api.Test;

/** The title screen swap and its buttons, with ModEventHandler registered as FML does. */
public class TitleMenuTest {
    @Test
    void theTitleScreenIsTheModsAndItsButtonsOpenLinksAndConnect() throws Exception {
        Minecraft mc = Minecraft.func_71410_x();
        File saved = new File(mc.field_71412_D, "servers.dat");
        Files.writeString(saved.toPath(), "[{\"name\":\"Mine\",\"ip\":\"my.host\"},{\"name\":\"Old\",\"ip\":\"play.server-a.example\"}]");
        // Registers the handler class, as FML would, so its static listeners see the screen
        // change.
        MinecraftForge.EVENT_BUS.register(ModEventHandler.class);
        try {
            mc.func_147108_a(new MainMenuScreen());
            Screen menu = mc.field_71462_r;
            assertTrue(menu instanceof CustomMainMenuScreen);
            ServerList list = new ServerList(mc);
            list.func_78853_a();
            List<String> ips = new ArrayList<>();
            for (int i = 0; i < list.func_78856_c(); i++) {
                ips.add(list.func_78850_a(i).field_78845_b);
            }
            assertEquals(List.of("play.server-b.example", "play.server-a.example", "my.host"), ips);

            // The lower-left button opens a single link.
            menu.func_231044_a_(20, menu.field_230709_l_ - 40, 0);
            assertEquals(List.of(URI.create("https://invite.example/community")), Util.OS.OPENED_LINKS);
            // The top-left button connects to the file's second entry and opens a
            // ConnectingScreen.
            menu.func_231044_a_(20, 20, 0);
            assertEquals(List.of("play.server-a.example"), ConnectingScreen.connectedServers);
            assertTrue(mc.field_71462_r instanceof ConnectingScreen);
        } finally {
            MinecraftForge.EVENT_BUS.unregister(ModEventHandler.class);
            Util.OS.OPENED_LINKS.clear();
            ConnectingScreen.connectedServers.clear();
            mc.func_147108_a(null);
            saved.delete();
        }
    }
}
