package com.ixvotor.ixvotor.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.model.User2;
import com.ixvotor.core.renewal.activity.MainNewACT;
import com.ixvotor.core.renewal.dialog.VersionUpdateDialog;
import com.ixvotor.ixvotor.R;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import api.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the launcher's checks, then the steps SplashACT runs behind them (genre request,
 * version check and update dialog, auto-login, main popup), called as SplashACT calls them after
 * its signing check.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashACTTest {

    @Rule
    public StandInServer server = new StandInServer();

    /** The app is signed with a debug certificate, as a build here is: not the release certificate. */
    @Before
    public void signWithADebugCertificate() {
        StandInServer.signWithADebugCertificate();
    }

    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    @Test
    public void rootedDeviceIsToldAndNothingLoads() {
        ShadowBuild.setTags("test-keys");
        SplashACT splash = Robolectric.buildActivity(SplashACT.class, launcher()).create().get();

        assertEquals(splash.getString(R.string.rooting_device_alert), ShadowToast.getTextOfLatestToast());
        assertNull(splash.findViewById(R.id.linear_indicator));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void signingKeyOtherThanTheReleaseKeyStopsTheStart() throws Exception {
        SplashACT splash = Robolectric.buildActivity(SplashACT.class, launcher()).setup().get();
        StandInServer.waitFor(splash::isFinishing);

        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /** A SplashACT whose onCreate has not run: the steps behind the signing check are called on it. */
    private static SplashACT behindTheCheck() {
        return Robolectric.buildActivity(SplashACT.class, launcher()).get();
    }

    private static void run(SplashACT splash, String step) throws Exception {
        Method method = SplashACT.class.getDeclaredMethod(step);
        method.setAccessible(true);
        method.invoke(splash);
    }

    private static Intent waitForNextScreen(SplashACT splash) throws Exception {
        StandInServer.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    private void serverVersion(String version, int updateLevel) throws Exception {
        JSONObject info = server.server.state.data.getJSONObject("version").getJSONObject("version_info");
        info.put("version", version).put("update_level", updateLevel);
    }

    @Test
    public void genreRequestKeepsTheMenus() throws Exception {
        SplashACT splash = behindTheCheck();
        run(splash, "requestGenre");
        StandInServer.waitFor(() -> !MBApplication.loadGnbMenuData().isEmpty());

        assertTrue(MBApplication.loadGnbMenuData().contains("로맨스"));
    }

    @Test
    public void sameVersionGoesOnToTheMainScreenWithTheMainPopup() throws Exception {
        SplashACT splash = behindTheCheck();
        run(splash, "requestVersionInfo");
        Intent next = waitForNextScreen(splash);

        assertEquals(MainNewACT.class.getName(), next.getComponent().getClassName());
        assertEquals("1.0.0", MBApplication.versionInfo.getVersion());
        assertEquals("신규 가입 이벤트", MBApplication.mainPopup.getCurrentMainPopupData().getTitle());
        assertTrue(MBApplication.mainPopup.isShow());
    }

    @Test
    public void updateLevelsDecideTheUpdateDialog() throws Exception {
        // level 0: no dialog, the start goes on
        serverVersion("1.1.0", 0);
        SplashACT splash = behindTheCheck();
        run(splash, "requestVersionInfo");
        assertEquals(MainNewACT.class.getName(), waitForNextScreen(splash).getComponent().getClassName());
        assertNull(ShadowDialog.getLatestDialog());

        // level 1: the update may be put off; "later" goes on to the main screen
        serverVersion("1.1.0", 1);
        splash = behindTheCheck();
        run(splash, "requestVersionInfo");
        StandInServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof VersionUpdateDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_cancel).getVisibility());
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertEquals(MainNewACT.class.getName(), waitForNextScreen(splash).getComponent().getClassName());

        // level 2: the update is forced; its only button opens the download page
        serverVersion("1.1.0", 2);
        splash = behindTheCheck();
        run(splash, "requestVersionInfo");
        final SplashACT forced = splash;
        StandInServer.waitFor(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog() instanceof VersionUpdateDialog);
        Dialog forcedDialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, forcedDialog.findViewById(R.id.tv_cancel).getVisibility());
        forcedDialog.findViewById(R.id.tv_confirm).performClick();
        Intent download = shadowOf(forced).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("/app/download", download.getData().toString());
        assertTrue(forced.isFinishing());
    }

    private static User2 savedUser(String id, String password) {
        User2 user = new User2();
        user.setUserId(id);
        user.setUserPassword(password);
        user.setLoginType("M");
        user.setReqLoginType("M");
        user.setEmail(id);
        user.setReqEmail(id);
        user.setLogin(true);
        return user;
    }

    @Test
    public void savedUserIsLoggedInAgain() throws Exception {
        MBApplication.currentUser = savedUser("reader@example.com", "reader1234");
        SplashACT splash = behindTheCheck();
        run(splash, "requestVersionInfo");
        Intent next = waitForNextScreen(splash);

        assertEquals(MainNewACT.class.getName(), next.getComponent().getClassName());
        assertTrue(MBApplication.currentUser.isLogin());
        assertEquals("reader@example.com", MBApplication.currentUser.getUserId());
        assertNotNull(MBApplication.currentUser.getUid_md5());
    }

    @Test
    public void savedUserWithAWrongPasswordIsLoggedOutAndTold() throws Exception {
        MBApplication.currentUser = savedUser("reader@example.com", "wrong");
        SplashACT splash = behindTheCheck();
        run(splash, "requestVersionInfo");
        StandInServer.waitFor(() -> !MBApplication.currentUser.isLogin() && ShadowDialog.getLatestDialog() != null);

        assertFalse(MBApplication.currentUser.isLogin());
        assertNotNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
