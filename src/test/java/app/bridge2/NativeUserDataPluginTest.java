package app.bridge2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.model.User2;
import com.ixvotor.ixvotor_app_trinity.DartSide;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import api.StandInServer;

/** Moving the signed-in user of the native app to the Flutter app (com.ixvotor.native_user_data). */
@RunWith(RobolectricTestRunner.class)
public class NativeUserDataPluginTest {
    private static final String CHANNEL = "com.ixvotor.native_user_data";

    @Rule
    public StandInServer standIn = new StandInServer();

    @Test
    public void legacyUserIsReadDecryptedAndThenRemoved() throws Exception {
        DartSide dart = new DartSide();
        SharedPreferences prefs = dart.activity.getSharedPreferences("com.ixvotor.pref", Context.MODE_PRIVATE);
        saveUserAsTheNativeAppDoes(dart.activity);
        prefs.edit().putInt("pf_side_menu_adult_checked", 1).commit();

        Map<?, ?> user = (Map<?, ?>) dart.call(CHANNEL, "getNativeUserData", null).value;
        assertEquals("reader@example.com", user.get("userId"));
        assertEquals("pa55word!", user.get("userPassword"));
        assertEquals("K", user.get("signInType"));
        assertEquals("kakao-42", user.get("snsId"));
        assertEquals(true, user.get("isAdult"));
        assertEquals("0cc175b9c0f1b6a8", user.get("uid"));
        assertEquals(true, dart.call(CHANNEL, "getAdultToggleCheckedData", null).value);

        assertEquals(true, dart.call(CHANNEL, "removeNativeUserData", null).value);
        user = (Map<?, ?>) dart.call(CHANNEL, "getNativeUserData", null).value;
        assertEquals("", user.get("userId"));
        assertNull(user.get("signInType"));
        assertEquals(false, dart.call(CHANNEL, "getAdultToggleCheckedData", null).value);
    }

    @Test
    public void appAccessIsGrantedOnceThePermissionNoticeWasDone() {
        DartSide dart = new DartSide();
        assertEquals(false, dart.call(CHANNEL, "getAppAccessPermission", null).value);
        dart.activity.getSharedPreferences("com.ixvotor.pref", Context.MODE_PRIVATE).edit()
                .putBoolean("pf_is_show_permissions_dialog", false).commit();
        assertEquals(true, dart.call(CHANNEL, "getAppAccessPermission", null).value);
    }

    /** As the native app keeps the signed-in user (MBApplication.setCurrentUser, the user encrypted). */
    private static void saveUserAsTheNativeAppDoes(Context context) throws Exception {
        StandInServer.signWithAppKey();
        User2 user = new User2();
        user.setLogin(true);
        user.setEmail("reader@example.com");
        user.setUserPassword("pa55word!");
        user.setLoginType("K");
        user.setSnsid("kakao-42");
        user.setAdult(true);
        user.setUid_MD5("0cc175b9c0f1b6a8");
        MBApplication.setCurrentUser(context, user);
    }
}
