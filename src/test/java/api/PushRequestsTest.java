package api;

import android.app.Application;
import android.provider.Settings;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static api.StandInServer.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PushRequestsTest {

    @Rule
    public StandInServer standIn = new StandInServer();

    @Test
    public void pushTokenAndSettingsAreStoredAndReadBack() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "test-phone");

        PushTokenRequest token = new PushTokenRequest(context, "fcm-token-1");
        token.setDisableCheckError(true);
        assertTrue(token.checkResponse(send(token)));

        SetPushConfigRequest set = new SetPushConfigRequest(context, false, true);
        set.setDisableCheckError(true);
        assertTrue(set.checkResponse(send(set)));

        JSONObject config = send(new PushConfigRequest(context));
        assertEquals("N", config.getString("push_yn"));
        assertEquals("Y", config.getString("night_yn"));
        assertEquals("fcm-token-1", config.getString("token"));
    }
}
