/*
 * Serves canned JSON from an in-process HttpServer bound to loopback: info lookups match the query
 * against row ids or contentUrls, play-URL lookups drop everything after the first '|', unknown
 * paths get 404, and each request is logged in requests before the reply.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the video service on 127.0.0.1: video info and play URLs from stubs/videos.tsv (id,
 * contentUrl, title, seconds, media URL), and reports, which it prints.
 */
public class VideoServer {

    private final HttpServer http;
    /** Rows by id and by contentUrl. */
    private final Map<String, String[]> videos = new HashMap<>();
    /** Every request's path and query, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private VideoServer(int port) throws IOException {
        for (String line : Files.readAllLines(Paths.get("stubs/videos.tsv"))) {
            String[] video = line.split("\t", -1);
            videos.put(video[0], video);
            videos.put(video[1], video);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static VideoServer start(int port) throws IOException {
        return new VideoServer(port);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = URLDecoder.decode(String.valueOf(exchange.getRequestURI().getRawQuery()), StandardCharsets.UTF_8);
        requests.add(path + "?" + query);
        String body = "{}";
        int status = 200;
        if (path.startsWith("/report/")) {
            System.out.println("report " + path + "?" + query);
        } else if (path.equals("/video/info")) {
            String[] video = videos.get(query.substring("url=".length()));
            body = video == null ? "{\"code\":1}" : "{\"code\":0,\"data\":{\"title\":\"" + video[2] + "\",\"duration\":"
                    + video[3] + ",\"playUrl\":\"" + url() + "/video/url?vid=" + video[0] + "|sd\"}}";
        } else if (path.equals("/video/url")) {
            String[] video = videos.get(query.substring("vid=".length()).split("\\|")[0]);
            body = video == null || video[4].isEmpty() ? "{\"data\":{}}" : "{\"data\":{\"url\":\"" + video[4] + "\"}}";
        } else {
            status = 404;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
