/*
 * The app server stand-in's main-screen endpoints (the renewal API of MainRepository and the main
 * popups of ReqMainPopupEvent): the home sections, computed from the catalogue, the "main" part
 * of the data file and the calling user's library, wish list and last read volume; the user's
 * info and favourite-genre state.
 */
package appserver;

import com.ixvotor.core.config.ApiEndpoints;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import appserver.AppServer.Call;
import appserver.AppState.Book;
import appserver.AppState.Owned;
import appserver.AppState.User;

class MainEndpoints {
    private static final String MAIN = "/api/v2/main";
    private static final String USER = "/api/v2/user";
    private static final int MAIN_NEED_TO_LOGIN = 4010001;

    /** Each user's favourite genres (codes of the data file's genres). */
    private final Map<String, Set<String>> favoriteGenres = new HashMap<>();
    /** The users who do not want to be asked for favourite genres. */
    private final Set<String> genrePopupRejected = new HashSet<>();
    private final AppState state;

    private MainEndpoints(AppState state) {
        this.state = state;
    }

    static void register(AppServer server) {
        MainEndpoints main = new MainEndpoints(server.state);
        server.route(MAIN + "/text_banners", call -> AppServer.ok().put("textBanners", main.data().getJSONArray("text_banners")));
        server.route(MAIN + "/banners", main::banners);
        server.route(MAIN + "/quick_links", call -> AppServer.ok().put("quickLinks", main.data().getJSONArray("quick_links")));
        server.route(MAIN + "/contents", main::contents);
        server.route(MAIN + "/ranking", main::ranking);
        server.route(MAIN + "/themes", main::themes);
        server.route(MAIN + "/recommended_keywords", call -> main.keywords());
        server.route(MAIN + "/recommended_volumes", main::recommendedVolumes);
        server.route(USER + "/favorite_genre/exists", main::favoriteGenreExists);
        server.route(USER + "/favorite_genre/list", main::favoriteGenreList);
        server.route(USER + "/favorite_genre/setting", main::favoriteGenreSetting);
        server.route(USER + "/favorite_genre/rejection", main::favoriteGenreRejection);
        server.route(USER + "/info", main::userInfo);
        server.route(USER + "/reset_pwd_exp", main::resetPwdExp);
        server.route(ApiEndpoints.MAIN_POPUP, call -> main.popups());
        server.route(ApiEndpoints.MAIN_POPUP_V2, call -> main.popups());
    }

    private JSONObject data() throws JSONException {
        return state.data.getJSONObject("main");
    }

