package com.ixvotor.core.activity.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ixvotor.ixvotor.R;
import com.kakao.sdk.auth.AuthApiClient;
import com.kakao.sdk.common.KakaoStandIn;
import com.kakao.sdk.user.model.Account;
import com.kakao.sdk.user.model.AgeRange;
import com.kakao.sdk.user.model.Gender;
import com.kakao.sdk.user.model.User;
import com.navercorp.nid.NaverStandIn;
import com.navercorp.nid.profile.data.NidProfileResponse;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import api.StandInServer;
import oauthtoken.OAuthTokenStore;

@RunWith(RobolectricTestRunner.class)
public class OAuthUtilTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    private Activity activity;
    private final List<String> results = new ArrayList<>();
    private final OAuthUtil.UserProfileListener listener = new OAuthUtil.UserProfileListener() {
        @Override
        public void onSuccess(String whereType, String userNo, String userName, String userEmail, String ageRange,
                              String gender, String agreeEmail, String birth, String phone, String resultCode, String message) {
            results.add(String.join("|", whereType, userNo, userName, userEmail, ageRange, gender, agreeEmail, birth, phone, resultCode));
        }
    };

    @Before
    public void setUp() {
        KakaoStandIn.reset();
        NaverStandIn.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void kakaoWithoutKakaoTalkSignsInByAccountAndReportsTheProfile() {
        KakaoStandIn.setAccount(new User(42L, new Account("kim@example.com", "김민지", "+82 10-1234-5678",
                AgeRange.AGE_20_29, Gender.FEMALE, "1999"), true), "service", "MarketingMail");

        OAuthUtil util = new OAuthUtil(activity);
        util.setKind(OAuthUtil.KIND.KAKAO);
        util.startOauthLoginActivity(listener);

        // KakaoTalk is not installed, so only the account login can have signed in
        assertEquals(Collections.singletonList("K|42|김민지|kim@example.com|20-29|F|Y|1999|+82 10-1234-5678|00"), results);
        assertTrue(AuthApiClient.getInstance().hasToken());
    }

    @Test
    public void naverIsTheDefaultKindAndReportsToTheListenerSet() {
        NaverStandIn.setAccount(new NidProfileResponse.Profile("nv-7", "이준호", "lee@example.com", "30-39", "M"));

        OAuthUtil util = new OAuthUtil(activity);
        util.setUserProfileListener(listener);
        util.startOauthLoginActivity();

        assertEquals(Collections.singletonList("N|nv-7|이준호|lee@example.com|30-39|M||||00"), results);
        // the Naver session ends once the profile is read
        assertEquals("", OAuthTokenStore.INSTANCE.getAccessToken());
    }

    @Test
    public void naverReportsToTheListenerGivenToTheLogin() {
        NaverStandIn.setAccount(new NidProfileResponse.Profile("nv-7", "이준호", "lee@example.com", "30-39", "M"));

        new OAuthUtil(activity).startOauthLoginActivity(listener);

        assertEquals(Collections.singletonList("N|nv-7|이준호|lee@example.com|30-39|M||||00"), results);
    }

    @Test
    public void cancelledKakaoSignInReportsNoProfileAndTheLinkFlowShowsTheKakaoError() {
        OAuthUtil util = new OAuthUtil(activity);
        util.setKind(OAuthUtil.KIND.KAKAO);
        util.startOauthLoginActivity(listener);
        assertTrue(results.isEmpty());
        assertFalse(AuthApiClient.getInstance().hasToken());

        KakaoHelper.reqKakaoLinkConnectOn(activity, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.kakao_login_error_text), ShadowToast.getTextOfLatestToast());
    }
}
