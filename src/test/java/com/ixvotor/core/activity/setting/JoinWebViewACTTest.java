package com.ixvotor.core.activity.setting;

import static api.StandInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixvotor.core.activity.auth.OwncertificationActivity;
import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.config.UrlConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import api.StandInServer;
import de.greenrobot.event.EventBus;
import event.ActionRewardEvent;

@RunWith(RobolectricTestRunner.class)
public class JoinWebViewACTTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    @Test
    public void snsJoinRegistersTheUserGetsTheJoinRewardAndOffersVerification() throws Exception {
        // what SnsLoginHelper keeps of the Kakao profile before the join page opens
        MBApplication.tempSNSLoginInfo.clear();
        MBApplication.tempSNSLoginInfo.put("login_type", "K");
        MBApplication.tempSNSLoginInfo.put("snsid", "42");
        MBApplication.tempSNSLoginInfo.put("email", "kim@example.com");
        MBApplication.tempSNSLoginInfo.put("name", "김민지");
        MBApplication.tempSNSLoginInfo.put("age", "20-29");
        MBApplication.tempSNSLoginInfo.put("gender", "F");

        Intent intent = new Intent().putExtra("url", UrlConfig.URL_JOIN).putExtra("is_fixed_title", true);
        JoinWebViewACT activity = Robolectric.buildActivity(JoinWebViewACT.class, intent).setup().get();

        // the join page's reward call
        EventBus.getDefault().post(new ActionRewardEvent("join"));

        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertNotNull(standIn.server.state.userBySns("K", "42"));
        assertTrue(MBApplication.currentUser.isLogin());
        assertEquals("K", MBApplication.currentUser.getLoginType());
        assertEquals(standIn.server.state.userBySns("K", "42").joinDate, MBApplication.getJoinRewardCheckData().optString("join_date"));
        assertEquals(OwncertificationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
