package com.eltetec.offerwall;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltetec.offerwall.core.ApiEndpoints;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import offerwallserver.OfferwallServer;
import offerwallserver.OfferwallState;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the offerwall server's stand-in on a free port for each test and points the SDK at it.
 */
public class OfferwallStandIn extends ExternalResource {
    public static final String PUB_KEY = "ixvotor-offerwall";
    public static final String USER_KEY = "user-1";

    public OfferwallServer server;

    @Override
    protected void before() throws Throwable {
        server = OfferwallServer.start(0);
        System.setProperty(ApiEndpoints.BASE_URL_PROPERTY, server.url());
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty(ApiEndpoints.BASE_URL_PROPERTY);
    }

    public OfferwallState.User user() {
        return server.state.user(PUB_KEY, USER_KEY);
    }

    /**
     * Turns the main looper, where replies are delivered and views laid out, until the condition
     * holds (10 s at most).
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** The dialog shown last, if it is still showing. */
    public static Dialog showingDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The first view under root whose text is the given one. */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
