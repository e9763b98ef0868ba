/*
 * The app server stand-in's user endpoints: join, login (id and password, or SNS id), device
 * replacement, status, consents, join reward, SNS connections, install reports.
 */
package appserver;

import com.ixvotor.core.config.ApiEndpoints;
import com.ixvotor.core.config.UrlConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import appserver.AppServer.Call;
import appserver.AppState.User;

class MemberEndpoints {

    static final int NO_MATCH_ACCOUNT = 901;
    static final int SAME_EMAIL_ACCOUNT_ALREADY_EXIST = 900;
    static final int DEVICE_LIMIT_EXCEED = 10100;
    static final int NO_AUTH_LOGIN_NEEDED = 403;
    static final int JOIN_REWARD_DAYS = 30;

    /** The reply to a call that needs a logged-in user and has none. */
    static JSONObject loginNeeded() throws JSONException {
        return AppServer.reply(NO_AUTH_LOGIN_NEEDED, "로그인이 필요합니다.");
    }

    static void register(AppServer server) {
        AppState state = server.state;
        server.route(UrlConfig.URL_JOIN, call -> join(state, call));
        server.route(ApiEndpoints.AUTO_LOGIN, call -> login(state, call));
        server.route(ApiEndpoints.DEVICE, call -> device(state, call));
        server.route(ApiEndpoints.USER_STATUS, call -> status(call));
        server.route(ApiEndpoints.PASSWORD_POPUP, call -> passwordPopup(call));
        server.route(ApiEndpoints.CONSENT, call -> consent(call));
        server.route(ApiEndpoints.JOIN_REWARD, call -> joinReward(call));
        server.route(ApiEndpoints.SNS_CONNECTED, call -> snsConnected(call));
        server.route(ApiEndpoints.INSTALLED_APPS, call -> install(state, call));
    }

    /** The join form: a new id-and-password user, logged in on this device. */
    static JSONObject join(AppState state, Call call) throws JSONException {
        String userid = call.param("userid");
        if (userid.isEmpty() || call.param("password").isEmpty()) {
            return AppServer.reply(501, "아이디와 비밀번호를 입력해 주세요.");
        }
        if (state.users.containsKey(userid)) {
            return AppServer.reply(SAME_EMAIL_ACCOUNT_ALREADY_EXIST, "이미 가입된 아이디입니다.");
        }
        User user = new User(userid, "M");
        user.password = call.param("password");
        user.name = call.param("name");
        user.email = call.param("email");
        user.termsAgreement = "Y".equals(call.param("terms"));
        state.join(user);
        return login(state, user, call);
    }

    /**
     * By SNS id when one is given (an SNS id the server does not know joins), else by id and
     * password.
     */
    static JSONObject login(AppState state, Call call) throws JSONException {
        String snsid = call.param("snsid");
        String type = call.param("login_type");
        User user;
        if (!snsid.isEmpty()) {
            user = state.userBySns(type, snsid);
            if (user == null) {
                user = new User(type + "_" + snsid, type);
                user.name = call.param("name");
                user.email = call.param("email");
                user.gender = call.param("gender");
                user.age = call.intParam("age", 0);
                user.sns.add(new AppState.Sns(type, snsid, user.email));
                state.join(user);
            }
        } else {
            user = state.users.get(call.param("userid"));
            if (user == null || !user.password.equals(call.param("password"))) {
                return AppServer.reply(NO_MATCH_ACCOUNT, "아이디 또는 비밀번호가 일치하지 않습니다.");
            }
        }
        return login(state, user, call);
    }

    /** Starts the user's session; a device beyond the limit gets the device list to replace one. */
    private static JSONObject login(AppState state, User user, Call call) throws JSONException {
        if (!state.registerDevice(user, call.device)) {
            call.startSession(user, true);
            JSONArray devices = new JSONArray();
            for (AppState.Device device : user.devices) {
                devices.put(new JSONObject().put("did", device.did).put("name", device.name));
            }
            return AppServer.reply(DEVICE_LIMIT_EXCEED, "등록 가능한 기기 수를 초과했습니다. 변경할 기기를 선택해 주세요.")
                    .put("devices", devices);
        }
        call.startSession(user, false);
        return AppServer.ok().put("user", user.toJson());
    }

    /** This device takes the place of device did; the waiting session becomes a login. */
    static JSONObject device(AppState state, Call call) throws JSONException {
        AppState.Session session = call.session();
        if (session == null) {
            return loginNeeded();
        }
        if (session.user.device(call.device) == null
                && !state.replaceDevice(session.user, call.intParam("did", -1), call.device)) {
            return AppServer.reply(404, "등록된 기기가 아닙니다.");
        }
        session.pendingDevice = false;
        return AppServer.ok().put("user", session.user.toJson());
    }

    static JSONObject status(Call call) throws JSONException {
        User user = call.userByUid();
        if (user == null) {
            return AppServer.reply(NO_MATCH_ACCOUNT, "회원 정보가 없습니다.");
        }
        boolean adultView = user.adult && call.intParam("age_limit", 15) >= 19;
        return AppServer.ok().put("user", user.toJson()).put("adult_view", adultView);
    }

    static JSONObject passwordPopup(Call call) throws JSONException {
        User user = call.user();
        if (user == null) {
            return loginNeeded();
        }
        user.passwordPopupDate = AppState.now();
        return AppServer.ok();
    }

    /** The terms screen's answer: the terms are agreed, e-mail notices as opyn says. */
    static JSONObject consent(Call call) throws JSONException {
        User user = call.user();
        if (user == null) {
            return loginNeeded();
        }
        user.termsAgreement = true;
        user.emailConsent = "Y".equals(call.param("opyn")) ? "Y" : "N";
        return AppServer.ok().put("opyn", user.emailConsent);
    }

    /** Available while the join is less than 30 days ago. */
    static JSONObject joinReward(Call call) throws JSONException {
        User user = call.user();
        if (user == null) {
            return loginNeeded();
        }
        boolean available;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
            Calendar end = Calendar.getInstance();
            end.setTime(format.parse(user.joinDate));
            end.add(Calendar.DAY_OF_MONTH, JOIN_REWARD_DAYS);
            available = Calendar.getInstance().before(end);
        } catch (ParseException e) {
            available = false;
        }
        return AppServer.ok().put("available", available).put("join_date", user.joinDate)
                .put("add_exp_day", JOIN_REWARD_DAYS);
    }

    static JSONObject snsConnected(Call call) throws JSONException {
        User user = call.userByUid();
        if (user == null) {
            return AppServer.reply(NO_MATCH_ACCOUNT, "회원 정보가 없습니다.");
        }
        JSONArray list = new JSONArray();
        for (AppState.Sns sns : user.sns) {
            list.put(new JSONObject().put("type", sns.type).put("isConnected", "true")
                    .put("snsId", sns.snsid).put("email", sns.email));
        }
        return AppServer.ok().put("snsList", list);
    }

    static JSONObject install(AppState state, Call call) throws JSONException {
        state.installs.add(call.device + "/" + call.param("package") + "/" + call.param("version"));
        return AppServer.ok();
    }
}
