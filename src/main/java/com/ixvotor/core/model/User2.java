package com.ixvotor.core.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import crypto.CipherUtil;

/**
 * The signed-in user as the app keeps it (pf_current_user). Login types: "K" Kakao, "N" Naver,
 * "F" Facebook, "G" Google, anything else the app's own id/e-mail login; the requested type is the
 * one the user chose on the login screen. The e-mail and the password are stored encrypted
 * (CipherUtil) under the keys the Flutter side reads too ("email", "userPassword", "loginType",
 * "snsid", "adult", "userIdMd5").
 */
public class User2 extends JsonSerializable {
    private static final String KEY_EMAIL = "key_user_emailID";
    private static final String KEY_PASSWORD = "key_userPassword";

    private boolean login;
    private String userId = "";
    private String userPassword = "";
    private String uid_md5 = "";
    private String loginType = "";
    private String reqLoginType = "";
    private String reqEmail = "";
    private String reqPhone = "";
    private String email = "";
    private String name = "";
    private String snsid = "";
    private boolean adult;
    private boolean confirmReal;
    private boolean termsAgreement;
    private int userAge;
    private String userGender = "";
    private boolean saveId = true;
    private boolean signUpFromMain;

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = nonNull(userId);
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = nonNull(userPassword);
    }

    public String getUid_md5() {
        return uid_md5;
    }

    public void setUid_MD5(String uid_md5) {
        this.uid_md5 = nonNull(uid_md5);
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = nonNull(loginType);
    }

    public String getReqLoginType() {
        return reqLoginType;
    }

    public void setReqLoginType(String reqLoginType) {
        this.reqLoginType = nonNull(reqLoginType);
    }

    public String getReqEmail() {
        return reqEmail;
    }

    public void setReqEmail(String reqEmail) {
        this.reqEmail = nonNull(reqEmail);
    }

    public String getReqPhone() {
        return reqPhone;
    }

    public void setReqPhone(String reqPhone) {
        this.reqPhone = nonNull(reqPhone);
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = nonNull(email);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = nonNull(name);
    }

    public String getSnsid() {
        return snsid;
    }

    public void setSnsid(String snsid) {
        this.snsid = nonNull(snsid);
    }

    public boolean isAdult() {
        return adult;
    }

    public void setAdult(boolean adult) {
        this.adult = adult;
    }

    public boolean isConfirmReal() {
        return confirmReal;
    }

    public void setConfirmReal(boolean confirmReal) {
        this.confirmReal = confirmReal;
    }

    public void setTermsAgreement(boolean termsAgreement) {
        this.termsAgreement = termsAgreement;
    }

    public int getUserAge() {
        return userAge;
    }

    public void setUserAge(int userAge) {
        this.userAge = userAge;
    }

    public String getUserGender() {
        return userGender;
    }

    public void setUserGender(String userGender) {
        this.userGender = nonNull(userGender);
    }

    public boolean isSaveId() {
        return saveId;
    }

    public boolean isSignUpFromMain() {
        return signUpFromMain;
    }

    public void setSignUpFromMain(boolean signUpFromMain) {
        this.signUpFromMain = signUpFromMain;
    }

    /** Signed in with an e-mail account through Kakao. */
    public boolean isKakaoEmailAccount() {
        return "K".equals(reqLoginType);
    }

    /** Signed in with an e-mail account through Google. */
    public boolean isGoogleEmailAccount() {
        return "G".equals(reqLoginType);
    }

    /** Signed in with an e-mail account through Facebook. */
    public boolean isFacebookEmailAccount() {
        return "F".equals(reqLoginType);
    }

    public boolean isFacebookAccount() {
        return "F".equals(loginType) || isFacebookEmailAccount();
    }

    public boolean isNaverAccount() {
        return "N".equals(loginType) || "N".equals(reqLoginType);
    }

    @Override
    public void fromJSON(JSONObject json) {
        login = json.optBoolean("login");
        userId = json.optString("userId", "");
        userPassword = decrypt(json.optString("userPassword", ""), KEY_PASSWORD);
        uid_md5 = json.optString("userIdMd5", "");
        loginType = json.optString("loginType", "");
        reqLoginType = json.optString("reqLoginType", "");
        reqEmail = json.optString("reqEmail", "");
        reqPhone = json.optString("reqPhone", "");
        email = decrypt(json.optString("email", ""), KEY_EMAIL);
        name = json.optString("name", "");
        snsid = json.optString("snsid", "");
        adult = json.optBoolean("adult");
        confirmReal = json.optBoolean("confirmReal");
        termsAgreement = json.optBoolean("termsAgreement");
        userAge = json.optInt("userAge");
        userGender = json.optString("userGender", "");
        saveId = json.optBoolean("saveId", true);
        signUpFromMain = json.optBoolean("signUpFromMain");
    }

    @Override
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("login", login);
            json.put("userId", userId);
            json.put("userPassword", encrypt(userPassword, KEY_PASSWORD));
            json.put("userIdMd5", uid_md5);
            json.put("loginType", loginType);
            json.put("reqLoginType", reqLoginType);
            json.put("reqEmail", reqEmail);
            json.put("reqPhone", reqPhone);
            json.put("email", encrypt(email, KEY_EMAIL));
            json.put("name", name);
            json.put("snsid", snsid);
            json.put("adult", adult);
            json.put("confirmReal", confirmReal);
            json.put("termsAgreement", termsAgreement);
            json.put("userAge", userAge);
            json.put("userGender", userGender);
            json.put("saveId", saveId);
            json.put("signUpFromMain", signUpFromMain);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    private static String encrypt(String value, String key) {
        return TextUtils.isEmpty(value) ? "" : CipherUtil.encrypt(value, key);
    }

    private static String decrypt(String value, String key) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        String plain = CipherUtil.decrypt(value, key);
        return plain == null ? "" : plain;
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
