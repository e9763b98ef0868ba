package com.ixvotor.core.activity.auth;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import com.ixvotor.core.activity.mylibrary.ArrayActionSheetACT;
import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.model.Device;
import com.ixvotor.core.type.StatusCodeType;
import com.ixvotor.core.util.AutoLoginUtil;
import com.ixvotor.core.util.IxvoTorUtil;
import com.ixvotor.ixvotor.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import api.ApiRequest;
import api.AutoLoginRequest;
import api.ResponseListener;
import callback.Action;

/**
 * SNS login of a screen: signs in with the provider through OAuthUtil, then logs in to the app
 * server with the profile (AutoLoginRequest). The reply goes to the screen when it listens for it
 * (its onSuccess hands it to AutoLoginUtil), else straight to AutoLoginUtil. A reply that hits the
 * device limit lists the account's devices for the screen's device choice (ActionSheetResultEvent
 * 1002, getDevices()).
 */
public class SnsLoginHelper implements ResponseListener {
    private static final int REQUEST_CODE_DEVICE = 1002;
    private static final long TERMS_PROMPT_PAUSE_DAYS = 30;

    private final Activity activity;
    private String from = "L";
    private OAuthUtil oAuthUtil;
    private final List<Device> devices = new ArrayList<>();
    private Action finishAction;

    public SnsLoginHelper(Activity activity) {
        this.activity = activity;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public List<Device> getDevices() {
        return devices;
    }

    /**
     * Signs in with the provider of the type ("K", "N", "F", "G"); from is "L" (login) or "J" (join).
     */
    public void SnsLoginPopup(String type, String from) {
        setFrom(from);
        oAuthUtil = new OAuthUtil(activity);
        oAuthUtil.setKind(kindOf(type));
        oAuthUtil.setFromType(from);
        oAuthUtil.setUserProfileListener(profileListener);
        oAuthUtil.startOauthLoginActivity(profileListener);
    }

    private static OAuthUtil.KIND kindOf(String type) {
        switch (type == null ? "" : type) {
            case "K": return OAuthUtil.KIND.KAKAO;
            case "F": return OAuthUtil.KIND.FACEBOOK;
            case "G": return OAuthUtil.KIND.GOOGLE;
            case "N": return OAuthUtil.KIND.NAVER;
            default: return OAuthUtil.KIND.IXVOTOR;
        }
    }

    private final OAuthUtil.UserProfileListener profileListener = new OAuthUtil.UserProfileListener() {
        @Override
        public void onSuccess(String whereType, String userNo, String userName, String userEmail, String ageRange, String gender,
                              String agreeEmail, String birth, String phone, String resultCode, String message) {
            if (OAuthUtil.SUCCESS_AUTH_CODE.equals(resultCode)) {
                requestIxvoTorLogin(whereType, userNo, userName, userEmail, ageRange, gender, agreeEmail, birth, phone, resultCode);
            } else {
                IxvoTorUtil.showSafetyToast(activity, R.string.kakao_login_error_text, Toast.LENGTH_SHORT);
            }
        }

        @Override
        public void notValidAccountAction() {
            GoogleLoginHelper.getInstance().showAlertDialog(activity, GoogleDialogType.FAIL_GET_ACCOUNT_INFO);
        }

        @Override
        public void executeGoogleLogin(int requestCode, GoogleIdTokenCredential credential) {
            oAuthUtil.requestGoogleOneTapLogin(requestCode, credential);
        }
    };

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (oAuthUtil != null) {
            oAuthUtil.onActivityResult_Facebook(requestCode, resultCode, data);
        }
    }

    public void requestIxvoTorLogin(String type, String id, String name, String email, String age, String gender, String code) {
        requestIxvoTorLogin(type, id, name, email, age, gender, "", "", "", code);
    }

    public void requestIxvoTorLogin(String type, String id, String name, String email, String age, String gender,
                                    String checkEmail, String birthYear, String phone, String code) {
        requestIxvoTorLogin(type, id, name, email, age, gender, checkEmail, birthYear, phone, code, null);
    }

