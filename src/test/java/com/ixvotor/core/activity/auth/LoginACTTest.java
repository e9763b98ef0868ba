package com.ixvotor.core.activity.auth;

import static api.StandInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.facebook.FacebookActivity;
import com.ixvotor.core.application.MBApplication;
import com.ixvotor.ixvotor.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.kakao.sdk.common.KakaoStandIn;
import com.kakao.sdk.user.model.Account;
import com.kakao.sdk.user.model.AgeRange;
import com.kakao.sdk.user.model.Gender;
import com.kakao.sdk.user.model.User;

import api.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginACTTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    private LoginACT activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(LoginACT.class).setup().get();
    }

    private void logIn(String id, String password) {
        ((EditText) activity.findViewById(R.id.et_login_id)).setText(id);
        ((EditText) activity.findViewById(R.id.et_login_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void rightPasswordLogsTheMemberInAndClosesTheScreen() throws Exception {
        logIn("reader@example.com", "reader1234");

        waitFor(() -> activity.isFinishing());
        assertTrue(MBApplication.currentUser.isLogin());
        assertEquals("reader@example.com", MBApplication.currentUser.getUserId());
        assertEquals("M", MBApplication.currentUser.getLoginType());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStaysLoggedOut() throws Exception {
        logIn("reader@example.com", "reader9999");

        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("아이디 또는 비밀번호가 일치하지 않습니다.", ShadowToast.getTextOfLatestToast());
        assertFalse(MBApplication.currentUser.isLogin());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void kakaoButtonLogsInWithTheKakaoAccountAndAsksForTheTerms() throws Exception {
        KakaoStandIn.reset();
        KakaoStandIn.setAccount(new User(42L, new Account("kim@example.com", "김민지", "+82 10-1234-5678",
                AgeRange.AGE_20_29, Gender.FEMALE, "1999"), true));

        activity.findViewById(R.id.btn_login_kakao).performClick();

        waitFor(() -> activity.isFinishing());
        assertNotNull(standIn.server.state.userBySns("K", "42"));
        assertEquals("K", MBApplication.currentUser.getLoginType());
        assertEquals("42", MBApplication.tempSNSLoginInfo.get("snsid"));
        assertEquals(TermsAgreementActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void facebookButtonOpensTheFacebookLoginScreen() {
        activity.findViewById(R.id.btn_login_facebook).performClick();

        assertEquals(FacebookActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
