package com.ixvotor.core.activity.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.ixvotor.core.type.CefType;
import com.ixvotor.ixvotor.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;
import java.util.Map;

import api.StandInServer;
import de.greenrobot.event.EventBus;
import event.CertificationResultEvent;

@RunWith(RobolectricTestRunner.class)
public class OwncertificationActivityTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    @Test
    public void verificationPageLoadsByTypeAndHandsBackTheResult() {
        Intent intent = new Intent().putExtra("TYPE", CefType.IPIN.getValue());
        OwncertificationWebActivity web = Robolectric.buildActivity(OwncertificationWebActivity.class, intent).setup().get();
        WebView webView = web.findViewById(R.id.wv_content);
        assertTrue(shadowOf(webView).getLastLoadedUrl().endsWith("/login/certify_main.asp?kind=IPIN&type=J&apptype=MB"));

        Map<String, String> params = new HashMap<>();
        params.put("result", "Y");
        params.put("msg", "본인인증이 완료되었습니다.");
        params.put("isBonus", "Y");
        EventBus.getDefault().post(new CertificationResultEvent(params));

        ShadowActivity shadow = shadowOf(web);
        assertTrue(web.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("본인인증이 완료되었습니다.", shadow.getResultIntent().getStringExtra("MSG"));
        assertEquals("Y", shadow.getResultIntent().getStringExtra("ISBONUS"));
    }

    @Test
    public void choiceScreenStartsThePhoneCheckAndOpensMyInfoOnSuccess() {
        OwncertificationActivity activity = Robolectric.buildActivity(OwncertificationActivity.class).setup().get();
        activity.findViewById(R.id.btn_phone_auth).performClick();

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(OwncertificationWebActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(CefType.PHONE_CTF.getValue(), started.intent.getIntExtra("TYPE", -1));

        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra("MSG", "인증 완료").putExtra("ISBONUS", "N"));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.ixvotor.ixvotor.activity.iab.myinfo.MyInfoACT", next.getComponent().getClassName());
        assertEquals("인증 완료", next.getStringExtra("MSG"));
        assertTrue(activity.isFinishing());
    }
}
