/*
 * Wraps Kakao SDK user and auth calls in static methods that report through small Java callback
 * interfaces. Each SDK call gets a lambda that forwards to a private handler. The handler logs any
 * error, with details only when external debugging is on, then calls the matching success or
 * failure method; most handlers skip a null callback. The connect flow in reqKakaoLinkConnectOn
 * runs in order: check the stored token, log in if needed, read the agreed service terms for a
 * marketing-mail flag, fetch the user and build an SnsUserProfile. Sign-up reads the user, calls
 * signup only when the account reports not signed up, then reads the user again to confirm. No
 * state is kept between calls, and every result arrives asynchronously through the SDK callbacks.
 */
package com.ixvotor.core.activity.auth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.kakao.sdk.auth.AuthApiClient;
import com.kakao.sdk.auth.model.OAuthToken;
import com.kakao.sdk.auth.model.Prompt;
import com.kakao.sdk.common.model.ApiError;
import com.kakao.sdk.common.model.AuthError;
import com.kakao.sdk.common.model.ClientError;
import com.kakao.sdk.common.model.ClientErrorCause;
import com.kakao.sdk.common.model.KakaoSdkError;
import com.kakao.sdk.user.UserApiClient;
import com.kakao.sdk.user.model.AccessTokenInfo;
import com.kakao.sdk.user.model.Account;
import com.kakao.sdk.user.model.AgeRange;
import com.kakao.sdk.user.model.Gender;
import com.kakao.sdk.user.model.ScopeInfo;
import com.kakao.sdk.user.model.ServiceTerms;
import com.kakao.sdk.user.model.User;
import com.kakao.sdk.user.model.UserServiceTerms;
import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.util.Logger;
import com.ixvotor.core.util.IxvoTorUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import sns.SnsUserProfile;

import com.ixvotor.ixvotor.R;

/**
 * Declared abstract and holds only static members and nested callback types, so callers use it
 * without an instance.
 */
public abstract class KakaoHelper {

    /**
     * Fallbacks for the profile's gender and age: onMarketingConsent starts from these and
     * overwrites them only when the account returns a value.
     */
    public static final String DEFAULT_KAKAO_GENDER = "";
    public static final String DEFAULT_KAKAO_AGE_RANGE = "";

    /**
     * Handles the result of the first me() call in reqKakaoSignUp. A null callback stops
     * everything, including the signup call. A null hasSignedUp is reported as auto-connected and
     * true as already connected. Only false goes on to signUpKakao, which registers with the given
     * properties.
     */
    private static Unit handleSignUp(IKakaoSignUp callback, Map<String, String> properties, User me, Throwable signupError) {
        Unit unit = null;

        if (callback == null) {
            return unit;
        }

        if (signupError != null) {
            Logger.e("KakaoHelper", "reqKakaoSignUp() Occurred Error!", signupError);
            printDebugErrorLog("reqKakaoSignUp()", signupError);

            callback.onSignUpStatus(IKakaoSignUp.SIGNUP_STATUS.SIGNUP_ERROR_FAILED, signupError);

        } else {

            Boolean signedUp = me.getHasSignedUp();

            if (signedUp == null) {

                callback.onSignUpStatus(IKakaoSignUp.SIGNUP_STATUS.SIGNUP_AUTO_CONNECTED, null);

            } else {

                if (signedUp) {

                    callback.onSignUpStatus(IKakaoSignUp.SIGNUP_STATUS.SIGNUP_ALREADY_CONNECTED, null);

                } else {

                    signUpKakao(properties, callback);
                }
            }
        }

        return unit;
    }

    /**
     * Completes updateProfile by mapping the result onto the LogoutCallback pair: success when the
     * SDK passes no error, otherwise failure with that error.
     */
    private static Unit handleUpdateProfile(LogoutCallback callback, Throwable error) {
        Unit unit = null;

        if (error != null) {
            Logger.e("KakaoHelper", "사용자 정보 저장하기 실패", error);
            printDebugErrorLog("reqUpdateProfile()", error);

            if (callback != null) {
                callback.onReqFailKakaoApiResult(error);
            }
        } else {
            Logger.i("KakaoHelper", "사용자 정보 저장하기 성공");

            if (callback != null) {
                callback.onReqSuccessKakaoApiResult();
            }
        }

        return unit;
    }

    /**
     * Sends the ScopeInfo returned after revoking to onScopesSuccess, or logs the error and sends
     * it to onScopesError.
     */
    private static Unit handleRevokeScopes(ScopesCallback callback, ScopeInfo scopeInfo, Throwable error) {
        Unit unit = null;

        if (error != null) {
            Logger.e("KakaoHelper", "reqKakaoRevokeScopes() Occurred Error!", error);
            printDebugErrorLog("reqKakaoRevokeScopes()", error);

            if (callback != null) {
                callback.onScopesError(error);
            }

        } else {

            if (callback != null) {
                callback.onScopesSuccess(scopeInfo);
            }

        }
        return unit;
    }

    /**
     * Completes unlink with the same error/success split as handleLogout; signoutKakao wraps this
     * path.
     */
    private static Unit handleUnlink(LogoutCallback callback, Throwable error) {
        Unit unit = null;

        if (error != null) {
            Logger.e("KakaoHelper", "unLinkKakao() Occurred Error!", error);
            printDebugErrorLog("unLinkKakao()", error);

            if (callback != null) {
                callback.onReqFailKakaoApiResult(error);
            }

        } else {

            if (callback != null) {
                callback.onReqSuccessKakaoApiResult();
            }

        }
        return unit;
    }

