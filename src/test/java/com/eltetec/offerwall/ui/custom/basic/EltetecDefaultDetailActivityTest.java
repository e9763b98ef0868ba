package com.eltetec.offerwall.ui.custom.basic;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.eltetec.offerwall.OfferwallStandIn;
import com.eltetec.offerwall.R;
import com.ixvotor.ixvotor_app_trinity.EltetecActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static api.StandInServer.waitFor;
import static com.eltetec.offerwall.OfferwallStandIn.findText;
import static com.eltetec.offerwall.OfferwallStandIn.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class EltetecDefaultDetailActivityTest {

    @Rule
    public OfferwallStandIn standIn = new OfferwallStandIn();

    @Test
    public void offerOpensDetailAndJoiningPostsToServer() throws Exception {
        standIn.agreeBefore();
        EltetecActivity host = standIn.launchHost(OfferwallStandIn.PUB_KEY, "LIGHT");
        View row = waitForText(host.getWindow().getDecorView(), "매일 걷기");
        View list = host.findViewById(R.id.eltetec_recycler);
        while (row.getId() != R.id.eltetec_layout_container) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent detailIntent = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(EltetecDefaultDetailActivity.class.getName(), detailIntent.getComponent().getClassName());

        ActivityController<EltetecDefaultDetailActivity> controller =
                standIn.start(EltetecDefaultDetailActivity.class, detailIntent);
        EltetecDefaultDetailActivity detail = controller.get();
        waitForText(detail.getWindow().getDecorView(), "회원 가입 후 걸음 기록을 시작해 주세요.");
        TextView confirm = detail.findViewById(R.id.eltetec_confirm_text);
        assertEquals("참여하고 적립받기", confirm.getText().toString());

        detail.findViewById(R.id.eltetec_confirm).performClick();
        waitFor(() -> standIn.user().started.contains("ofw-1002"));
        controller.pause().resume();
        waitFor(() -> confirm.getText().toString().equals("참여 완료"));
        detail.findViewById(R.id.eltetec_confirm).performClick();
        waitFor(detail::isFinishing);

        assertTrue(standIn.user().completed.contains("ofw-1002"));
        assertEquals("800P", standIn.user().history.get(0).getString("coin"));
        assertEquals("매일 걷기 참여 완료! 800P가 적립되었습니다.", ShadowToast.getTextOfLatestToast());
        ShadowActivity shadowDetail = shadowOf(detail);
        assertEquals(Activity.RESULT_OK, shadowDetail.getResultCode());
        assertEquals("ofw-1002", shadowDetail.getResultIntent().getStringExtra("ELTETEC_OFFERWALL_APP_KEY"));

        shadowOf(host).receiveResult(detailIntent, Activity.RESULT_OK, shadowDetail.getResultIntent());
        waitFor(() -> findText(list, "매일 걷기") == null);
        assertNull(findText(list, "매일 걷기"));
        assertFalse(findText(list, "퍼즐 왕국") == null);
    }
}
