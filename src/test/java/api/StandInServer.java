package api;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;

import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.config.ServerHost;
import com.ixvotor.core.download.DownloadManager2;
import com.ixvotor.core.download.LiveDownloader;
import com.ixvotor.core.model.User2;

import org.json.JSONObject;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import appserver.AppServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * What each test of the app starts from: the app as a new process has it, and the app server's
 * stand-in on a free port with the host setting pointed at it. MBApplication.iniData keeps the
 * first Application it is given, so each test hands it its own (its storage, preferences and DB)
 * and waits for the saved settings to load, as the start does. {@link #send} posts a request as the
 * screens do and waits for its reply, {@link #logIn} signs a member in, {@link #waitFor} runs the
 * main looper until a condition holds; the app is signed as a build here is or, to stand behind the
 * signing check, with the key app.key names.
 */
public class StandInServer extends ExternalResource {

    public AppServer server;
    public Application context;

    @Override
    protected void before() throws Throwable {
        context = RuntimeEnvironment.getApplication();
        MBApplication.context = null;
        MBApplication.iniData(context);
        MBApplication.initDataThread.join();
        server = AppServer.start(0);
        ServerHost.set(server.url());
    }

    @Override
    protected void after() {
        // the screens a test left open end with it (AppCompat would start them again in a later
        // test that changes the night mode)
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        for (Stage stage : new Stage[] {Stage.RESUMED, Stage.PAUSED, Stage.STARTED, Stage.RESTARTED, Stage.STOPPED, Stage.CREATED}) {
            for (Activity activity : new ArrayList<>(ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage))) {
                if (stage == Stage.RESUMED) {
                    instrumentation.callActivityOnPause(activity);
                }
                instrumentation.callActivityOnDestroy(activity);
            }
        }
        // downloads a test queued stop with it, and the next test's app has a queue of its own
        // (the queue holds the Application it was made with: its preferences and session cookie)
        LiveDownloader.reSet();
        DownloadManager2.getInstance(context).cancelAll();
        try {
            Field instance = DownloadManager2.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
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

    /** Logs the member in on the stand-in (its session) and makes it the app's signed-in user. */
    public static void logIn(String userid, String password) throws InterruptedException {
        AutoLoginRequest request = new AutoLoginRequest(MBApplication.context, userid, password, "M", "", userid, "",
                "0", "", "", "L");
        request.setDisableCheckError(true);
        assertEquals(200, code(send(request)));
        User2 user = new User2();
        user.setUserId(userid);
        user.setUid_MD5(userid);
        user.setLoginType("M");
        user.setLogin(true);
        MBApplication.currentUser = user;
    }

    /**
     * Runs the main looper, 20 ms of its clock at a time, while background work goes on, until the
     * condition holds (15 s at most).
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 750 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** The app signed as a build here is: with a debug certificate, not the release one app.key names. */
    public static void signWithADebugCertificate() {
        packageInfo().signatures = new Signature[] {new Signature("30820122300d06092a864886f70d")};
    }

    /** The tests stand behind the signing check: the app signed with the key app.key names. */
    public static void signWithAppKey() throws Exception {
        Signature signature = new Signature(new byte[] {1, 2, 3, 4, 5, 6, 7, 8});
        PackageInfo info = packageInfo();
        info.signatures = new Signature[] {signature};
        if (info.applicationInfo.metaData == null) {
            info.applicationInfo.metaData = new Bundle();
        }
        info.applicationInfo.metaData.putString("app.key", Base64.encodeToString(
                MessageDigest.getInstance("SHA1").digest(signature.toByteArray()), Base64.NO_WRAP));
    }

    private static PackageInfo packageInfo() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
    }

    /** The reply's header code. */
    public static int code(JSONObject reply) {
        return reply.optJSONObject("header").optInt("code");
    }
}
