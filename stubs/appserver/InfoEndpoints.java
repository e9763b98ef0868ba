/*
 * The app server stand-in's start-up endpoints: genres of each menu, version info, in-app products.
 */
package appserver;

import com.ixvotor.core.config.ApiEndpoints;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;


class InfoEndpoints {

    static void register(AppServer server) {
        AppState state = server.state;
        server.route(ApiEndpoints.GENRE, call -> genres(state));
        server.route(ApiEndpoints.VERSION_INFO, call -> version(state));
        server.route(ApiEndpoints.IAP_PRODUCTS, call -> products(state, call));
    }

    /** Each menu's genres, with how many books of the catalogue are in each. */
    static JSONObject genres(AppState state) throws JSONException {
        JSONObject reply = AppServer.ok();
        JSONObject menus = state.data.getJSONObject("genres");
        for (Iterator<String> it = menus.keys(); it.hasNext(); ) {
            String menu = it.next();
            JSONArray genres = menus.getJSONArray(menu);
            JSONArray list = new JSONArray();
            for (int i = 0; i < genres.length(); i++) {
                JSONObject genre = genres.getJSONObject(i);
                int count = 0;
                for (AppState.Book book : state.books.values()) {
                    if (book.genre.equals(genre.getString("code"))) {
                        count++;
                    }
                }
                list.put(new JSONObject(genre.toString()).put("count", count));
            }
            reply.put(menu, list);
        }
        return reply;
    }

    static JSONObject version(AppState state) throws JSONException {
        JSONObject version = state.data.getJSONObject("version");
        return AppServer.ok()
                .put("version_info", version.getJSONObject("version_info"))
                .put("push_info", version.getJSONObject("push_info"))
                .put("gift_open", version.getBoolean("gift_open"));
    }

    /** The products on sale, with the calling user's balance (0 without a login). */
    static JSONObject products(AppState state, AppServer.Call call) throws JSONException {
        AppState.User user = call.user();
        return AppServer.ok()
                .put("appmoney", user == null ? 0 : user.balance)
                .put("products", state.data.getJSONArray("products"))
                .put("comic_tickets", state.data.getJSONArray("comic_tickets"))
                .put("novel_tickets", state.data.getJSONArray("novel_tickets"));
    }
}
