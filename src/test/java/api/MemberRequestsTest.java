package api;

import android.app.Application;
import android.provider.Settings;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import response.ResponseInfo;

import static api.StandInServer.code;
import static api.StandInServer.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MemberRequestsTest {

    @Rule
    public StandInServer standIn = new StandInServer();

    private Application context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "test-phone");
    }

    private AutoLoginRequest login(String userid, String password) {
        // As SplashACT.requestLogin sends a saved id/e-mail user.
        AutoLoginRequest request = new AutoLoginRequest(context, userid, password, "M", "", userid, "", "0", "",
                "", "L");
        request.setSaveLogin(true);
        request.setProgress(false);
        request.setDisableCheckError(true);
        return request;
    }

    @Test
    public void deviceBeyondTheLimitIsRegisteredInPlaceOfAChosenOne() throws Exception {
        JSONObject reply = send(login("busy@example.com", "busy1234"));
        assertEquals(10100, code(reply));
        JSONArray devices = reply.getJSONArray("devices");
        assertEquals(3, devices.length());

        reply = send(new DeviceRequest(context, devices.getJSONObject(1).getInt("did")));
        assertEquals(200, code(reply));

        reply = send(login("busy@example.com", "busy1234"));
        assertEquals(200, code(reply));
    }

    @Test
    public void snsConnectionsOfAUser() throws Exception {
        // As SplashACT.checkSnsConnectLogin2 asks with its RequestCallback.
        final JSONObject[] reply = new JSONObject[1];
        SnsConnectedRequest request = new SnsConnectedRequest(context, "reader@example.com");
        request.setDisableCheckError(true);
        request.setListener(new RequestCallback() {
            @Override
            public void onSuccess(ApiRequest request, JSONObject response, ResponseInfo responseInfo) {
                reply[0] = response;
            }

            @Override
            public void onFailed(ApiRequest request, int statusCode, Object response, ResponseInfo responseInfo) {
            }
        });
        request.request();
        StandInServer.waitFor(() -> reply[0] != null);

        JSONArray list = reply[0].getJSONArray("snsList");
        assertEquals(1, list.length());
        assertEquals("K", list.getJSONObject(0).getString("type"));
        assertEquals("true", list.getJSONObject(0).getString("isConnected"));
        assertEquals("k-1001", list.getJSONObject(0).getString("snsId"));
    }

    @Test
    public void joinRewardOfAUserWhoJustJoinedBySns() throws Exception {
        // As JoinWebViewACT.requestSnsJoin, then requestJoinReward.
        AutoLoginRequest join = new AutoLoginRequest(context, "", "", "G", "g-2002", "new@example.com", "정새롬",
                "24", "F", "Y", "2001", "", "L");
        join.setSaveLogin(true);
        join.setDisableCheckError(true);
        JSONObject reply = send(join);
        assertEquals(200, code(reply));
        assertFalse(reply.getJSONObject("user").getBoolean("terms_agreement"));

        reply = send(new JoinRewardRequest(context));
        assertEquals(200, code(reply));
        assertTrue(reply.getBoolean("available"));
        assertEquals(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()),
                reply.getString("join_date").substring(0, 8));
        assertEquals(30, reply.getInt("add_exp_day"));

        send(login("reader@example.com", "reader1234"));
        reply = send(new JoinRewardRequest(context));
        assertNotNull(reply);
        assertFalse(reply.getBoolean("available"));
    }
}
