/*
 * Stand-in for the music web service that the app asks for covers and lyrics (song search, song
 * info, lyric search and download), which cannot be reached here. It runs on this machine and
 * answers from the files of one folder: "<keyword>.jpg" is the cover found for a search keyword
 * ("artist-title"), "<keyword>.lrc" its lyric, and each lyric named "<keyword>..." a further
 * candidate. The app reaches it through the JVM's HTTP proxy setting (http.proxyHost /
 * http.proxyPort), so the app's own addresses stay as they are. It records each request's path
 * and query.
 */
package com.torlarex.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MusicWebServer {
    private final File folder;
    private final HttpServer server;
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    public MusicWebServer(File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        requests.add(path + (exchange.getRequestURI().getRawQuery() == null ? "" : "?" + exchange.getRequestURI().getRawQuery()));
        String keyword = query.getOrDefault("keyword", query.getOrDefault("hash", query.get("id")));
        File cover = new File(folder, keyword + ".jpg");
        File lyric = new File(folder, keyword + ".lrc");
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
        if (path.equals("/api/v3/search/song")) {
            send(exchange, 200, cover.exists()
                    ? "{\"status\":1,\"data\":{\"info\":[{\"hash\":" + quote(keyword) + "}]}}"
                    : "{\"status\":1,\"data\":{\"info\":[]}}");
        } else if (path.equals("/app/i/getSongInfo.php")) {
            send(exchange, 200, cover.exists()
                    ? "{\"album_img\":" + quote(host + "/cover/{size}/" + keyword + ".jpg") + "}"
                    : "{}");
        } else if (path.startsWith("/cover/")) {
            File image = new File(folder, path.substring(path.lastIndexOf('/') + 1));
            if (image.exists()) {
                send(exchange, 200, Files.readAllBytes(image.toPath()));
            } else {
                send(exchange, 404, "");
            }
        } else if (path.equals("/search")) {
            // Every lyric whose name starts with the keyword is a candidate, the closest (shortest)
            // name first.
            File[] found = folder.listFiles((dir, name) -> name.startsWith(keyword) && name.endsWith(".lrc"));
            Arrays.sort(found, Comparator.comparingInt((File file) -> file.getName().length()));
            StringBuilder candidates = new StringBuilder();
            for (File file : found) {
                String id = file.getName().substring(0, file.getName().length() - 4);
                candidates.append(candidates.length() == 0 ? "" : ",").append("{\"id\":").append(quote(id)).append(",\"accesskey\":\"k\"}");
            }
            send(exchange, 200, "{\"status\":200,\"candidates\":[" + candidates + "]}");
        } else if (path.equals("/download") && lyric.exists()) {
            String content = Base64.getEncoder().encodeToString(Files.readAllBytes(lyric.toPath()));
            send(exchange, 200, "{\"status\":200,\"fmt\":\"lrc\",\"content\":" + quote(content) + "}");
        } else {
            send(exchange, 404, "");
        }
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        send(exchange, code, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