    /**
     * Completes logout: any error is logged and passed to onReqFailKakaoApiResult, otherwise
     * onReqSuccessKakaoApiResult is called.
     */
    private static Unit handleLogout(LogoutCallback callback, Throwable error) {
        Unit unit = null;

        if (error != null) {
            Logger.e("KakaoHelper", "logoutKakao() Occurred Error!", error);
            printDebugErrorLog("logoutKakao()", error);

            if (callback != null) {
                callback.onReqFailKakaoApiResult(error);
            }
        } else {
            if (callback != null) {
                callback.onReqSuccessKakaoApiResult();
            }

        }

        return unit;
    }

    /**
     * Handles the result of reqKakaoScopes for a chosen scope list. It logs under the same tag as
     * handleScopesAll, so log lines from the two requests read alike.
     */
    private static Unit handleScopesFallback(ScopesCallback callback, ScopeInfo scopeInfo, Throwable error) {
        Unit unit = null;

        if (error != null) {
            Logger.e("KakaoHelper", "reqKakaoScopesAll() Occurred Error!", error);
            printDebugErrorLog("reqKakaoScopesAll()", error);

            if (callback != null) {
                callback.onScopesError(error);
            }
        } else {

            if (callback != null) {
                callback.onScopesSuccess(scopeInfo);
            }

        }
        return unit;
    }

    /**
     * Handles the confirming me() read after a successful signup, where true means SIGNUP_SUCCESS.
     * False becomes SIGNUP_ERROR_FAILED with a null error, because signup returned but the account
     * still reads as not signed up; null still maps to auto-connected. The callback is used
     * directly here, so it must be non-null.
     */
    private static Unit handleSignUpCheck(IKakaoSignUp callback, User me, Throwable error) {
        Unit unit = null;

        if (error != null) {
            callback.onSignUpStatus(IKakaoSignUp.SIGNUP_STATUS.SIGNUP_ERROR_FAILED, error);

        } else {

            Boolean signedUp = me.getHasSignedUp();

            if (signedUp == null) {

                callback.onSignUpStatus(IKakaoSignUp.SIGNUP_STATUS.SIGNUP_AUTO_CONNECTED, null);
            } else {

                if (signedUp) {
                    callback.onSignUpStatus(IKakaoSignUp.SIGNUP_STATUS.SIGNUP_SUCCESS, null);
                } else {
                    callback.onSignUpStatus(IKakaoSignUp.SIGNUP_STATUS.SIGNUP_ERROR_FAILED, null);
                }
            }
        }

        return unit;
    }

    /**
     * After the extra-consent login, the token itself is not passed on. On success the user is
     * fetched again so the caller sees the newly agreed fields, delivered through a
     * UserInfoForwarder that relays to the original callback.
     */
    private static Unit handleLoginWithNewScopes(UserInfoCallback callback, OAuthToken oAuthToken, Throwable error) {
        Unit unit = null;

        if (error != null) {
            Logger.e("KakaoHelper", "reqLoginWithNewScopes() :: 사용자 추가 동의 실패", error);

            printDebugErrorLog("reqLoginWithNewScopes()", error);
            if (callback != null) {
                callback.onFailKakaoUserInfo(error);
            }
        } else {
            Logger.d("KakaoHelper", "reqLoginWithNewScopes() :: allowed scopes");
            // 사용자 정보 재요청
            reqKakaoUserInfo(new UserInfoForwarder(callback));
        }

        return unit;
    }

    /**
     * Handles the result of the me() call made by reqKakaoUserInfo, passing the User to
     * onKakaoUserInfo or the logged error to onFailKakaoUserInfo.
     */
    private static Unit handleUnlinkUserInfo(UserInfoCallback callback, User me, Throwable error) {
        Unit unit = null;

        if (error != null) {
            Logger.e("KakaoHelper", "reqKakaoUserInfo() Occurred Error!", error);
            printDebugErrorLog("reqKakaoUserInfo()", error);

            if (callback != null) {
                callback.onFailKakaoUserInfo(error);
            }

        } else {

            if (callback != null) {
                callback.onKakaoUserInfo(me);
            }
        }

        return unit;
    }

    /**
     * A null UserServiceTerms with no error reaches no callback at all. The try covers the
     * caller's own onResKakaoServiceTerms too. If it throws, the exception is dropped and
     * onReqFailKakaoServiceTerms gets null, so failure handlers must accept a null error.
     */
    private static Unit handleServiceTerms(ServiceTermsCallback callback, UserServiceTerms userServiceTerms, Throwable error) {
        Unit unit = null;

        if (error != null) {
            Logger.e("KakaoHelper", "reqKakaoServiceTerms() :: 동의한 약관 확인하기 실패", error);
            printDebugErrorLog("reqKakaoServiceTerms()", error);

            if (callback != null) {
                callback.onReqFailKakaoServiceTerms(error);
            }
        } else {

            if (userServiceTerms != null) {

                if (callback != null) {
                    try {
                        callback.onResKakaoServiceTerms(userServiceTerms.getId(), userServiceTerms.getServiceTerms());
                    } catch (Exception e) {
                        callback.onReqFailKakaoServiceTerms(null);
                    }
                }
            }
        }

        return unit;
    }