    /**
     * Keeps the profile for the join page (MBApplication.tempSNSLoginInfo) and logs in with it; the
     * action runs when the server has answered.
     */
    public void requestIxvoTorLogin(String type, String id, String name, String email, String age, String gender,
                                    String checkEmail, String birthYear, String phone, String code, Action action) {
        MBApplication.tempSNSLoginInfo.clear();
        MBApplication.tempSNSLoginInfo.put("login_type", type);
        MBApplication.tempSNSLoginInfo.put("snsid", id);
        MBApplication.tempSNSLoginInfo.put("email", email);
        MBApplication.tempSNSLoginInfo.put("name", name);
        MBApplication.tempSNSLoginInfo.put("age", age);
        MBApplication.tempSNSLoginInfo.put("gender", gender);
        MBApplication.tempSNSLoginInfo.put("check_email", checkEmail);
        MBApplication.tempSNSLoginInfo.put("birth_year", birthYear);
        MBApplication.tempSNSLoginInfo.put("phone", phone);

        finishAction = action;
        AutoLoginRequest request = new AutoLoginRequest(activity, "", "", type, id, email, name, age, gender,
                checkEmail, birthYear, phone, from);
        request.setSaveLogin(true);
        request.setListener(this);
        request.request();
    }

    @Override
    public void onSuccess(ApiRequest request, JSONObject response) {
        runFinishAction();
        JSONObject header = response == null ? null : response.optJSONObject("header");
        int code = header == null ? 0 : header.optInt("code");

        if (code == StatusCodeType.DEVICE_LIMIT_EXCEED.getStatusCode()) {
            showDeviceChoice(response.optJSONArray("devices"));
            return;
        }
        if (activity instanceof ResponseListener) {
            ((ResponseListener) activity).onSuccess(request, response);
        } else {
            AutoLoginUtil.execDefaultAutoLoginAction(activity, request, response, null);
        }
        if (code == StatusCodeType.SUCCESS.getStatusCode() && MBApplication.currentUser.isLogin()) {
            JSONObject user = response.optJSONObject("user");
            if (user != null && !user.optBoolean("terms_agreement") && isTermsPromptDue()) {
                activity.startActivity(new Intent(activity, TermsAgreementActivity.class));
            }
        }
    }

    @Override
    public void onFailure(ApiRequest request, int errorCode) {
        runFinishAction();
        if (activity instanceof ResponseListener) {
            ((ResponseListener) activity).onFailure(request, errorCode);
        }
    }

    private void runFinishAction() {
        if (finishAction != null) {
            Action action = finishAction;
            finishAction = null;
            action.execute();
        }
    }

    /**
     * The terms screen is shown after an SNS login until the user agrees; "later" there pauses it for
     * 30 days (MBApplication.getSNSTermAgreeDate).
     */
    private static boolean isTermsPromptDue() {
        String date = MBApplication.getSNSTermAgreeDate();
        if (TextUtils.isEmpty(date)) return true;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
            long days = TimeUnit.MILLISECONDS.toDays(
                    format.parse(IxvoTorUtil.getTodayDate()).getTime() - format.parse(date).getTime());
            return days >= TERMS_PROMPT_PAUSE_DAYS;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Lists the account's devices in an action sheet; the screen replaces the picked one.
     */
    private void showDeviceChoice(JSONArray list) {
        devices.clear();
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            if (item == null) continue;
            devices.add(new Device(item.optInt("did"), item.optString("name")));
            names.add(item.optString("name"));
        }
        MBApplication.actionSheetContext = activity;
        Intent intent = new Intent(activity, ArrayActionSheetACT.class);
        intent.putExtra("title", activity.getString(R.string.device_limit_choice_text));
        intent.putStringArrayListExtra("items", names);
        intent.putExtra("requestCode", REQUEST_CODE_DEVICE);
        activity.startActivity(intent);
    }
}
