package com.ixvotor.core.activity.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.ixvotor.core.fcm.PushUtil;
import com.ixvotor.ixvotor.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import api.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PushPermissionACTTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    @Test
    public void okStoresTheConsentAndReportsIt() {
        PushPermissionACT activity = Robolectric.setupActivity(PushPermissionACT.class);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.btn_ok).performClick();
        assertEquals(PushUtil.PUSH_AUTH_FLG.AUTH.ordinal(), PushUtil.getSharedPreferencesPushAuthFlg(activity));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("ON"));
    }

    @Test
    public void cancelStoresTheRefusalAndReportsIt() {
        PushPermissionACT activity = Robolectric.setupActivity(PushPermissionACT.class);

        activity.findViewById(R.id.btn_cancel).performClick();
        assertEquals(PushUtil.PUSH_AUTH_FLG.NOAUTH.ordinal(), PushUtil.getSharedPreferencesPushAuthFlg(activity));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("OFF"));
    }
}
