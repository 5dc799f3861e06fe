package app.hud;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mojang.authlib.GameProfile;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.ClientPlayerEntity;

/**
 * Tells the presence service this player is online and asks it which players are. The service's
 * address is the system property evnonix.presence.url; without it nothing is sent.
 */
public class StatsReporter {
    public static class OnlinePlayers {
        public Set<String> names = new HashSet<>();
        public Set<String> uuids = new HashSet<>();
    }

    private static final Gson GSON = new Gson();
    private static final HttpClient HTTP = HttpClient.newHttpClient();
    private static String address;

    // url overrides the system property; the service forgets players silent for a minute, so the
    // report repeats every 30 seconds.
    public static void startReporting(Minecraft mc, String url) {
        address = url != null ? url : System.getProperty("evnonix.presence.url");
        if (address == null || address.isEmpty()) {
            return;
        }
        ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(runnable -> {
            Thread thread = new Thread(runnable, "EvnoNix-Presence");
            thread.setDaemon(true);
            return thread;
        });
        executor.scheduleAtFixedRate(() -> report(mc), 0L, 30L, TimeUnit.SECONDS);
    }

    private static void report(Minecraft mc) {
        ClientPlayerEntity player = mc.field_71439_g;
        if (player == null) {
            return;
        }
        GameProfile profile = player.func_146103_bH();
        JsonObject body = new JsonObject();
        body.addProperty("name", profile.getName());
        body.addProperty("uuid", String.valueOf(profile.getId()));
        try {
            HTTP.send(HttpRequest.newBuilder(URI.create(address + "/online"))
                    .POST(HttpRequest.BodyPublishers.ofString(GSON.toJson(body))).build(),
                    HttpResponse.BodyHandlers.discarding());
        } catch (IOException | InterruptedException ignored) {
        }
    }

    public static OnlinePlayers fetchOnlinePlayers(Minecraft mc) throws IOException, InterruptedException {
        OnlinePlayers result = new OnlinePlayers();
        if (address == null || address.isEmpty()) {
            return result;
        }
        HttpResponse<String> response = HTTP.send(HttpRequest.newBuilder(URI.create(address + "/online")).GET().build(),
                HttpResponse.BodyHandlers.ofString());
        OnlinePlayers online = GSON.fromJson(response.body(), OnlinePlayers.class);
        for (String name : online.names) {
            result.names.add(name.toLowerCase(Locale.ROOT));
        }
        for (String uuid : online.uuids) {
            result.uuids.add(uuid.toLowerCase(Locale.ROOT));
        }
        return result;
    }
}