    /**
     * Handles the result of reqKakaoScopesAll, using the same error/success split as
     * handleScopesFallback.
     */
    private static Unit handleScopesAll(ScopesCallback callback, ScopeInfo scopeInfo, Throwable error) {
        Unit unit = null;

        if (error != null) {
            Logger.e("KakaoHelper", "reqKakaoScopesAll() Occurred Error!", error);
            printDebugErrorLog("reqKakaoScopesAll()", error);

            if (callback != null) {
                callback.onScopesError(error);
            }
        } else {

            if (callback != null) {
                callback.onScopesSuccess(scopeInfo);
            }

        }

        return unit;
    }

    /**
     * Decides login state from the token-info lookup. No error means onLogin. An invalid-token
     * error, as judged by isNeedForLoginError, means onLogout so the caller can log in again. Any
     * other error goes to onError. The AccessTokenInfo itself is not read.
     */
    private static Unit handleIsKakaoLogin(LoginStateCallback callback, AccessTokenInfo param1, Throwable param2) {
        Unit unit = null;

        if (param2 != null) {
            printDebugErrorLog("isKakaoLogined()", param2);

            if (isNeedForLoginError(param2)) {

                if (callback != null) {
                    callback.onLogout();
                }

            } else {

                if (callback != null) {
                    callback.onError(param2);
                }
            }
        } else {

            if (callback != null) {
                callback.onLogin();
            }

        }

        return unit;
    }

    /**
     * Handles the KakaoTalk app login result. A null token with no error calls nothing, so the
     * caller then hears neither success nor failure.
     */
    private static Unit handleKakaoLoginWithTalk(OAuthTokenCallback callback, OAuthToken param1, Throwable param2) {
        Unit unit = null;

        if (param2 != null) {
            Logger.e("KakaoHelper", "카카오톡 로그인 실패", param2);
            printDebugErrorLog("loginWithKakaoTalk()", param2);

            if (callback != null) {
                callback.onFailKakaoOAuthToken(param2);
            }

        } else {

            if (param1 != null) {

                Logger.i("KakaoHelper", "카카오톡 로그인 성공");

                if (callback != null) {
                    callback.onKakaoOAuthTokenInfo(param1);
                }

            }
        }

        return unit;
    }

    /**
     * Final result of reqKakaoLinkConnectOn: either the built profile or the failure.
     * onFailedConnect can receive null, for example when the fetched user or its account is
     * missing.
     */
    public interface ConnectCallback {
        void onFailedConnect(Throwable error);
        void onSuccessConnect(SnsUserProfile snsUserProfile);
    }

    /**
     * Result of checkAccessTokenInfo.
     */
    public interface AccessTokenCallback {
        void onAccessTokenSuccess(AccessTokenInfo accessTokenInfo);
        void onAccessTokenError(Throwable error);
    }

    /**
     * Plain success/failure pair shared by logout, unlink, signout and profile update.
     */
    public interface LogoutCallback {
        void onReqSuccessKakaoApiResult();
        void onReqFailKakaoApiResult(Throwable error);
    }

    /**
     * Result of the scope read and revoke requests.
     */
    public interface ScopesCallback {
        void onScopesSuccess(ScopeInfo scopeInfo);
        void onScopesError(Throwable error);
    }

    /**
     * Receives the terms id and agreed terms. The failure method may get null when the success
     * handler throws.
     */
    public interface ServiceTermsCallback {
        void onResKakaoServiceTerms(long pId, List<ServiceTerms> pServiceTerms);
        void onReqFailKakaoServiceTerms(Throwable error);
    }

    /**
     * Receives the result of a user fetch, including the re-fetch after an extra-consent login.
     */
    public interface UserInfoCallback {
        void onKakaoUserInfo(User pKakaoUser);
        void onFailKakaoUserInfo(Throwable error);
    }

    /**
     * Receives the result of a KakaoTalk, account or forced login.
     */
    public interface OAuthTokenCallback {
        void onKakaoOAuthTokenInfo(OAuthToken oAuthToken);
        void onFailKakaoOAuthToken(Throwable error);
    }

    /**
     * onLogout covers both a missing stored token and an invalid one; onError covers other
     * failures of the token check.
     */
    public interface LoginStateCallback {
        void onLogin();
        void onLogout();
        void onError(Throwable error);
    }

    public interface IKakaoSignUp {
        void onSignUpStatus(SIGNUP_STATUS status, Throwable error);

        enum SIGNUP_STATUS {

            /**
             * Reported after signup when the confirming me() read shows the account signed up.
             */
            SIGNUP_SUCCESS,

            /**
             * hasSignedUp was already true before any signup call.
             */
            SIGNUP_ALREADY_CONNECTED,

            SIGNUP_NOT_CONNECTED,

            /**
             * hasSignedUp was null; both sign-up handlers report this status without calling
             * signup.
             */
            SIGNUP_AUTO_CONNECTED,

            /**
             * Sent for any SDK error in the sign-up flow, or with a null error when the confirming
             * read still shows not signed up.
             */
            SIGNUP_ERROR_FAILED
        }
    }

