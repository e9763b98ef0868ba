/*
 * Stand-in for the offerwall's ad server (an ad service that cannot be had here): a small HTTP
 * server on 127.0.0.1, on the JDK's com.sun.net.httpserver, answering the calls of the offerwall
 * SDK (com.eltetec.offerwall) under /new/. Each answer is computed from the request and the
 * server's state (OfferwallState: the publishers, offers and banners of offerwall-server-offers.json,
 * and per user the agreement, the offers started and completed, the points history, inquiries and
 * check-ins).
 *
 * Start it with {@code OfferwallServer.start(0)} (a free port) and point the SDK at it with the
 * system property {@code eltetec.offerwall.url} set to {@link #url()}; or run {@code main [port]}
 * and start the app with {@code -Deltetec.offerwall.url=http://127.0.0.1:<port>/new/}.
 */
package offerwallserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class OfferwallServer {

    public final OfferwallState state;
    private final HttpServer http;

    private OfferwallServer(int port) throws IOException {
        state = new OfferwallState(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/new/", this::serve);
    }

    /** Starts a server with a fresh state on the given port (0: a free one). */
    public static OfferwallServer start(int port) throws IOException {
        OfferwallServer server = new OfferwallServer(port);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        OfferwallServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("offerwall server stand-in: " + server.url());
    }

    /** The SDK's base URL on this server, e.g. http://127.0.0.1:41234/new/. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/new/";
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/new/".length());
        if (path.startsWith("img/")) {
            byte[] png = state.placeholderImage();
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png);
            }
            return;
        }
        byte[] body = exchange.getRequestBody().readAllBytes();
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> params = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            parseMultipart(body, contentType.substring(contentType.indexOf("boundary=") + 9), params, files);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        if (exchange.getRequestURI().getRawQuery() != null) {
            parseForm(exchange.getRequestURI().getRawQuery(), params);
        }
        int status = 200;
        String reply;
        try {
            JSONObject answer = state.handle(path, params, files);
            if (answer == null) {
                status = 404;
                reply = "{}";
            } else {
                reply = answer.toString();
            }
        } catch (JSONException e) {
            status = 500;
            reply = "{}";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseForm(String form, Map<String, String> params) {
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    /** Fields go to params, file parts (with a filename) to files. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> files) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4, Math.max(headerEnd + 4, part.length() - 2));
            int nameAt = headers.indexOf("name=\"");
            if (nameAt < 0) {
                continue;
            }
            String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
            if (headers.contains("filename=\"")) {
                files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }
}
