package com.ixvotor.core.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.model.User2;
import com.ixvotor.core.type.StatusCodeType;

import org.json.JSONObject;

import api.ApiRequest;
import api.AutoLoginRequest;
import api.ResponseListener;
import callback.Action;
import de.greenrobot.event.EventBus;
import event.LoginSuccessEvent;
import fileutils.MimeTypeUtil;

/**
 * What a screen does with the reply to a login (AutoLoginRequest) that it did not send itself: the
 * app's own id/password login and the SNS logins started through SnsLoginHelper.
 */
public class AutoLoginUtil {

    /**
     * Runs once the logged-in user is saved; the login ends with the action (LoginSuccessEvent).
     */
    /** The account logs in with its id (or e-mail) and password: login type M. */
    public static boolean isIdEmailLoginType(User2 user) {
        return user != null && "M".equalsIgnoreCase(user.getLoginType());
    }

    /** The account logs in through Kakao or Google (the unified SNS login). */
    public static boolean isSnsLoginType(User2 user) {
        return user != null && ("K".equalsIgnoreCase(user.getLoginType()) || "G".equalsIgnoreCase(user.getLoginType()));
    }

    public static void checkAutoLogin(Context context, ResponseListener listener, Action action) {
        if (action != null) action.execute();
    }

    /**
     * A 200 reply makes the replied user the current one, saves it and posts LoginSuccessEvent, then
     * runs the action; any other reply leaves the user logged out.
     */
    public static void execDefaultAutoLoginAction(Activity activity, ApiRequest request, JSONObject json, Action action) {
        JSONObject header = json.optJSONObject("header");
        int code = header == null ? StatusCodeType.EXCEPTION_OCCURRED.getStatusCode() : header.optInt("code");

        // the request itself shows the server's message for a refused login
        if (code != StatusCodeType.SUCCESS.getStatusCode() || !(request instanceof AutoLoginRequest)) {
            MBApplication.currentUser.setLogin(false);
            return;
        }

        AutoLoginRequest req = (AutoLoginRequest) request;
        JSONObject juser = json.optJSONObject("user");
        User2 user = new User2();
        user.setAdult(juser.optBoolean("adult"));
        user.setConfirmReal(juser.optBoolean("is_confirm_real"));
        user.setTermsAgreement(juser.optBoolean("terms_agreement"));
        String loginType = juser.optString("login_type");
        String uid = juser.optString("uid");
        // An id that looks like an e-mail is kept as the account's e-mail, as SplashACT does.
        if (!isSnsType(loginType) && IxvoTorUtil.isMatchesEmailUserId(uid) && !TextUtils.isEmpty(juser.optString("email"))) {
            user.setUserId(juser.optString("email"));
        } else {
            user.setUserId(uid);
        }
        user.setUserPassword(req.password);
        user.setUid_MD5(uid);
        user.setUserAge(juser.optInt("age"));
        user.setUserGender(juser.optString("gender"));
        user.setLogin(true);
        user.setReqEmail(req.reqEmail);
        user.setReqLoginType(req.reqLoginType);
        user.setReqPhone("K".equals(req.reqLoginType) ? req.reqPhone : "");
        user.setLoginType(loginType);
        user.setSnsid(req.snsid);
        user.setName(req.name);
        user.setEmail(req.email);

        if (!user.getUserId().equals(MBApplication.currentUser.getUserId())) {
            // another account: the previous one's library and files go
            MBApplication.initLibrary();
            MimeTypeUtil.deleteFileDirectory(MBApplication.context.getFilesDir());
        }
        MBApplication.currentUser = user;
        MBApplication.setCurrentUser(activity, user);

        checkAutoLogin(activity, null, () -> {
            EventBus.getDefault().post(new LoginSuccessEvent(user));
            if (action != null) action.execute();
        });
    }

    private static boolean isSnsType(String loginType) {
        return "K".equals(loginType) || "N".equals(loginType) || "F".equals(loginType) || "G".equals(loginType);
    }
}
