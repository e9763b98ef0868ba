package api;

import android.app.Application;
import android.provider.Settings;

import com.ixvotor.core.model.Book2;
import com.ixvotor.core.model.CheckVolumeResponse;
import com.ixvotor.core.util.CheckVolumeParser;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static api.StandInServer.code;
import static api.StandInServer.logIn;
import static api.StandInServer.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VolumeRequestsTest {

    @Rule
    public StandInServer standIn = new StandInServer();

    private Application context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "test-phone");
    }

    private int balance(String uid) throws Exception {
        return send(new UserStatusRequest(context, uid, 15)).getJSONObject("user").getInt("balance");
    }

    /** The viewer's next-volume button: check, then open the volume it found. */
    private JSONObject moveToNextVolume(String uid, String pid, int volNo) throws Exception {
        CheckVolumeRequest check = new CheckVolumeRequest(context, uid, pid, volNo, "N");
        check.setDisableCheckError(false);
        CheckVolumeResponse checked = CheckVolumeParser.getCheckVolume(check, send(check));
        assertTrue(CheckVolumeResponse.isSuccessResponse(checked.getCode()));

        Book2 book = new Book2();
        book.setPid(pid);
        book.setVolumeNumber(checked.getVolNo());
        VolumeMoveRequest move = new VolumeMoveRequest(context, book);
        move.setDirectionParam("next");
        move.setDisableCheckError(true);
        JSONObject reply = send(move);
        reply.put("checked_vol", checked.getVolNo());
        return reply;
    }

    @Test
    public void volumeCheckAndPurchaseLowerTheBalance() throws Exception {
        logIn("reader@example.com", "reader1234");

        // Volume 4 of C0001 does not exist: the check finds 5, which must be bought.
        JSONObject reply = moveToNextVolume("reader@example.com", "C0001", 4);
        assertEquals(5, reply.getInt("checked_vol"));
        assertEquals(30204, code(reply));

        // As VolumePaymentView buys with the first vol_next button (rental, 100 coins).
        JSONObject item = reply.getJSONObject("payment_data").getJSONObject("vol_next").getJSONArray("items")
                .getJSONObject(0);
        Book2 book = new Book2();
        book.setPid("C0001");
        book.setVolumeNumber(5);
        book.setVolSelected(item.getString("vol_selected"));
        book.setGoods(item.getString("goods"));
        book.setDiscount(item.getString("discount"));
        VolumePurchaseRequest purchase = new VolumePurchaseRequest(context, item.getString("url"), book);
        reply = send(purchase);
        assertEquals(200, code(reply));
        assertEquals(900, balance("reader@example.com"));

        // The bought volume now opens, by the order id the purchase returned.
        VolumeMoveRequest open = new VolumeMoveRequest(context, reply.getJSONObject("result").getString("idx"), false);
        reply = send(open);
        assertEquals(200, code(reply));
        assertEquals("C0001", open.getBook().getPid());
        assertEquals(5, open.getBook().getVolumeNumber());
    }

    @Test
    public void purchaseIsRefusedWhenTheBalanceIsShort() throws Exception {
        logIn("saver@example.com", "saver1234");

        JSONObject reply = moveToNextVolume("saver@example.com", "C0001", 2);
        JSONObject item = reply.getJSONObject("payment_data").getJSONObject("vol_next").getJSONArray("items")
                .getJSONObject(0);
        Book2 book = new Book2();
        book.setPid("C0001");
        book.setVolumeNumber(2);
        book.setVolSelected(item.getString("vol_selected"));
        reply = send(new VolumePurchaseRequest(context, item.getString("url"), book));

        assertEquals(30205, code(reply));
        assertEquals(50, balance("saver@example.com"));
        assertEquals(30204, code(moveToNextVolume("saver@example.com", "C0001", 2)));
    }
}
