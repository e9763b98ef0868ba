package com.ixvotor.core.activity.auth;

import static api.StandInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.credentials.ClearCredentialStateException;
import android.credentials.ClearCredentialStateRequest;
import android.credentials.CredentialManager;
import android.credentials.GetCredentialException;
import android.credentials.GetCredentialRequest;
import android.credentials.GetCredentialResponse;
import android.os.CancellationSignal;
import android.os.OutcomeReceiver;
import android.util.Base64;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import com.google.api.client.googleapis.auth.oauth2.GoogleIdToken;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import api.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GoogleLoginHelperTest.NoAccountCredentialManager.class)
public class GoogleLoginHelperTest {
    /**
     * The system's credential service as a device without a Google account answers (the host's
     * service never answers): no credential, and clearing succeeds. The platform reports a clear
     * with a null result, which Credential Manager 1.2.0 refuses (a NullPointerException in its
     * callback), so this one hands it a Void.
     */
    @Implements(value = CredentialManager.class, minSdk = 34)
    public static class NoAccountCredentialManager {
        @Implementation
        protected void getCredential(Context context, GetCredentialRequest request, CancellationSignal cancellationSignal,
                                     Executor executor, OutcomeReceiver<GetCredentialResponse, GetCredentialException> callback) {
            executor.execute(() -> callback.onError(new GetCredentialException(GetCredentialException.TYPE_NO_CREDENTIAL)));
        }

        @Implementation
        protected void clearCredentialState(ClearCredentialStateRequest request, CancellationSignal cancellationSignal,
                                            Executor executor, OutcomeReceiver<Void, ClearCredentialStateException> callback) {
            executor.execute(() -> callback.onResult(voidResult()));
        }

        private static Void voidResult() {
            try {
                java.lang.reflect.Field field = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
                field.setAccessible(true);
                return (Void) ((sun.misc.Unsafe) field.get(null)).allocateInstance(Void.class);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
    }

    @Rule
    public StandInServer standIn = new StandInServer();

    private final List<String> calls = new ArrayList<>();

    private static String part(String json) {
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    @Test
    public void verificationRefusesAnIdTokenIssuedForAnotherApp() {
        long now = System.currentTimeMillis() / 1000;
        String token = part("{\"alg\":\"RS256\",\"kid\":\"k1\",\"typ\":\"JWT\"}") + "."
                + part("{\"iss\":\"https://accounts.google.com\",\"aud\":\"another-app.apps.googleusercontent.com\","
                + "\"sub\":\"1001\",\"email\":\"kim@example.com\",\"email_verified\":true,\"iat\":" + now
                + ",\"exp\":" + (now + 3600) + "}") + "." + part("signature");
        GoogleIdTokenCredential credential = new GoogleIdTokenCredential.Builder()
                .setId("kim@example.com").setIdToken(token).build();

        GoogleLoginHelper.getInstance().googleLoginAction(2000, credential, new GoogleLoginListener() {
            @Override
            public void onGoogleOneTapLoginSuccess(GoogleIdToken.Payload payload) {
                calls.add("success");
            }

            @Override
            public void onErrorPopupAction() {
                calls.add("error");
            }
        });

        assertEquals(List.of("error"), calls);
    }

    @Test
    public void withNoCredentialTheFallbackRunsAndItsFailureIsShown() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        GoogleLoginHelper.getInstance().showGoogleOneTapLogin(activity, 2000, new OAuthUtil.UserProfileListener() {
            @Override
            public void executeGoogleLogin(int requestCode, GoogleIdTokenCredential credential) {
                calls.add("credential");
            }
        }, false);

        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        assertTrue(message.getText().toString().startsWith("구글 계정 정보를 가져오지 못했습니다."));
        assertTrue(calls.isEmpty());
    }
}
