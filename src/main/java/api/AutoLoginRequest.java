package api;

import android.content.Context;

import com.ixvotor.core.config.ApiEndpoints;

/**
 * Log-in of a saved or new user, by id and password or by SNS id; an SNS id the server
 * does not know joins. The reply's "user" describes the user; the server keeps the session in a
 * cookie.
 */
public class AutoLoginRequest extends ApiRequest {

    public String userid;
    public String password;
    public String loginType;
    public String snsid;
    public String email;
    public String name;
    public String reqEmail;
    public String reqLoginType;
    public String reqPhone;

    public AutoLoginRequest(Context context, String userid, String password, String loginType, String snsid,
                            String email, String name, String age, String gender, String phone, String from) {
        this(context, userid, password, loginType, snsid, email, name, age, gender, "", "", phone, from);
    }

    public AutoLoginRequest(Context context, String userid, String password, String loginType, String snsid,
                            String email, String name, String age, String gender, String checkEmail,
                            String birthYear, String phone, String from) {
        super(context, ApiEndpoints.AUTO_LOGIN);
        this.userid = userid;
        this.password = password;
        this.loginType = loginType;
        this.reqLoginType = loginType;
        this.snsid = snsid;
        this.email = email;
        this.reqEmail = email;
        this.name = name;
        this.reqPhone = phone;

        addParam("userid", userid);
        addParam("password", password);
        addParam("login_type", loginType);
        addParam("snsid", snsid);
        addParam("email", email);
        addParam("name", name);
        addParam("age", age);
        addParam("gender", gender);
        addParam("check_email", checkEmail);
        addParam("birth_year", birthYear);
        addParam("phone", phone);
        addParam("from", from);
    }

    /**
     * Keeps the user logged in on this device beyond the session.
     */
    public void setSaveLogin(boolean saveLogin) {
        addParam("save_login", saveLogin ? "Y" : "N");
    }
}
