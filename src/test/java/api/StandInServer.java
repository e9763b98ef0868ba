package api;

import android.os.Looper;

import com.ixvotor.core.config.ServerHost;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;

import java.util.function.BooleanSupplier;

import appserver.AppServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app server's stand-in on a free port for each test and points the host setting at it;
 * {@link #send} posts a request as the screens do and waits for its reply.
 */
public class StandInServer extends ExternalResource {

    public AppServer server;

    @Override
    protected void before() throws Throwable {
        server = AppServer.start(0);
        ServerHost.set(server.url());
    }

    @Override
    protected void after() {
        server.stop();
        ServerHost.set(null);
    }

    /**
     * Sets a listener on the request, sends it and waits for the reply: the JSON reply, or null
     * when the call failed.
     */
    public static JSONObject send(ApiRequest request) throws InterruptedException {
        final JSONObject[] reply = new JSONObject[1];
        final boolean[] done = new boolean[1];
        request.setListener(new ResponseListener() {
            @Override
            public void onSuccess(ApiRequest request, JSONObject response) {
                reply[0] = response;
                done[0] = true;
            }

            @Override
            public void onFailure(ApiRequest request, int statusCode) {
                done[0] = true;
            }
        });
        request.request();
        waitFor(() -> done[0]);
        return reply[0];
    }

    /**
     * Turns the main looper, where replies are delivered, until the condition holds (10 s at most).
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The reply's header code. */
    public static int code(JSONObject reply) {
        return reply.optJSONObject("header").optInt("code");
    }
}
