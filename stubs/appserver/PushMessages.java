/*
 * The app server stand-in's sending side of pushes: the images a push shows (PNG, one colour,
 * under /push/image/) and {@link #send}, which makes a push's data message for each device that
 * takes pushes (a token registered, push on in its settings), as the server hands them to Firebase.
 * Nothing delivers them here: a run hands each one to the app's messaging service.
 */
package appserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class PushMessages {

    public static final String IMAGE_PATH = "/push/image/";
    public static final int IMAGE_WIDTH = 400;
    public static final int IMAGE_HEIGHT = 200;

    private static int lastPushKey;

    static void register(AppServer server) {
        server.handle(IMAGE_PATH, PushMessages::serveImage);
    }

    /**
     * The data message of the push (pushKey, title, message, customPayload) for each device token
     * that takes pushes now.
     */
    public static Map<String, Map<String, String>> send(AppServer server, String title, String message, String customPayload) {
        Map<String, Map<String, String>> messages = new HashMap<>();
        String pushKey;
        synchronized (PushMessages.class) {
            pushKey = "P" + (++lastPushKey);
        }
        synchronized (server.state) {
            for (AppState.Push push : server.state.push.values()) {
                if (push.push && !push.token.isEmpty()) {
                    Map<String, String> data = new HashMap<>();
                    data.put("pushKey", pushKey);
                    data.put("title", title);
                    data.put("message", message);
                    data.put("customPayload", customPayload);
                    messages.put(push.token, data);
                }
            }
        }
        return messages;
    }

    /** /push/image/NAME.png: an image of one colour, which follows its name. */
    private static void serveImage(HttpExchange exchange) throws IOException {
        try {
            String name = exchange.getRequestURI().getPath().substring(IMAGE_PATH.length());
            if (!name.endsWith(".png") || name.length() == 4) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            float hue = (name.hashCode() & 0xff) / 255f;
            AppServer.send(exchange, 200, "image/png", AppServer.plainImage(IMAGE_WIDTH, IMAGE_HEIGHT, hue, "png"));
        } finally {
            exchange.close();
        }
    }
}
