/*
 * Stands in for the app's config and bonus server (Contants.DOMAIN): promotion configs, the banner
 * config and bonus pack descriptions, plus the files they name, all read from stubs/server/data/.
 * Run from the project folder: java stubs/server/ReplacementServer.java [port] (default 18089).
 * "{base}" in the JSON files becomes this server's own address, http://127.0.0.1:<port>.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class ReplacementServer {

    private static final Path DATA = Paths.get("stubs", "server", "data").toAbsolutePath().normalize();

    private static String base;

    /** Starts the server on the given port and serves until the process ends. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18089;
        base = "http://127.0.0.1:" + port;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ReplacementServer::handle);
        server.start();
        System.out.println("ReplacementServer serving " + DATA + " at " + base);
    }

    /** Maps a GET to a data file: the three JSON APIs, /health and the files under data/files. */
    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getQuery();
            if (!"GET".equals(exchange.getRequestMethod())) {
                send(exchange, 404, null, null);
            } else if (path.equals("/health")) {
                send(exchange, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/api") && query != null && query.startsWith("app=")) {
                sendJson(exchange, "configs/" + query.substring(4) + ".json");
            } else if (path.startsWith("/api/v2/ads/")) {
                sendJson(exchange, "ads/" + path.substring(12) + ".json");
            } else if (path.startsWith("/api/bonus/")) {
                sendJson(exchange, "bonus/" + path.substring(11) + ".json");
            } else if (path.startsWith("/files/")) {
                Path file = resolve(path.substring(1));
                send(exchange, file == null ? 404 : 200, "application/octet-stream",
                        file == null ? null : Files.readAllBytes(file));
            } else {
                send(exchange, 404, null, null);
            }
        } finally {
            exchange.close();
        }
    }

    /** Sends a JSON data file with {base} replaced by this server's address, or 404. */
    private static void sendJson(HttpExchange exchange, String name) throws IOException {
        Path file = resolve(name);
        if (file == null) {
            send(exchange, 404, null, null);
            return;
        }
        String json = new String(Files.readAllBytes(file), StandardCharsets.UTF_8).replace("{base}", base);
        send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    /** The regular file under data/ that the name points to; null when missing or outside data/. */
    private static Path resolve(String name) {
        Path file = DATA.resolve(name).normalize();
        return file.startsWith(DATA) && Files.isRegularFile(file) ? file : null;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        if (body == null) {
            body = ("not found: " + exchange.getRequestURI()).getBytes(StandardCharsets.UTF_8);
            type = "text/plain";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
