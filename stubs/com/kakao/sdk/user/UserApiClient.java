/*
 * Stand-in for the Kakao SDK (com.kakao.sdk), which no registry here serves: only the members the
 * app calls. See com.kakao.sdk.common.KakaoStandIn for the account it holds.
 */
package com.kakao.sdk.user;

import android.content.Context;
import android.content.pm.PackageManager;

import com.kakao.sdk.auth.model.OAuthToken;
import com.kakao.sdk.auth.model.Prompt;
import com.kakao.sdk.common.KakaoStandIn;
import com.kakao.sdk.common.model.ClientError;
import com.kakao.sdk.common.model.ClientErrorCause;
import com.kakao.sdk.user.model.AccessTokenInfo;
import com.kakao.sdk.user.model.ScopeInfo;
import com.kakao.sdk.user.model.ServiceTerms;
import com.kakao.sdk.user.model.User;
import com.kakao.sdk.user.model.UserServiceTerms;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Sign-in and the user API, answered from KakaoStandIn on the calling thread. Sign-in succeeds
 * for the account the stand-in holds and ends with ClientError(Cancelled) when none is set; every
 * call that needs a token fails with ClientError(TokenNotFound) when the app holds none. KakaoTalk
 * login needs the KakaoTalk app (com.kakao.talk) on the device.
 */
public class UserApiClient {
    private static final UserApiClient instance = new UserApiClient();

    public static UserApiClient getInstance() {
        return instance;
    }

    public boolean isKakaoTalkLoginAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.kakao.talk", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void loginWithKakaoTalk(Context context, Function2<? super OAuthToken, ? super Throwable, Unit> callback) {
        if (!isKakaoTalkLoginAvailable(context)) {
            callback.invoke(null, new ClientError(ClientErrorCause.NotSupported, "KakaoTalk is not installed"));
            return;
        }
        login(callback);
    }

    public void loginWithKakaoAccount(Context context, Function2<? super OAuthToken, ? super Throwable, Unit> callback) {
        login(callback);
    }

    public void loginWithKakaoAccount(Context context, List<Prompt> prompts, Function2<? super OAuthToken, ? super Throwable, Unit> callback) {
        login(callback);
    }

    public void loginWithNewScopes(Context context, List<String> scopes, String nonce,
                                   Function2<? super OAuthToken, ? super Throwable, Unit> callback) {
        login(callback);
    }

    private void login(Function2<? super OAuthToken, ? super Throwable, Unit> callback) {
        if (KakaoStandIn.getAccount() == null) {
            callback.invoke(null, new ClientError(ClientErrorCause.Cancelled, "user cancelled"));
        } else {
            callback.invoke(KakaoStandIn.issueToken(), null);
        }
    }

    /** The error to report when the app holds no token (or no account signs in), else null. */
    private static ClientError tokenError() {
        if (KakaoStandIn.getToken() == null || KakaoStandIn.getAccount() == null) {
            return new ClientError(ClientErrorCause.TokenNotFound, "authentication tokens not exist");
        }
        return null;
    }

    public void me(Function2<? super User, ? super Throwable, Unit> callback) {
        ClientError error = tokenError();
        callback.invoke(error == null ? KakaoStandIn.getAccount() : null, error);
    }

    public void accessTokenInfo(Function2<? super AccessTokenInfo, ? super Throwable, Unit> callback) {
        ClientError error = tokenError();
        callback.invoke(error == null ? new AccessTokenInfo() : null, error);
    }

    public void scopes(List<String> scopes, Function2<? super ScopeInfo, ? super Throwable, Unit> callback) {
        ClientError error = tokenError();
        callback.invoke(error == null ? new ScopeInfo() : null, error);
    }

    public void revokeScopes(List<String> scopes, Function2<? super ScopeInfo, ? super Throwable, Unit> callback) {
        ClientError error = tokenError();
        callback.invoke(error == null ? new ScopeInfo() : null, error);
    }

    public void serviceTerms(List<String> tags, String result, Function2<? super UserServiceTerms, ? super Throwable, Unit> callback) {
        ClientError error = tokenError();
        if (error != null) {
            callback.invoke(null, error);
            return;
        }
        List<ServiceTerms> terms = new ArrayList<>();
        for (String tag : KakaoStandIn.getAgreedServiceTerms()) {
            if (tags == null || tags.contains(tag)) terms.add(new ServiceTerms(tag));
        }
        callback.invoke(new UserServiceTerms(KakaoStandIn.getAccount().getId(), terms), null);
    }

    public void updateProfile(Map<String, String> properties, Function1<? super Throwable, Unit> callback) {
        callback.invoke(tokenError());
    }

    public void signup(Map<String, String> properties, Function1<? super Throwable, Unit> callback) {
        ClientError error = tokenError();
        if (error == null) {
            User user = KakaoStandIn.getAccount();
            if (Boolean.TRUE.equals(user.getHasSignedUp())) {
                error = new ClientError(ClientErrorCause.IllegalState, "already signed up");
            } else {
                KakaoStandIn.signUp();
            }
        }
        callback.invoke(error);
    }

    public void logout(Function1<? super Throwable, Unit> callback) {
        ClientError error = tokenError();
        KakaoStandIn.dropToken();
        callback.invoke(error);
    }

    public void unlink(Function1<? super Throwable, Unit> callback) {
        ClientError error = tokenError();
        if (error == null) KakaoStandIn.unlink();
        callback.invoke(error);
    }
}
