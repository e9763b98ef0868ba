package com.ixvotor.ixvotor.activity.iab;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.model.User2;
import com.ixvotor.core.type.ProtocolActionType;
import com.ixvotor.core.util.IxvoTorUtil;
import com.ixvotor.ixvotor.activity.ProtocolReceiverACT;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import api.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * checkPlayStoreIabPurchases (IxvoTorUtil.handleIabPurchases for a signed-in user) settles the
 * Google Play purchases: without a store it finds none, says so and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayStoreIabCheckTest {

    @Rule
    public StandInServer standIn = new StandInServer();

    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.type == Log.DEBUG && item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void findsNoPurchaseSaysSoAndCloses() {
        User2 user = new User2();
        user.setUserId("reader@example.com");
        user.setLogin(true);
        MBApplication.currentUser = user;
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

        IxvoTorUtil.handleIabPurchases(caller);
        Intent check = shadowOf(caller).getNextStartedActivity();
        assertEquals(ProtocolActionType.CHECK_PLAYSTORE_IAB_PURCHASES_ProtocolAction.getProtocolAction(), check.getAction());
        ProtocolReceiverACT receiver = Robolectric.buildActivity(ProtocolReceiverACT.class, check).setup().get();

        assertTrue(logged("PaymentManager", "no purchase checked"));
        assertTrue(logged("ProtocolReceiverACT", "[checkPlayStoreIabPurchases] Success ::false"));
        assertTrue(receiver.isFinishing());
    }
}