    /**
     * Writes error details only when external debugging is on. ApiError logs its HTTP status and
     * server message, and ClientError logs its reason name and message. Other types, including
     * null, log only an invalid-type line, and a null pError also logs a separate line first.
     * Exceptions thrown while formatting, such as from a missing response, are caught and logged
     * instead of reaching the caller.
     */
    private static void printDebugErrorLog(String pLogTag, Throwable pError) {
        if (Logger.isExternalDebuggable() == false) {
            return;
        }

        if (pError == null) {
            Logger.e("KakaoHelper", "printErrorLog() >> pError is Null!");
        }

        // Uses the method's own name when no tag is given; handleAccessTokenCallback passes an
        // empty one.
        String _logTag = TextUtils.isEmpty(pLogTag) ? "printDebugErrorLog()" : pLogTag;

        try {
            if (pError instanceof ApiError) {
                Logger.e("KakaoHelper", String.format("%s :: [code: %d, message: %s]", _logTag, ((ApiError) pError).getStatusCode(), ((ApiError) pError).getResponse().getMsg()));

            } else if (pError instanceof ClientError) {
                ClientErrorCause reason = ((ClientError) pError).getReason();
                String errorMsg = ((ClientError) pError).getMsg();

                if (TextUtils.isEmpty(errorMsg) == false) {
                    Logger.e("KakaoHelper", String.format("%s :: [code: %s, message: %s]", _logTag, reason.name(), errorMsg));

                } else {

                    Logger.e("KakaoHelper", String.format("%s :: errorMsg is Empty!!", _logTag));
                }

            } else {

                Logger.e("KakaoHelper", String.format("%s >> invalid error type!", _logTag));
            }

        } catch (Throwable e) {
            Logger.e("KakaoHelper", "printDebugErrorLog() Occurred Error!", e);
        }
    }

    /**
     * Package-level entry so other classes in this package, such as ReloginCallback, can use the
     * private debug logger.
     */
    static void logLogoutError(String pLogTag, Throwable pError) {
        printDebugErrorLog(pLogTag, pError);
    }

    /**
     * Only checks for a stored token, not whether it is still valid. Any SDK failure is logged and
     * reported as false.
     */
    public static boolean hasKakaoToken() {
        boolean result = false;

        try {
            AuthApiClient client = AuthApiClient.getInstance();
            result = client.hasToken();

        } catch (Throwable e) {
            Logger.e("TAG", "hasKakaoToken() Occurred Error!", e);
        }

        return result;
    }

    /**
     * Tells whether login through the KakaoTalk app can be used on this device;
     * reqKakaoLinkConnectOn uses it to choose between app and account login.
     */
    public static boolean isAvailableKakaoTalk(Context context) {
        boolean result = UserApiClient.getInstance().isKakaoTalkLoginAvailable(context);

        return result;
    }

    /**
     * Same request as reqKakaoScopes with a null scope list; results go through handleScopesAll.
     */
    public static void reqKakaoScopesAll(final ScopesCallback callback) {
        UserApiClient.getInstance().scopes(null, (scopeInfo, error) -> handleScopesAll(callback, scopeInfo, error));
    }

    /**
     * Asks for the state of the named scopes; the result or error goes to the ScopesCallback.
     */
    public static void reqKakaoScopes(final List<String> pScopes, final ScopesCallback callback) {
        UserApiClient.getInstance().scopes(pScopes, (scopeInfo, error) -> handleScopesFallback(callback, scopeInfo, error));
    }

    /**
     * Withdraws consent for the named scopes; the SDK returns the updated ScopeInfo on success.
     */
    public static void reqKakaoRevokeScopes(final List<String> pScopes, final ScopesCallback callback) {
        UserApiClient.getInstance().revokeScopes(pScopes, (scopeInfo, error) -> handleRevokeScopes(callback, scopeInfo, error));
    }

    /**
     * Saves the given key/value properties on the user and reports through LogoutCallback's
     * success/failure pair.
     */
    public static void reqUpdateProfile(final Map<String, String> pProperties, final LogoutCallback callback) {
        UserApiClient.getInstance().updateProfile(pProperties, error -> handleUpdateProfile(callback, error));
    }

    /**
     * Reads the user first so signup is requested only when the account is not yet signed up;
     * handleSignUp maps the result to a status.
     */
    public static void reqKakaoSignUp(final Map<String, String> pProperties, final IKakaoSignUp callback) {
        UserApiClient.getInstance().me((user, error) -> handleSignUp(callback, pProperties, user, error));
    }

    /**
     * Without a stored token this reports onLogout at once, with no network call. With one, the
     * token-info request decides the state.
     */
    public static void isKakaoLogined(final Context context, final LoginStateCallback callback) {
        if (hasKakaoToken()) {

            UserApiClient.getInstance().accessTokenInfo((info, error) -> handleIsKakaoLogin(callback, info, error));

        } else {

            if (callback != null) {
                callback.onLogout();
            }
        }
    }

    /**
     * Treats a successful user fetch as being logged in; it simply delegates to reqKakaoUserInfo.
     */
    public static void isKakaoLogined(final UserInfoCallback callback) {
        reqKakaoUserInfo(callback);
    }

    /**
     * Starts an account login without forcing a fresh prompt. It is also the fallback when
     * KakaoTalk is unavailable or rejects the request with NotSupportError.
     */
    public static void reqKakaoLogin(final Context context, final OAuthTokenCallback callback) {
        UserApiClient.getInstance().loginWithKakaoAccount(context, (token, error) -> handleLoginCallback(callback, token, error));
    }

    /**
     * Starts a consent login only if at least one scope is missing. For example, if the email and
     * gender flags are set, scopes becomes [account_email, gender]. A null account or no missing
     * scope calls nothing. Only a null user reports onFailKakaoUserInfo(null).
     */
    public static void reqLoginWithNewScopes(Context context, User me, final UserInfoCallback callback) {
        // 추가 동의가 필요한 항목의 scope 를 모아 추가 동의를 요청한다.

        if (me != null) {
            List<String> scopes = new ArrayList<String>();

            Account pKakaoAccount = me.getKakaoAccount();

            if (pKakaoAccount != null) {
                addRequiredScopes(scopes, pKakaoAccount);
            }

            if (scopes.size() > 0) {
                /*
                추가 동의 대상입니다.
                 */

                Logger.d("KakaoHelper", "reqLoginWithNewScopes() :: 사용자에게 추가 동의를 받아야 합니다.");

                reqLoginWithNewScopes(context, scopes, callback, null);
            }

        } else {
            Logger.e("KakaoHelper", "reqLoginWithNewScopes() :: User is Null!!");

            if (callback != null) {
                callback.onFailKakaoUserInfo(null);
            }
        }
    }

