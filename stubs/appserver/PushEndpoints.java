/*
 * The app server stand-in's push endpoints: each device's push token and its push settings.
 */
package appserver;

import com.ixvotor.core.config.ApiEndpoints;

import org.json.JSONException;
import org.json.JSONObject;

import appserver.AppServer.Call;

class PushEndpoints {

    static void register(AppServer server) {
        AppState state = server.state;
        server.route(ApiEndpoints.PUSH_TOKEN, call -> token(state, call));
        server.route(ApiEndpoints.PUSH_CONFIG, call -> config(push(state, call)));
        server.route(ApiEndpoints.SET_PUSH_CONFIG, call -> setConfig(state, call));
    }

    private static AppState.Push push(AppState state, Call call) {
        AppState.Push push = state.push.get(call.device);
        if (push == null) {
            push = new AppState.Push();
            state.push.put(call.device, push);
        }
        return push;
    }

    static JSONObject token(AppState state, Call call) throws JSONException {
        if (call.param("token").isEmpty()) {
            return AppServer.reply(400, "토큰이 없습니다.");
        }
        AppState.Push push = push(state, call);
        push.token = call.param("token");
        return AppServer.ok();
    }

    static JSONObject config(AppState.Push push) throws JSONException {
        return AppServer.ok().put("push_yn", push.push ? "Y" : "N").put("night_yn", push.night ? "Y" : "N")
                .put("token", push.token);
    }

    static JSONObject setConfig(AppState state, Call call) throws JSONException {
        if (!call.param("push_yn").matches("[YN]") || !call.param("night_yn").matches("[YN]")) {
            return AppServer.reply(400, "잘못된 요청입니다.");
        }
        AppState.Push push = push(state, call);
        push.push = call.param("push_yn").equals("Y");
        push.night = call.param("night_yn").equals("Y");
        return config(push);
    }
}
