package com.ixvotor.core.activity.network;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixvotor.core.application.MBApplication;
import com.ixvotor.ixvotor.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import api.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DisabledNetworkACTTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    @Test
    public void retryClosesOnlyOnceTheNetworkIsBack() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MBApplication.networkDisabled = true;
        DisabledNetworkACT activity = Robolectric.setupActivity(DisabledNetworkACT.class);

        activity.findViewById(R.id.b_retry).performClick();
        assertFalse(activity.isFinishing());
        assertTrue(MBApplication.networkDisabled);

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        activity.findViewById(R.id.b_retry).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(MBApplication.networkDisabled);
    }
}