    /**
     * Registers the user with the given properties. On success handleSignUpMeResult reads the user
     * again to confirm.
     */
    private static void signUpKakao(Map<String, String> pProperties, IKakaoSignUp callback) {
        UserApiClient.getInstance().signup(pProperties, error -> handleSignUpMeResult(callback, error));
    }

    /**
     * Appends a scope name for each field whose NeedsAgreement flag is exactly TRUE; null and
     * false flags are skipped. The order is fixed: email, birthday, birthyear, gender, phone,
     * profile, age range, CI. For example, flags on birthday and age range only give [birthday,
     * age_range].
     */
    private static void addRequiredScopes(List<String> scopes, Account pKakaoAccount) {
        if (scopes == null) {
            return;
        }

        if (Boolean.TRUE.equals(pKakaoAccount.getEmailNeedsAgreement())) {
            scopes.add("account_email");
        }

        if (Boolean.TRUE.equals(pKakaoAccount.getBirthdayNeedsAgreement())) {
            scopes.add("birthday");
        }

        if (Boolean.TRUE.equals(pKakaoAccount.getBirthyearNeedsAgreement())) {
            scopes.add("birthyear");
        }

        if (Boolean.TRUE.equals(pKakaoAccount.getGenderNeedsAgreement())) {
            scopes.add("gender");
        }

        if (Boolean.TRUE.equals(pKakaoAccount.getPhoneNumberNeedsAgreement())) {
            scopes.add("phone_number");
        }

        if (Boolean.TRUE.equals(pKakaoAccount.getProfileNeedsAgreement())) {
            scopes.add("profile");
        }

        if (Boolean.TRUE.equals(pKakaoAccount.getAgeRangeNeedsAgreement())) {
            scopes.add("age_range");
        }

        if (Boolean.TRUE.equals(pKakaoAccount.getCiNeedsAgreement())) {
            scopes.add("account_ci");
        }
    }

    /**
     * Ends the session through the SDK logout; handleLogout reports the outcome.
     */
    public static void logoutKakao(final LogoutCallback callback) {
        UserApiClient.getInstance().logout(error -> handleLogout(callback, error));
    }

    /**
     * Unlinks the app from the account; handleUnlink reports the outcome.
     */
    public static void unLinkKakao(final LogoutCallback callback) {
        UserApiClient.getInstance().unlink(error -> handleUnlink(callback, error));
    }

    /**
     * Checks the stored token. An invalid-token error starts an account login instead of reporting
     * straight to the caller, as described in handleAccessTokenCallback.
     */
    public static void checkAccessTokenInfo(final Context context, final AccessTokenCallback callback) {
        UserApiClient.getInstance().accessTokenInfo((info, error) -> handleAccessTokenCallback(context, callback, info, error));
    }

    /**
     * Opens a consent screen for the listed scopes. The nonce goes to the SDK unchanged; the other
     * overload passes null.
     */
    public static void reqLoginWithNewScopes(Context context, final List<String> pScopes, final UserInfoCallback callback, String nonce) {
        UserApiClient.getInstance().loginWithNewScopes(context, pScopes, nonce, (token, error) -> handleLoginWithNewScopes(callback, token, error));
    }

    /**
     * Reads the service terms the user agreed to. onLoginSuccess passes null for both the tag list
     * and the tag filter.
     */
    public static void reqKakaoServiceTerms(final List<String> pTags, final String pTagTo, final ServiceTermsCallback callback) {
        UserApiClient.getInstance().serviceTerms(pTags, pTagTo, (terms, error) -> handleServiceTerms(callback, terms, error));
    }

    /**
     * Fetches the current user; handleUnlinkUserInfo splits the result into success and failure.
     */
    public static void reqKakaoUserInfo(final UserInfoCallback callback) {
        UserApiClient.getInstance().me((user, error) -> handleUnlinkUserInfo(callback, user, error));
    }

    /**
     * Logs in through the KakaoTalk app; handleKakaoLoginWithTalk delivers the token or error.
     */
    public static void loginWithKakaoTalk(Context context, final OAuthTokenCallback callback) {
        UserApiClient.getInstance().loginWithKakaoTalk(context, (token, error) -> handleKakaoLoginWithTalk(callback, token, error));
    }

    /**
     * Prompt.LOGIN asks the account login to show its login screen rather than reuse an existing
     * session.
     */
    public static void reqForceKakaoLogin(final Context context, final OAuthTokenCallback callback) {
        UserApiClient.getInstance().loginWithKakaoAccount(context, Collections.singletonList(Prompt.LOGIN), (token, error) -> handleForceKakaoLogin(callback, token, error));
    }

