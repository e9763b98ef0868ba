package payment;

import android.app.Activity;
import android.util.Log;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Google Play Billing as it is on a device without the Play Store (the host has none): a purchase
 * ends in the unavailable message, and settling finds no purchase and says so.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentManagerTest {

    @After
    public void tearDown() {
        PaymentManager.getInstance().onDestroy();
    }

    @Test
    public void purchaseWithoutPlayStoreEndsInTheUnavailableMessage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final Object[] outcome = new Object[2];

        PaymentManager.getInstance().purchase(activity, "coin_1000", (success, message) -> {
            outcome[0] = success;
            outcome[1] = message;
        });

        assertEquals(false, outcome[0]);
        assertEquals(PaymentManager.MSG_UNAVAILABLE, outcome[1]);
    }

    @Test
    public void settlingWithoutPlayStoreFindsNoPurchaseAndSaysSo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final Boolean[] settled = new Boolean[1];

        PaymentManager.getInstance().handleConsumingThenDispose(activity, result -> settled[0] = result);

        assertFalse(settled[0]);
        boolean said = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PaymentManager")) {
            said |= item.type == Log.DEBUG && item.msg.contains("no purchase checked");
        }
        assertTrue(said);
    }
}
