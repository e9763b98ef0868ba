package purchase;

import android.app.Application;
import android.provider.Settings;

import com.ixvotor.core.type.PaymentDetailsType;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import api.StandInServer;

import static api.StandInServer.code;
import static api.StandInServer.logIn;
import static api.StandInServer.send;
import static org.junit.Assert.assertEquals;

/**
 * A flat pass is paid from the app money when it is enough and refused when it is not; the
 * purchase shows in the flat-pass and use histories.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentRequestsTest {

    @Rule
    public StandInServer standIn = new StandInServer();

    private Application context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "test-phone");
    }

    private int appmoney() throws Exception {
        return send(new IapProductsRequest(context)).getInt("appmoney");
    }

    private JSONArray details(PaymentDetailsType type) throws Exception {
        return send(new PaymentDetailsRequest(context, type)).getJSONArray("list");
    }

    @Test
    public void flatPassIsPaidFromTheAppMoneyOrRefused() throws Exception {
        logIn("saver@example.com", "saver1234");
        FlatTicketPurchaseRequest refused = new FlatTicketPurchaseRequest(context, "comic_flat_30");
        refused.setDisableCheckError(true);
        assertEquals(30205, code(send(refused)));
        assertEquals(50, appmoney());
        assertEquals(0, details(PaymentDetailsType.FLATPAY).length());

        standIn.server.state.users.get("reader@example.com").balance = 10000;
        logIn("reader@example.com", "reader1234");
        JSONObject reply = send(new FlatTicketPurchaseRequest(context, "comic_flat_30"));
        assertEquals(200, code(reply));
        assertEquals(100, reply.getJSONObject("result").getInt("balance"));
        assertEquals(100, appmoney());

        JSONObject pass = details(PaymentDetailsType.FLATPAY).getJSONObject(0);
        assertEquals("만화 30일 정액권", pass.getString("name"));
        assertEquals("이용중", pass.getString("status"));
        JSONObject use = details(PaymentDetailsType.OUTGOING).getJSONObject(0);
        assertEquals("만화 30일 정액권", use.getString("title"));
        assertEquals(9900, use.getInt("amount"));
    }
}
