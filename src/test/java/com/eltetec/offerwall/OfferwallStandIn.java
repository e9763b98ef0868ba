package com.eltetec.offerwall;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltetec.offerwall.core.ApiEndpoints;
import com.eltetec.offerwall.core.PreferenceStore;
import com.ixvotor.ixvotor_app_trinity.EltetecActivity;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import api.StandInServer;
import offerwallserver.OfferwallServer;
import offerwallserver.OfferwallState;

/**
 * Starts the offerwall server's stand-in on a free port for each test and points the SDK at it.
 */
public class OfferwallStandIn extends ExternalResource {
    public static final String PUB_KEY = "ixvotor-offerwall";
    public static final String USER_KEY = "user-1";

    public OfferwallServer server;
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Override
    protected void before() throws Throwable {
        server = OfferwallServer.start(0);
        System.setProperty(ApiEndpoints.BASE_URL_PROPERTY, server.url());
    }

    /**
     * Ends the activities the test started, so that none of them lives on into the next test (a
     * night mode change reaches every live activity).
     */
    @Override
    protected void after() {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        server.stop();
        System.clearProperty(ApiEndpoints.BASE_URL_PROPERTY);
    }

    public OfferwallState.User user() {
        return server.state.user(PUB_KEY, USER_KEY);
    }

    /** The user agreed on an earlier run: on the device and on the server. */
    public void agreeBefore() {
        user().agreed = true;
        PreferenceStore.getInstance().setAgreed(RuntimeEnvironment.getApplication(), true);
    }

    /** Starts EltetecActivity with the intent EltetecOfferwallPlugin builds (startEltetecOfferwallViewType). */
    public EltetecActivity launchHost(String pubKey, String theme) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EltetecActivity.class);
        intent.putExtra("intent_pubKey", pubKey);
        intent.putExtra("intent_userKey", USER_KEY);
        intent.putExtra("intent_theme", theme);
        intent.putExtra("intent_isDarkMode", theme.equals("DARK"));
        return start(EltetecActivity.class, intent).get();
    }

    /** Starts (sets up) an activity, ended after the test. */
    public <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller;
    }

    /** Waits for a view with the given text under root. */
    public static TextView waitForText(View root, String text) throws InterruptedException {
        StandInServer.waitFor(() -> findText(root, text) != null);
        return findText(root, text);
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