    /**
     * Returns true only for a KakaoSdkError whose isInvalidTokenError() holds; null and other
     * exceptions give false. It drives the logout-versus-error choice in handleIsKakaoLogin and
     * the relogin in handleAccessTokenCallback.
     */
    public static boolean isNeedForLoginError(Throwable pError) {
        if (pError == null) {
            return false;
        }

        printDebugErrorLog("isNeedForLoginError()", pError);

        boolean isNeededLogin = false;

        if (pError instanceof KakaoSdkError) {

            isNeededLogin = ((KakaoSdkError) pError).isInvalidTokenError();

        }

        Logger.d("KakaoHelper", "isNeedForLoginError() :: isNeededLogin - " + isNeededLogin);

        return isNeededLogin;
    }

    /**
     * Returns true only for a ClientError whose reason is Cancelled; a null error or any other
     * type gives false.
     */
    public static final boolean isUserCancelledError(Throwable pError) {
        boolean isUserCancelled = false;

        if (pError instanceof ClientError) {

            ClientErrorCause reason = ((ClientError) pError).getReason();

            if (reason != null && reason == ClientErrorCause.Cancelled) {

                isUserCancelled = true;
            }

            Logger.d("KakaoHelper", "isUserCancelledError() :: isUserCancelled - " + isUserCancelled);
        }

        return isUserCancelled;
    }