    /** The banners of the "type" parameter: main or mini. */
    private JSONObject banners(Call call) throws JSONException {
        JSONArray all = data().getJSONArray("banners");
        JSONArray banners = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("type").equals(call.param("type"))) {
                banners.put(all.getJSONObject(i));
            }
        }
        return AppServer.ok().put("banners", banners);
    }

    /** A list of the "type" parameter; the user's own lists are empty without a user. */
    private JSONObject contents(Call call) throws JSONException {
        User user = call.user();
        JSONArray contents = new JSONArray();
        switch (call.param("type")) {
            case "recent":
                if (user != null) {
                    for (String pid : readPids(user)) {
                        contents.put(content(state.books.get(pid), 0, lastVolume(user, pid)));
                    }
                }
                break;
            case "updated":
                if (user != null) {
                    for (String pid : user.wish) {
                        Book book = state.books.get(pid);
                        if (book != null && book.volumes.get(book.volumes.size() - 1) > lastVolume(user, pid)) {
                            contents.put(content(book, 0, 0));
                        }
                    }
                }
                break;
            case "favorite_authors":
                if (user != null) {
                    Set<String> known = new HashSet<>(user.wish);
                    known.addAll(readPids(user));
                    Set<String> authors = new HashSet<>();
                    for (String pid : known) {
                        authors.add(raw(pid).optString("author"));
                    }
                    for (Book book : state.books.values()) {
                        if (!known.contains(book.pid) && authors.contains(raw(book.pid).optString("author"))) {
                            contents.put(content(book, 0, 0));
                        }
                    }
                }
                break;
            case "wait_free":
                putCoupon(contents, "WAIT_FOR_FREE");
                break;
            case "gift":
                putCoupon(contents, "GIFT");
                break;
            case "jumping_pass":
                putCoupon(contents, "JUMPING_PASS");
                break;
            default:
                return AppServer.reply(4000001, "type: " + call.param("type"));
        }
        return AppServer.ok().put("contents", contents);
    }

    /**
     * Each menu's books by how many users own a volume of them, and the menu the user read last.
     */
    private JSONObject ranking(Call call) throws JSONException {
        User user = call.user();
        Book last = user == null || user.lastPid == null ? null : state.books.get(user.lastPid);
        JSONObject reply = AppServer.ok().put("lastReadContentType", last == null ? "" : last.menu);
        String[][] menus = {{"T", "webtoons"}, {"C", "comics"}, {"E", "novels"}};
        for (String[] menu : menus) {
            List<Book> books = new ArrayList<>();
            for (Book book : state.books.values()) {
                if (book.menu.equals(menu[0])) {
                    books.add(book);
                }
            }
            books.sort((a, b) -> readers(b) != readers(a) ? readers(b) - readers(a) : a.pid.compareTo(b.pid));
            JSONArray list = new JSONArray();
            for (int i = 0; i < books.size(); i++) {
                list.put(content(books.get(i), i + 1, 0));
            }
            reply.put(menu[1], list);
        }
        return reply;
    }

    /** The themes of the data file, each with the books of its menu. */
    private JSONObject themes(Call call) throws JSONException {
        JSONArray themes = new JSONArray();
        JSONArray list = data().getJSONArray("themes");
        for (int i = 0; i < list.length(); i++) {
            JSONObject theme = new JSONObject(list.getJSONObject(i).toString());
            JSONArray contents = new JSONArray();
            for (Book book : state.books.values()) {
                if (book.menu.equals(theme.getString("contentType"))) {
                    contents.put(content(book, 0, 0));
                }
            }
            themes.put(theme.put("contents", contents));
        }
        return AppServer.ok().put("themes", themes);
    }

    /** One keyword group per menu: its genres. */
    private JSONObject keywords() throws JSONException {
        JSONArray groups = new JSONArray();
        JSONObject menus = state.data.getJSONObject("genres");
        for (Iterator<String> it = menus.keys(); it.hasNext(); ) {
            String menu = it.next();
            JSONArray genres = menus.getJSONArray(menu);
            JSONArray keywords = new JSONArray();
            for (int i = 0; i < genres.length(); i++) {
                keywords.put(new JSONObject().put("id", i + 1).put("title", genres.getJSONObject(i).getString("name")));
            }
            groups.put(new JSONObject().put("id", menu).put("title", menu).put("keywords", keywords));
        }
        return AppServer.ok().put("keywordGroups", groups);
    }

    /** The books the user has read none of (all of them without a user). */
    private JSONObject recommendedVolumes(Call call) throws JSONException {
        User user = call.user();
        Set<String> read = user == null ? new HashSet<>() : readPids(user);
        JSONArray contents = new JSONArray();
        for (Book book : state.books.values()) {
            if (!read.contains(book.pid)) {
                contents.put(content(book, 0, 0));
            }
        }
        return AppServer.ok().put("screenName", "추천 작품").put("contents", contents);
    }

    private JSONObject favoriteGenreExists(Call call) throws JSONException {
        User user = call.user();
        if (user == null) {
            return AppServer.reply(MAIN_NEED_TO_LOGIN, "로그인이 필요합니다.");
        }
        boolean configured = favoriteGenres.containsKey(user.uid);
        return AppServer.ok().put("isConfigured", configured)
                .put("showsPopup", !configured && !genrePopupRejected.contains(user.uid));
    }

    /** Every genre of the data file once, those the user chose selected. */
    private JSONObject favoriteGenreList(Call call) throws JSONException {
        User user = call.user();
        if (user == null) {
            return AppServer.reply(MAIN_NEED_TO_LOGIN, "로그인이 필요합니다.");
        }
        Set<String> chosen = favoriteGenres.containsKey(user.uid) ? favoriteGenres.get(user.uid) : new HashSet<>();
        Set<String> seen = new HashSet<>();
        JSONArray genres = new JSONArray();
        JSONObject menus = state.data.getJSONObject("genres");
        for (Iterator<String> it = menus.keys(); it.hasNext(); ) {
            JSONArray list = menus.getJSONArray(it.next());
            for (int i = 0; i < list.length(); i++) {
                String code = list.getJSONObject(i).getString("code");
                if (seen.add(code)) {
                    genres.put(new JSONObject().put("integratedGenreId", code).put("title", list.getJSONObject(i).getString("name"))
                            .put("isAdult", false).put("isSelected", chosen.contains(code)));
                }
            }
        }
        return AppServer.ok().put("genres", genres);
    }

    /** Keeps the "genres" parameter (codes, comma separated) as the user's favourites; one at least. */
    private JSONObject favoriteGenreSetting(Call call) throws JSONException {
        User user = call.user();
        if (user == null) {
            return AppServer.reply(MAIN_NEED_TO_LOGIN, "로그인이 필요합니다.");
        }
        Set<String> chosen = new LinkedHashSet<>();
        for (String code : call.param("genres").split(",")) {
            if (!code.trim().isEmpty()) {
                chosen.add(code.trim());
            }
        }
        if (chosen.isEmpty()) {
            return AppServer.reply(4000101, "장르를 선택해 주세요.");
        }
        favoriteGenres.put(user.uid, chosen);
        return AppServer.ok();
    }

    private JSONObject favoriteGenreRejection(Call call) throws JSONException {
        User user = call.user();
        if (user == null) {
            return AppServer.reply(MAIN_NEED_TO_LOGIN, "로그인이 필요합니다.");
        }
        genrePopupRejected.add(user.uid);
        return AppServer.ok();
    }

    /** The user's money and the menu's new marks; the join bonus is valid in the month after joining. */
    private JSONObject userInfo(Call call) throws JSONException {
        User user = call.user();
        if (user == null) {
            return AppServer.reply(MAIN_NEED_TO_LOGIN, "로그인이 필요합니다.");
        }
        boolean newMember = user.joinDate.substring(0, 6).compareTo(AppState.now().substring(0, 6)) >= 0;
        JSONObject info = new JSONObject()
                .put("appmoney_a", user.balance)
                .put("appmoney_i", 0)
                .put("bluemoney", 0)
                .put("blueMileage", 0)
                .put("flag_ticket_comic", flatPassesInUse(user, "C"))
                .put("flag_ticket_novel", flatPassesInUse(user, "E"))
                .put("new_alarm", 0)
                .put("new_gift", updatedWishes(user))
                .put("join_bonus", new JSONObject().put("valid", newMember ? 1 : 0))
                .put("firstbill", new JSONObject().put("valid", user.library.isEmpty() ? 1 : 0));
        return AppServer.ok().put("info", info).put("auto_payment_info", new JSONObject().put("is_use", 0));
    }

    /** The user answered the password-change popup: it is not due again. */
    private JSONObject resetPwdExp(Call call) throws JSONException {
        User user = call.user();
        if (user == null) {
            return AppServer.reply(MAIN_NEED_TO_LOGIN, "로그인이 필요합니다.");
        }
        user.passwordPopupDate = AppState.now();
        return AppServer.ok();
    }

    private JSONObject popups() throws JSONException {
        return AppServer.ok().put("popups", data().getJSONArray("popups"));
    }

    private void putCoupon(JSONArray contents, String coupon) throws JSONException {
        for (Book book : state.books.values()) {
            if (coupon.equals(raw(book.pid).optString("coupon"))) {
                contents.put(content(book, 0, 0));
            }
        }
    }

    /** The books the user has volumes of or read, the one read last first. */
    private static Set<String> readPids(User user) {
        Set<String> pids = new LinkedHashSet<>();
        if (user.lastPid != null) {
            pids.add(user.lastPid);
        }
        List<Owned> owned = new ArrayList<>(user.library.values());
        for (int i = owned.size() - 1; i >= 0; i--) {
            pids.add(owned.get(i).pid);
        }
        return pids;
    }

    /** The highest volume of the book the user has or read last, 0 for none. */
    private static int lastVolume(User user, String pid) {
        int vol = pid.equals(user.lastPid) ? user.lastVol : 0;
        for (Owned owned : user.library.values()) {
            if (owned.pid.equals(pid)) {
                vol = Math.max(vol, owned.vol);
            }
        }
        return vol;
    }

    /** The user's flat passes of the menu (C comic, E novel) that have not run out. */
    private static int flatPassesInUse(User user, String menu) {
        int count = 0;
        for (JSONObject pass : user.flatPasses) {
            if (pass.optString("type").equals(menu) && pass.optString("end_date").compareTo(AppState.now()) > 0) {
                count++;
            }
        }
        return count;
    }

    private int updatedWishes(User user) {
        int count = 0;
        for (String pid : user.wish) {
            Book book = state.books.get(pid);
            if (book != null && book.volumes.get(book.volumes.size() - 1) > lastVolume(user, pid)) {
                count++;
            }
        }
        return count;
    }

    private int readers(Book book) {
        int count = 0;
        for (User user : state.users.values()) {
            if (readPids(user).contains(book.pid)) {
                count++;
            }
        }
        return count;
    }

    /** The book's entry in the data file (author and coupon are read from there). */
    private JSONObject raw(String pid) throws JSONException {
        JSONArray books = state.data.getJSONArray("books");
        for (int i = 0; i < books.length(); i++) {
            if (books.getJSONObject(i).getString("pid").equals(pid)) {
                return books.getJSONObject(i);
            }
        }
        return new JSONObject();
    }

    private JSONObject content(Book book, int ranking, int lastVol) throws JSONException {
        JSONObject raw = raw(book.pid);
        JSONObject content = new JSONObject()
                .put("subdir", book.pid)
                .put("contentType", book.menu)
                .put("title", book.title)
                .put("thumbnail", new JSONObject().put("type", "VERTICAL").put("url", book.thumbnail))
                .put("isAdult", book.age >= 19)
                .put("authors", new JSONArray().put(new JSONObject().put("name", raw.optString("author")).put("isWriter", true)))
                .put("genre", new JSONObject().put("main", book.genre))
                .put("coupon", new JSONObject().put("type", raw.optString("coupon")));
        if (ranking > 0) {
            content.put("ranking", ranking);
        }
        if (lastVol > 0) {
            content.put("lastReadVolume", new JSONObject().put("no", lastVol).put("title", lastVol + "화"));
        }
        return content;
    }
}
