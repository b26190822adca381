// Stand-in for the translation service's v1.5 JSON API (a server that can't be reached here): a
// small HTTP server on 127.0.0.1 that answers /api/v1.5/tr.json/translate as that API does, and
// hands the text to Debian's apertium. The source is English unless "lang" names a pair.
// Run: java -cp target/classes translateapi.TranslateServer [port]
package translateapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class TranslateServer {

    /** Starts the server on 127.0.0.1 at the port, 0 for any free one; returns it running. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/v1.5/tr.json/translate", TranslateServer::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("http://127.0.0.1:" + server.getAddress().getPort());
    }

    /**
     * No key parameter is checked here, while the real API rejects requests that lack a valid key.
     */
    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String text = query.getOrDefault("text", "");
        String lang = query.getOrDefault("lang", "");
        // The real API detects the source language when lang names only a target; here a lone code
        // means English to that code, so es becomes en-es.
        String[] direction = lang.contains("-") ? lang.split("-", 2) : new String[]{"en", lang};
        int code = 200;
        String body;
        try {
            String translated = translate(text, direction[0], direction[1]);
            body = "{\"code\":200,\"lang\":\"" + direction[0] + "-" + direction[1] + "\",\"text\":[\""
                    + translated.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"]}";
        } catch (IllegalArgumentException e) {
            code = 501;
            body = "{\"code\":501,\"message\":\"The specified translation direction is not supported\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The text in the target language; IllegalArgumentException when apertium has no such pair. */
    static String translate(String text, String source, String target) throws IOException {
        if (source.equals(target)) {
            return text;
        }
        String mode = iso3(source) + "-" + iso3(target);
        if (!run(new String[]{"apertium", "-l"}, "").lines().anyMatch(l -> l.trim().equals(mode))) {
            throw new IllegalArgumentException(mode);
        }
        return run(new String[]{"apertium", "-u", mode}, text).trim();
    }

    private static String iso3(String code) {
        try {
            return new Locale(code).getISO3Language();
        } catch (RuntimeException e) {
            throw new IllegalArgumentException(code);
        }
    }

    private static String run(String[] command, String input) throws IOException {
        Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        try (OutputStream in = process.getOutputStream()) {
            in.write(input.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream stdout = process.getInputStream()) {
            stdout.transferTo(out);
        }
        return out.toString(StandardCharsets.UTF_8);
    }
}
