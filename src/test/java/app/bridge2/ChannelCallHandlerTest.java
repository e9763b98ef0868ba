package app.bridge2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.provider.Settings;
import android.view.Display;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

import com.ixvotor.ixvotor_app_trinity.DartSide;
import com.ixvotor.ixvotor_app_trinity.MainActivity;

import db.DbHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Map;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.internal.DisplayConfig;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The host's utility channels (ChannelCallHandler), called as Dart calls them. */
@RunWith(RobolectricTestRunner.class)
public class ChannelCallHandlerTest {
    private DartSide dart;
    private MainActivity activity;

    @Before
    public void start() {
        dart = new DartSide();
        activity = dart.activity;
    }

    private DartSide.Reply call(String channel, String method, Object arguments) {
        return dart.call("com.ixvotor." + channel, method, arguments);
    }

    @Test
    public void installApkHandsTheFileToTheInstallerAndReportsBadPaths() throws Exception {
        File apk = new File(activity.getExternalFilesDir(null), "Download/update.apk");
        apk.getParentFile().mkdirs();
        new FileOutputStream(apk).close();

        assertEquals("success", call("apk_install", "installApk", Map.of("filePath", apk.getPath())).kind);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.ixvotor.ixvotor.provider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        DartSide.Reply outside = call("apk_install", "installApk", Map.of("filePath", "/data/local/tmp/update.apk"));
        assertEquals("INSTALL_ERROR", outside.code);
        assertEquals("INVALID_PATH", call("apk_install", "installApk", Map.of()).code);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void lastExitInfoIsThisPackagesLatestExit() {
        assertNull(call("exit_info", "getLastProcessExitInfo", null).value);
        ShadowActivityManager am = shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE));
        am.addApplicationExitInfo(ShadowActivityManager.ApplicationExitInfoBuilder.newBuilder()
                .setProcessName("com.example.other").setReason(ApplicationExitInfo.REASON_CRASH).build());
        am.addApplicationExitInfo(ShadowActivityManager.ApplicationExitInfoBuilder.newBuilder()
                .setProcessName(activity.getPackageName()).setReason(ApplicationExitInfo.REASON_ANR)
                .setDescription("input dispatching timed out").setImportance(100).setPss(1000).setRss(2000)
                .setTimestamp(1700000000000L).build());

        Map<?, ?> info = (Map<?, ?>) call("exit_info", "getLastProcessExitInfo", null).value;
        assertEquals(ApplicationExitInfo.REASON_ANR, info.get("reasonCode"));
        assertEquals("ANR", info.get("reason"));
        assertEquals("input dispatching timed out", info.get("description"));
        assertEquals(activity.getPackageName(), info.get("processName"));
        assertEquals(1700000000000L, info.get("timestamp"));
        assertEquals(1000L, info.get("pssKb"));
        assertEquals(2000L, info.get("rssKb"));
    }

    @Test
    public void intentUrlOpensOnlyBrowsableTargets() {
        String url = "intent://pay?order=7#Intent;scheme=ixvotorpay;package=com.example.pay;"
                + "component=com.example.pay/.Internal;end";
        assertEquals(true, call("intent_url", "launchIntentUrl", Map.of("intentUrl", url)).value);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("ixvotorpay://pay?order=7", opened.getDataString());
        assertTrue(opened.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertNull(opened.getComponent());

        shadowOf(activity.getApplication()).checkActivities(true);
        assertEquals(false, call("intent_url", "launchIntentUrl", Map.of("intentUrl", url)).value);
        assertEquals("INVALID_INTENT_URL", call("intent_url", "launchIntentUrl", Map.of("intentUrl", " ")).code);
        assertEquals("INTENT_LAUNCH_ERROR",
                call("intent_url", "launchIntentUrl", Map.of("intentUrl", "intent:#Intent;S.x;end")).code);
    }

    @Test
    public void frameRateIsLimitedTo60HzAndReset() {
        // a 120 Hz panel that runs at 120 Hz (mode 1)
        Display.Mode[] modes = {new Display.Mode(1, 1080, 2400, 120f), new Display.Mode(2, 1080, 2400, 90f),
                new Display.Mode(3, 1080, 2400, 60f), new Display.Mode(4, 1080, 2400, 48f)};
        ShadowDisplayManager.setSupportedModes(Display.DEFAULT_DISPLAY, modes);
        Consumer<DisplayConfig> runsMode1 = config -> {
            config.supportedModes = modes;
            config.modeId = 1;
        };
        ReflectionHelpers.callStaticMethod(ShadowDisplayManager.class, "changeDisplay",
                ClassParameter.from(int.class, Display.DEFAULT_DISPLAY), ClassParameter.from(Consumer.class, runsMode1));

        call("frame_rate", "reset", null);
        assertEquals(0, activity.getWindow().getAttributes().preferredDisplayModeId);
        call("frame_rate", "limit60", null);
        assertEquals(3, activity.getWindow().getAttributes().preferredDisplayModeId);
        call("frame_rate", "limit60", null);
        call("frame_rate", "reset", null);
        assertEquals(1, activity.getWindow().getAttributes().preferredDisplayModeId);
    }

    @Test
    public void networkTypeFollowsTheActiveNetwork() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        assertEquals("wifi", call("network_type", "getNetworkType", null).value);

        NetworkCapabilities cellular = ShadowNetworkCapabilities.newInstance();
        shadowOf(cellular).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), cellular);
        assertEquals("cellular", call("network_type", "getNetworkType", null).value);

        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("none", call("network_type", "getNetworkType", null).value);
    }

    @Test
    public void installPermissionSettingsOpenForThisApp() {
        assertEquals("success", call("install_permission", "openInstallPermissionSettings", null).kind);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        assertEquals("package:com.ixvotor.ixvotor", settings.getDataString());
    }

    @Test
    public void legacyDatabasesAreDeleted() {
        DbHelper nativeDb = new DbHelper(activity);
        nativeDb.getWritableDatabase().close();
        activity.openOrCreateDatabase("Books.db", Context.MODE_PRIVATE, null).close();
        activity.openOrCreateDatabase("Other.db", Context.MODE_PRIVATE, null).close();

        assertEquals(true, call("legacy_database", "deleteDatabase", null).value);
        assertFalse(activity.getDatabasePath(nativeDb.getDatabaseName()).exists());
        assertFalse(activity.getDatabasePath("Books.db").exists());
        assertTrue(activity.getDatabasePath("Other.db").exists());
        assertEquals(true, call("legacy_database", "deleteDatabase", null).value);
    }

    @Test
    public void keyboardIsShownForTheWebViewThenHidden() {
        assertEquals(false, call("webview_keyboard", "requestWebViewFocus", null).value);
        addWebView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        assertEquals(true, call("webview_keyboard", "requestWebViewFocus", null).value);
        assertFalse(shadowOf(imm).isSoftInputVisible());
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(shadowOf(imm).isSoftInputVisible());

        assertEquals(true, call("webview_keyboard", "hideKeyboard", null).value);
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void hidingTheKeyboardCancelsAPendingShow() {
        addWebView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        call("webview_keyboard", "requestWebViewFocus", null);
        call("webview_keyboard", "hideKeyboard", null);
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    /** A web page shown in the Flutter view (a platform view). */
    private void addWebView() {
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(new WebView(activity));
    }

    @Test
    public void navigationBarColourIsTheWindows() {
        activity.getWindow().setNavigationBarColor(Color.rgb(0x11, 0x22, 0x33));
        assertEquals(0xFF112233, call("navigation_bar", "getNavigationBarColor", null).value);
    }
}
