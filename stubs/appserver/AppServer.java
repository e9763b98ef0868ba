/*
 * Stand-in for the app's own server (the real one cannot be had here): a small HTTP server on
 * 127.0.0.1, on the JDK's com.sun.net.httpserver, that answers the app's API requests (package api)
 * and the web forms they stand beside, computing every answer from the request and its own state
 * (AppState: users, sessions and devices, the catalogue loaded from app-server-data.json, each
 * user's library, wish list and balance, push settings).
 *
 * Start it with {@code AppServer.start(0)} (a free port) and point the app at it with
 * {@code ServerHost.set(server.url())}; or run {@code main [port]} and start the app with
 * {@code -Dixvotor.host=http://127.0.0.1:<port>}.
 *
 * Each endpoint is a route from the path of an ApiEndpoints (or UrlConfig) URL to an Endpoint,
 * registered by the area's class in {@link #AppServer}: add a route there, or a class of your own
 * with a {@code register(AppServer)} method and one line in that constructor.
 */
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class AppServer {

    /** Answers one call; the reply is the JSON body. */
    public interface Endpoint {
        JSONObject handle(Call call) throws JSONException;
    }

    public final AppState state;
    private final HttpServer http;
    private final Map<String, Endpoint> routes = new HashMap<>();

    private AppServer(int port) throws IOException {
        state = new AppState();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);

        MemberEndpoints.register(this);
        InfoEndpoints.register(this);
        VolumeEndpoints.register(this);
        ContentEndpoints.register(this);
        PushEndpoints.register(this);
        PushMessages.register(this);
        MainEndpoints.register(this);
        LibraryEndpoints.register(this);
        PaymentEndpoints.register(this);
    }

    /**
     * Starts a server with a fresh state on the given port (0: a free one).
     */
    public static AppServer start(int port) throws IOException {
        AppServer server = new AppServer(port);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        AppServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("app server stand-in: " + server.url());
    }

    /** The address to give the host setting, e.g. http://127.0.0.1:41234. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * Answers the path of the given URL (or path) with the endpoint.
     */
    public void route(String url, Endpoint endpoint) {
        routes.put(URI.create(url).getPath(), endpoint);
    }

    /**
     * Answers every path under pathPrefix with the handler (for answers that are not JSON, such as
     * files).
     */
    public void handle(String pathPrefix, HttpHandler handler) {
        http.createContext(pathPrefix, handler);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            Endpoint endpoint = routes.get(exchange.getRequestURI().getPath());
            if (endpoint == null) {
                send(exchange, 404, "{\"header\":{\"code\":404,\"message\":\"not found\"}}");
                return;
            }
            Call call = new Call(exchange, state);
            JSONObject reply;
            synchronized (state) {
                reply = endpoint.handle(call);
            }
            if (call.setCookie != null) {
                exchange.getResponseHeaders().add("Set-Cookie", call.setCookie);
            }
            send(exchange, 200, reply.toString());
        } catch (Exception e) {
            send(exchange, 500, "{\"header\":{\"code\":500,\"message\":\"" + e.getClass().getSimpleName() + "\"}}");
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    /** Sends the body with its content type (the endpoints' JSON, the files and pages beside them). */
    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * An image of one colour (hue 0 to 1) in an ImageIO format ("png", "jpg"): the plain art of the
     * covers, content pages and push images.
     */
    static byte[] plainImage(int width, int height, float hue, String format) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.getGraphics();
        graphics.setColor(Color.getHSBColor(hue, 0.5f, 0.9f));
        graphics.fillRect(0, 0, width, height);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, format, out);
        return out.toByteArray();
    }

    /** {"header": {"code": 200, "message": ""}} */
    public static JSONObject ok() throws JSONException {
        return reply(200, "");
    }

    /** {"header": {"code": code, "message": message}} */
    public static JSONObject reply(int code, String message) throws JSONException {
        JSONObject header = new JSONObject().put("code", code).put("message", message);
        return new JSONObject().put("header", header);
    }

    /**
     * One request: its form and query parameters, the session's user, the calling device.
     */
    public static class Call {
        private final Map<String, String> params = new HashMap<>();
        private final Map<String, String> cookies = new HashMap<>();
        private final AppState state;
        public final String device;
        String setCookie;

        Call(HttpExchange exchange, AppState state) throws IOException {
            this.state = state;
            parse(exchange.getRequestURI().getRawQuery());
            parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            List<String> cookieHeaders = exchange.getRequestHeaders().get("Cookie");
            if (cookieHeaders != null) {
                for (String header : cookieHeaders) {
                    for (String pair : header.split(";")) {
                        int eq = pair.indexOf('=');
                        if (eq > 0) {
                            cookies.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                        }
                    }
                }
            }
            String deviceId = exchange.getRequestHeaders().getFirst("Ixvotor-Device-ID");
            device = deviceId == null ? "" : deviceId;
        }

        /** The parameter's value, "" when absent. */
        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        public int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(param(name));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        /** The session, or null when the call has none. */
        public AppState.Session session() {
            return state.sessions.get(cookies.get("sid"));
        }

        /** The logged-in user (a session whose device is registered), or null. */
        public AppState.User user() {
            AppState.Session session = session();
            return session == null || session.pendingDevice ? null : session.user;
        }

        /** The user the "uid" parameter names, else the logged-in user. */
        public AppState.User userByUid() {
            String uid = param("uid");
            return uid.isEmpty() ? user() : state.users.get(uid);
        }

        /** Starts a session for the user on this device and sends its cookie. */
        public AppState.Session startSession(AppState.User user, boolean pendingDevice) {
            AppState.Session session = state.newSession(user, pendingDevice);
            setCookie = "sid=" + session.id + "; Path=/";
            return session;
        }

        private void parse(String form) throws IOException {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
    }
}
