package app.bridge2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixvotor.ixvotor_app_trinity.DartSide;
import com.navercorp.nid.NaverStandIn;
import com.navercorp.nid.oauth.NidOAuthBridgeActivity;
import com.navercorp.nid.profile.data.NidProfileResponse;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import oauthtoken.OAuthTokenStore;

/** Naver sign-in for Dart (com.ixvotor.naver_login) against the Naver SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NaverLoginPluginTest {
    private static final String CHANNEL = "com.ixvotor.naver_login";
    private DartSide dart;

    @Before
    public void initialize() {
        dart = new DartSide();
        assertEquals(true, dart.call(CHANNEL, "initialize",
                Map.of("clientId", "nid-client", "clientSecret", "nid-secret", "clientName", "IxvoTor")).value);
    }

    @After
    public void forgetAccount() {
        NaverStandIn.reset();
    }

    /** Sends login and lets the system start the SDK's bridge screen, as it would. */
    private DartSide.Reply login() {
        DartSide.Reply reply = dart.send(CHANNEL, "login", null);
        DartSide.idle();
        Intent bridge = shadowOf(dart.activity).getNextStartedActivity();
        assertEquals(NidOAuthBridgeActivity.class.getName(), bridge.getComponent().getClassName());
        Robolectric.buildActivity(NidOAuthBridgeActivity.class, bridge).create();
        return reply.await();
    }

    @Test
    public void signInGivesTheTokensThenTheProfileUntilLogout() {
        NaverStandIn.setAccount(new NidProfileResponse.Profile("nid-7", "Kim Reader", "reader@naver.com", "30-39", "F"));
        assertEquals("nid-client", OAuthTokenStore.INSTANCE.getClientId());

        Map<?, ?> tokens = (Map<?, ?>) login().value;
        assertEquals(true, tokens.get("isSuccess"));
        assertEquals(OAuthTokenStore.INSTANCE.getAccessToken(), tokens.get("accessToken"));
        assertFalse(((String) tokens.get("refreshToken")).isEmpty());
        assertEquals("bearer", tokens.get("tokenType"));

        Map<?, ?> profile = (Map<?, ?>) dart.call(CHANNEL, "getProfile", null).value;
        assertEquals("nid-7", profile.get("id"));
        assertEquals("Kim Reader", profile.get("name"));
        assertEquals("reader@naver.com", profile.get("email"));
        assertNull(profile.get("accessToken"));

        assertEquals(true, dart.call(CHANNEL, "logout", null).value);
        assertEquals("PROFILE_FAILURE", dart.call(CHANNEL, "getProfile", null).code);
    }

    @Test
    public void loginBeforeInitializeOnlyAsksForIt() {
        NaverStandIn.reset(); // as a new process: the SDK's store not initialised
        DartSide.Reply reply = dart.send(CHANNEL, "login", null);
        DartSide.idle();
        assertEquals("SDK 초기화가 필요합니다.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(dart.activity).getNextStartedActivity());
        // and Dart's login call gets its answer
        reply.await();
        assertEquals("error", reply.kind);
        assertEquals("LOGIN_ERROR", reply.code);
    }

    @Test
    public void cancelledSignInIsALoginFailure() {
        DartSide.Reply reply = login();
        assertEquals("LOGIN_FAILURE", reply.code);
    }

    @Test
    public void disconnectRevokesTheGrantOnce() {
        NaverStandIn.setAccount(new NidProfileResponse.Profile("nid-7", "Kim Reader", "reader@naver.com", "30-39", "F"));
        login();

        assertEquals(Map.of("status", "deleted"), dart.call(CHANNEL, "disconnect", null).value);
        assertEquals(false, dart.call(CHANNEL, "disconnect", null).value);
        assertEquals("PROFILE_FAILURE", dart.call(CHANNEL, "getProfile", null).code);
    }
}
