// Stand-in of Minecraft 1.16.5's net.minecraft.client.multiplayer.ServerList: holds only what this mod calls. The
// saved servers live in <game folder>/servers.dat as a JSON array of {"name", "ip"}.
package net.minecraft.client.multiplayer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.client.Minecraft;

public class ServerList {
    private final File file;
    private final List<ServerData> servers = new ArrayList<>();

    public ServerList(Minecraft minecraft) {
        this.file = new File(minecraft.field_71412_D, "servers.dat");
    }

    public void func_78853_a() {
        servers.clear();
        if (!file.exists()) return;
        try {
            // The list is read here as JSON text and written back as JSON, while the game keeps
            // servers.dat as an NBT compound with a "servers" list and saves it through a
            // temporary file.
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            for (JsonElement element : JsonParser.parseString(text).getAsJsonArray()) {
                JsonObject entry = element.getAsJsonObject();
                servers.add(new ServerData(entry.get("name").getAsString(), entry.get("ip").getAsString(), false));
            }
        } catch (IOException | RuntimeException e) {
            System.err.println("Couldn't load server list: " + e);
        }
    }

    public void func_78855_b() {
        JsonArray array = new JsonArray();
        for (ServerData server : servers) {
            JsonObject entry = new JsonObject();
            entry.addProperty("name", server.name);
            entry.addProperty("ip", server.field_78845_b);
            array.add(entry);
        }
        try {
            Files.write(file.toPath(), array.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            System.err.println("Couldn't save server list: " + e);
        }
    }

    public int func_78856_c() {
        return servers.size();
    }

    public ServerData func_78850_a(int index) {
        return servers.get(index);
    }

    public void func_217506_a(ServerData server) {
        servers.remove(server);
    }

    public void func_78849_a(ServerData server) {
        servers.add(server);
    }
}
