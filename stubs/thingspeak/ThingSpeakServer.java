// Stand-in for the ThingSpeak server (api.thingspeak.com) that counts banner clicks, which cannot
// be reached here: a small HTTP server on 127.0.0.1 with one channel and its write key.
//   GET /update?api_key=KEY&field1=..&field4=..  stores an entry and answers its entry id (0 when
//                                               the key is wrong)
//   GET /channels/ID/feeds.json?results=N        answers the newest N entries as JSON
// Runs and tests point app.timer555.support.ThingSpeakApi.baseUrl at url().
package thingspeak;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThingSpeakServer {
    final int channelId;
    final String writeKey;
    final List<Map<String, String>> entries = new ArrayList<>();
    final HttpServer server;

    public ThingSpeakServer(int channelId, String writeKey) throws IOException {
        this.channelId = channelId;
        this.writeKey = writeKey;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw == null) return params;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    synchronized String update(Map<String, String> params) {
        // A wrong or missing key answers 0; ThingSpeak also answers 0 when a channel is written
        // faster than its rate limit allows, which this server never does.
        if (!writeKey.equals(params.get("api_key"))) return "0";
        Map<String, String> entry = new HashMap<>();
        for (int i = 1; i <= 8; i++) {
            String field = "field" + i;
            if (params.containsKey(field)) entry.put(field, params.get(field));
        }
        entries.add(entry);
        return String.valueOf(entries.size());
    }

    synchronized String feeds(Map<String, String> params) {
        int results = params.containsKey("results") ? Integer.parseInt(params.get("results")) : entries.size();
        StringBuilder json = new StringBuilder("{\"channel\":{\"id\":" + channelId + "},\"feeds\":[");
        for (int id = Math.max(1, entries.size() - results + 1); id <= entries.size(); id++) {
            // Each entry carries only entry_id and field1 to field4, with no created_at time, and
            // the channel carries only its id, unlike ThingSpeak's feed.
            json.append(json.charAt(json.length() - 1) == '[' ? "" : ",").append("{\"entry_id\":").append(id);
            for (int i = 1; i <= 4; i++) {
                String value = entries.get(id - 1).get("field" + i);
                json.append(",\"field").append(i).append("\":").append(value == null ? "null" : "\"" + value + "\"");
            }
            json.append("}");
        }
        return json.append("]}").toString();
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = query(exchange.getRequestURI().getRawQuery());
        String body;
        int status = 200;
        if (path.equals("/update")) {
            body = update(params);
        } else if (path.equals("/channels/" + channelId + "/feeds.json")) {
            body = feeds(params);
        } else {
            status = 404;
            body = "-1";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
