// Stand-in of the mod's presence server (the one StatsReporter reports to): a POST reports a player (name
// and uuid), a GET answers who reported in the last 60 seconds. Listens on this machine's loopback address only.
package presence;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PresenceService {
    private static final long ONLINE_MS = 60_000L;
    private static final Gson GSON = new Gson();

    private static class Report {
        String name;
        String uuid;
        long time;
    }

    private final Map<String, Report> reports = new ConcurrentHashMap<>();

    /** Starts the service on the given port (0 = any free one) and returns its URL. */
    public static String start(int port) throws IOException {
        PresenceService service = new PresenceService();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/online", service::handle);
        // Started from a daemon thread, so the server's own thread is a daemon too and never keeps
        // the game from exiting.
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = "";
        if ("POST".equals(exchange.getRequestMethod())) {
            Report report = GSON.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), Report.class);
            report.time = System.currentTimeMillis();
            reports.put(report.uuid, report);
        } else {
            long now = System.currentTimeMillis();
            reports.values().removeIf(report -> now - report.time > ONLINE_MS);
            JsonObject online = new JsonObject();
            online.add("names", GSON.toJsonTree(reports.values().stream().map(report -> report.name).toArray()));
            online.add("uuids", GSON.toJsonTree(reports.keySet()));
            body = GSON.toJson(online);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