    /**
     * Opens the account's connected-apps page through a view intent. If no app can handle it, a
     * toast is shown; other failures are only logged.
     */
    public static void goToUnConnectKakao(final Activity activity) {
        try {

            String kakaoManageUrl = "https://accounts.kakao.com/weblogin/account/#page-connected-app-main";

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(kakaoManageUrl));
            activity.startActivity(intent);

        } catch (ActivityNotFoundException e) {
            Logger.e("KakaoHelper", "goToUnConnectKakao() Occurred ActivityNotFoundException!", e);

            IxvoTorUtil.showSafetyToast(MBApplication.context.getApplicationContext(), R.string.error_not_installed_browser_app, Toast.LENGTH_SHORT);

        } catch (Throwable e) {
            Logger.e("KakaoHelper", "goToUnConnectKakao() Occurred Error!", e);
        }
    }

    /**
     * Second step of the connect flow, run once a valid token exists. It reads the agreed service
     * terms to derive the marketing-mail flag, then hands over to onMarketingConsent.
     */
    private static void onLoginSuccess(final ConnectCallback callback) {

        reqKakaoServiceTerms(null, null, new ServiceTermsCallback() {
            @Override
            public void onResKakaoServiceTerms(long pId, List<ServiceTerms> pServiceTerms) {
                // Defaults to N and becomes Y only when some agreed term has the tag
                // marketingmail, compared ignoring case. For example, tags [service,
                // MarketingMail] give Y, while an empty or null list gives N.
                String rcdMarketingEmail = "N";

                if (pServiceTerms != null && !pServiceTerms.isEmpty()) {
                    for (ServiceTerms serviceTerms : pServiceTerms) {
                        if (serviceTerms == null) {
                            continue;
                        }

                        String tag = serviceTerms.getTag();
                        if (TextUtils.isEmpty(tag) == false && tag.equalsIgnoreCase("marketingmail")) {
                            rcdMarketingEmail = "Y";
                            break;
                        }
                    }
                }

                onMarketingConsent(rcdMarketingEmail, callback);
            }
            @Override
            public void onReqFailKakaoServiceTerms(Throwable error) {
                // A terms failure ends the connect flow: the caller gets the error, or a toast is
                // shown when there is no callback.
                Logger.e("KakaoHelper", "reqKakaoServiceTerms() >> onReqFailKakaoServiceTerms()");

                if (callback != null) {
                    callback.onFailedConnect(error);

                } else {

                    IxvoTorUtil.showSafetyToast(MBApplication.context.getApplicationContext(), R.string.kakao_login_app_login_failed_text, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Last step of the connect flow. It fetches the user and builds the profile, adding the flag
     * from the terms step.
     */
    private static void onMarketingConsent(String rcdMarketingEmail, final ConnectCallback callback) {

        reqKakaoUserInfo(new UserInfoCallback() {
            @Override
            public void onKakaoUserInfo(User pKakaoUser) {
                Logger.d("KakaoHelper", "onKakaoUserInfo() :: 카카오 로그인 후 유저 정보 조회 성공!!");
                // A missing user or account fails the flow with a null error.
                if (pKakaoUser == null || pKakaoUser.getKakaoAccount() == null) {
                    Logger.e("KakaoHelper", "reqKakaoUserInfo() >> onKakaoUserInfo() :: pKakaoUserInfo or Account is Empty!");

                    if (callback != null) {
                        callback.onFailedConnect(null);
                    } else {
                        IxvoTorUtil.showSafetyToast(MBApplication.context.getApplicationContext(), R.string.kakao_login_app_login_failed_text, Toast.LENGTH_SHORT);
                    }
                    return;
                }

                Account account = pKakaoUser.getKakaoAccount();
                // Uses the numeric user id as the profile's SNS id.
                String snsid = String.valueOf(pKakaoUser.getId());
                String email = account.getEmail();
                String name = account.getLegalName();
                String phone = account.getPhoneNumber();
                // Age and gender start at the defaults and are converted only when present. A null
                // birth year becomes empty, while email, name and phone are passed as returned.
                String age = DEFAULT_KAKAO_AGE_RANGE;
                AgeRange kakaoAgeRange = account.getAgeRange();
                if (kakaoAgeRange != null) {
                    age = getAgeRageTokenString(kakaoAgeRange);
                }
                String gender = DEFAULT_KAKAO_GENDER;
                Gender kakaoGender = account.getGender();
                if (kakaoGender != null) {
                    gender = getGenderString(kakaoGender);
                }
                String birthyear = account.getBirthyear();
                if (birthyear == null) {
                    birthyear = "";
                }

                // Without a callback a successful fetch has no effect, while the failure paths
                // show a toast.
                if (callback != null) {
                    SnsUserProfile userProfile = new SnsUserProfile
                            .SnsUserProfileBuilder()
                            .setSnsid(snsid)
                            .setEmail(email)
                            .setName(name)
                            .setAge(age)
                            .setGender(gender)
                            .setPhone(phone)
                            .setBirthYear(birthyear)
                            .setRcdMarketingEmail(rcdMarketingEmail)
                            .build();

                    callback.onSuccessConnect(userProfile);
                }
            }

            @Override
            public void onFailKakaoUserInfo(Throwable error) {
                Logger.e("KakaoHelper", "onFailKakaoUserInfo() :: 카카오 로그인 후 유저 정보 조회 실패!!");
                if (callback != null) {
                    callback.onFailedConnect(error);

                } else {
                    IxvoTorUtil.showSafetyToast(MBApplication.context.getApplicationContext(), R.string.kakao_login_app_login_failed_text, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Maps each age-range value to its bounds as text, for example AGE_20_29 to 20-29. Null or any
     * value not listed gives an empty string.
     */
    public static String getAgeRageTokenString(AgeRange ageRange) {
        if (ageRange == null) {
            return "";
        }

        switch (ageRange) {
            case AGE_0_9:
                return "0-9";
            case AGE_10_14:
                return "10-14";
            case AGE_15_19:
                return "15-19";
            case AGE_20_29:
                return "20-29";
            case AGE_30_39:
                return "30-39";
            case AGE_40_49:
                return "40-49";
            case AGE_50_59:
                return "50-59";
            case AGE_60_69:
                return "60-69";
            case AGE_70_79:
                return "70-79";
            case AGE_80_89:
                return "80-89";
            case AGE_90_ABOVE:
                return "90- ";
            default:
                break;
        }

        return "";
    }

    /**
     * Maps MALE to M and FEMALE to F. Null or any other value gives an empty string.
     */
    public static String getGenderString(Gender gender) {
        if (gender == null) {
            return "";
        }

        switch (gender) {
            case MALE:
                return "M";
            case FEMALE:
                return "F";
            default:
                break;
        }

        return "";
    }

    /**
     * Unlinks the account while the token is still stored; unlink also removes the token. If
     * unlink fails, the error goes to the caller.
     */
    public static void signoutKakao(final LogoutCallback callback) {
        unLinkKakao(new LogoutCallback() {
            @Override
            public void onReqSuccessKakaoApiResult() {
                if (callback != null) {
                    callback.onReqSuccessKakaoApiResult();
                }
            }

            @Override
            public void onReqFailKakaoApiResult(Throwable error) {
                // handleUnlink has already logged this error before calling here, and it is logged
                // again under the same tag.
                Logger.e("KakaoHelper", "unLinkKakao() Occurred Error!", error);
                printDebugErrorLog("unLinkKakao()", error);

                if (callback != null) {
                    callback.onReqFailKakaoApiResult(error);
                }
            }
        });
    }

    /**
     * Entry point of the connect flow. A valid stored token skips login. A missing or invalid
     * token logs in through KakaoTalk when available, otherwise through the account. Other
     * token-check errors fail the flow. A successful login continues at onLoginSuccess.
     */
    public static void reqKakaoLinkConnectOn(final Context context, final ConnectCallback callback) {
        // The token check and the KakaoTalk availability check use the application context, while
        // the login calls use the caller's context.
        isKakaoLogined(MBApplication.context.getApplicationContext(),new LoginStateCallback() {
            @Override
            public void onLogin() {
                Logger.d("KakaoHelper", "startOauthLoginActivity() >> Kakao :: onLogin()");
                onLoginSuccess(callback);
            }

            @Override
            public void onLogout() {
                Logger.d("KakaoHelper", "startOauthLoginActivity() >> Kakao :: onLogout()");

                if (isAvailableKakaoTalk(MBApplication.context.getApplicationContext())) {

                    loginWithKakaoTalk(context, createTokenCallback(context, callback));

                } else {

                    reqKakaoLogin(context, createTokenCallback(context, callback));
                }
            }

            @Override
            public void onError(Throwable error) {
                Logger.e("KakaoHelper", "startOauthLoginActivity() >> Kakao :: onError()");

                if (callback != null) {
                    callback.onFailedConnect(error);

                } else {
                    IxvoTorUtil.showSafetyToast(MBApplication.context.getApplicationContext(), R.string.kakao_login_app_login_failed_text, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Handles the account login result. As with KakaoTalk login, a null token without an error
     * reaches no callback.
     */
    private static Unit handleLoginCallback(OAuthTokenCallback callback, OAuthToken pOAuthToken, Throwable pError) {
        Unit unit = null;

        if (pError != null) {
            Logger.e("KakaoHelper", "카카오 로그인 실패", pError);
            printDebugErrorLog("reqKakaoLogin()", pError);

            if (callback != null) {
                callback.onFailKakaoOAuthToken(pError);
            }

        } else {

            if (pOAuthToken != null) {

                Logger.i("KakaoHelper", "카카오 로그인 성공");

                if (callback != null) {
                    callback.onKakaoOAuthTokenInfo(pOAuthToken);
                }

            } // if (pOAuthToken != null)
        }

        return unit;
    }

    /**
     * An invalid token starts an account login with a ReloginCallback, and the caller's
     * AccessTokenCallback then gets neither success nor error for this request. Other errors are
     * logged with an empty tag, which printDebugErrorLog replaces, then reported. Success passes
     * the token info through.
     */
    private static Unit handleAccessTokenCallback(Context context, AccessTokenCallback callback,
                                                 AccessTokenInfo accessTokenInfo, Throwable error) {
        Unit unit = null;

        if (error != null) {
            Logger.e("KakaoHelper", "checkAccessTokenInfo() Occurred Error!", error);

            if (isNeedForLoginError(error)) {

                reqKakaoLogin(context, new ReloginCallback(callback, accessTokenInfo, error));

            } else {
                printDebugErrorLog("", error);

                if (callback != null) {
                    callback.onAccessTokenError(error);
                }
            }
        } else {
            if (callback != null) {
                callback.onAccessTokenSuccess(accessTokenInfo);
            }
        }

        return unit;
    }

    /**
     * Uses the same mapping as handleLoginCallback, logged under the forced-login tag.
     */
    private static Unit handleForceKakaoLogin(OAuthTokenCallback callback, OAuthToken pOAuthToken, Throwable pError) {
        Unit unit = null;

        if (pError != null) {
            Logger.e("KakaoHelper", "카카오 로그인 실패", pError);
            printDebugErrorLog("reqForceKakaoLogin()", pError);

            if (callback != null) {
                callback.onFailKakaoOAuthToken(pError);
            }

        } else {

            if (pOAuthToken != null) { // 로그인에 성공한 상태

                Logger.i("KakaoHelper", "카카오 로그인 성공");

                if (callback != null) {
                    callback.onKakaoOAuthTokenInfo(pOAuthToken);

                }

            } // if(oAuthToken != null)

        }

        return unit;
    }

    /**
     * Builds the login callback for the connect flow. On success it logs only whether each token
     * is present, not its value, plus the expiry time, then continues at onLoginSuccess. A null
     * token does nothing.
     */
    private static OAuthTokenCallback createTokenCallback(final Context context, final ConnectCallback callback) {
        return new OAuthTokenCallback() {
            @Override
            public void onKakaoOAuthTokenInfo(OAuthToken pOAuthToken) {
                if (pOAuthToken != null) {

                    String accessToken = pOAuthToken.getAccessToken();
                    String refreshToken = pOAuthToken.getRefreshToken();
                    Date expiredAtDate = pOAuthToken.getAccessTokenExpiresAt();
                    Logger.d("KakaoHelper", "createCallbackKakaoOAuthTokenInfo() >> onKakaoOAuthTokenInfo() :: accessToken - " + (TextUtils.isEmpty(accessToken) ? "empty" : "present"));
                    Logger.d("KakaoHelper", "createCallbackKakaoOAuthTokenInfo() >> onKakaoOAuthTokenInfo() :: refreshToken - " + (TextUtils.isEmpty(refreshToken) ? "empty" : "present"));
                    Logger.d("KakaoHelper", "createCallbackKakaoOAuthTokenInfo() >> onKakaoOAuthTokenInfo() :: expiredAtDate - " + expiredAtDate);

                    onLoginSuccess(callback);
                }
            }

            @Override
            public void onFailKakaoOAuthToken(Throwable error) {
                if (error instanceof AuthError) {
                    int errorCode = ((AuthError) error).getStatusCode();
                    String errorMsg = ((AuthError) error).getResponse().getError();

                    Logger.e("KakaoHelper", "onFailKakaoOAuthToken() :: errorCode - " + errorCode);
                    Logger.e("KakaoHelper", "onFailKakaoOAuthToken() :: errorMsg - " + errorMsg);

                    // An AuthError with status 302 and error NotSupportError retries with account
                    // login, using a new callback of this same kind. For example, a KakaoTalk
                    // login rejected this way moves on to account login. Other failures go to the
                    // caller, or to a toast when there is none.
                    if (errorCode == 302 && TextUtils.isEmpty(errorMsg) == false && errorMsg.equals("NotSupportError")) {
                        reqKakaoLogin(context, createTokenCallback(context, callback));
                    } else {
                        if (callback != null) {
                            callback.onFailedConnect(error);
                        } else {
                            IxvoTorUtil.showSafetyToast(MBApplication.context.getApplicationContext(), R.string.kakao_login_error_text, Toast.LENGTH_SHORT);
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onFailedConnect(error);
                    } else {
                        IxvoTorUtil.showSafetyToast(MBApplication.context.getApplicationContext(), R.string.kakao_login_error_text, Toast.LENGTH_SHORT);
                    }
                }

                Logger.e("KakaoHelper", "onFailKakaoOAuthToken() :: 카카오 OAuthToken 획득 실패!!");
            }
        };
    }

    /**
     * After signup, reads the user again so handleSignUpCheck can confirm the signed-up flag. A
     * signup error ends with SIGNUP_ERROR_FAILED. The callback is used directly, so it must be
     * non-null.
     */
    private static Unit handleSignUpMeResult(IKakaoSignUp callback, Throwable error) {
        Unit unit = null;

        if (error != null) {
            Logger.e("KakaoHelper", "reqKakaoSignUp() Occurred signupError!", error);
            printDebugErrorLog("reqKakaoSignUp()", error);
            callback.onSignUpStatus(IKakaoSignUp.SIGNUP_STATUS.SIGNUP_ERROR_FAILED, error);

        } else {
            UserApiClient.getInstance().me((user, meError) -> handleSignUpCheck(callback, user, meError));
        }

        return unit;
    }

}
