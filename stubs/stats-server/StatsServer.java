/*
 * Stand-in for the Letter Lock stats server, which can't be had here. It answers the game's form
 * posts at /letterlock_api/submit.php from the games logged to it, kept in memory:
 *   a=lg (id, sw, gc)  logs a won game of the secret word sw in gc guesses
 *   a=gw (sw)          {"totalGames", "totalGuesses"} of that word, {"allAvg", "allCount"} of all games
 *   a=ga               {"count", "avg"} of all games
 * Run: java stubs/stats-server/StatsServer.java PORT   (it listens on 127.0.0.1)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class StatsServer {
    /** Per secret word: the number of games and the guesses they took. */
    private final Map<String, long[]> gamesAndGuessesByWord = new HashMap<>();
    private long allGames = 0;
    private long allGuesses = 0;

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        // Answers at once instead of waiting for the client's delayed acknowledgement.
        System.setProperty("sun.net.httpserver.nodelay", "true");
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        StatsServer stats = new StatsServer();
        server.createContext("/letterlock_api/submit.php", stats::handle);
        server.start();
        System.out.println("Letter Lock stats server listening on 127.0.0.1:" + port);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        String reply;
        int status = 200;
        try {
            reply = answer(form);
        } catch (RuntimeException e) {
            status = 400;
            reply = "{\"error\":\"" + e.getMessage() + "\"}";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized String answer(Map<String, String> form) {
        String action = String.valueOf(form.get("a"));
        switch (action) {
            case "lg": {
                String word = required(form, "sw");
                int guesses = Integer.parseInt(required(form, "gc"));
                required(form, "id");
                long[] stats = gamesAndGuessesByWord.computeIfAbsent(word, w -> new long[2]);
                stats[0]++;
                stats[1] += guesses;
                allGames++;
                allGuesses += guesses;
                return "{\"logged\":true}";
            }
            case "gw": {
                long[] stats = gamesAndGuessesByWord.getOrDefault(required(form, "sw"), new long[2]);
                return String.format(Locale.ROOT, "{\"totalGames\":%d,\"totalGuesses\":%d,\"allAvg\":%s,\"allCount\":%d}",
                        stats[0], stats[1], allAverage(), allGames);
            }
            case "ga":
                return String.format(Locale.ROOT, "{\"count\":%d,\"avg\":%s}", allGames, allAverage());
            default:
                throw new IllegalArgumentException("unknown action " + action);
        }
    }

    private String allAverage() {
        return allGames == 0 ? "0" : String.format(Locale.ROOT, "%.4f", (double) allGuesses / allGames);
    }

    private static String required(Map<String, String> form, String name) {
        String value = form.get(name);
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException("missing " + name);
        }
        return value;
    }
}
