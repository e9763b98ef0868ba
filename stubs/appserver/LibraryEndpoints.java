/*
 * The app server stand-in's library (보관함) endpoints, computed from the calling user's library:
 * the works on the shelf of a section in the asked order, the volumes of one work, taking works off
 * the shelf; and the covers of works and volumes (under /thumb/).
 */
package appserver;

import com.ixvotor.core.config.ApiEndpoints;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import appserver.AppServer.Call;
import appserver.AppState.Book;
import appserver.AppState.Owned;
import appserver.AppState.User;

class LibraryEndpoints {

    static final String THUMB_PATH = "/thumb/";

    static void register(AppServer server) {
        AppState state = server.state;
        String host = server.url();
        server.route(ApiEndpoints.LIBRARY_LIST, call -> list(state, host, call));
        server.route(ApiEndpoints.LIBRARY_VOLUME_LIST, call -> volumes(state, host, call));
        server.route(ApiEndpoints.LIBRARY_REMOVE, call -> remove(state, call));
        server.handle(THUMB_PATH, LibraryEndpoints::cover);
    }

    /**
     * GET /thumb/{pid}.png (a work's cover) or /thumb/{pid}/{vol}.png (a volume's): a plain image of
     * one colour, a different one for each cover.
     */
    private static void cover(HttpExchange exchange) throws IOException {
        try {
            float hue = (exchange.getRequestURI().getPath().hashCode() & 0xff) / 255f;
            AppServer.send(exchange, 200, "image/png", AppServer.plainImage(120, 168, hue, "png"));
        } finally {
            exchange.close();
        }
    }

    /**
     * The works of section (w, c, n; a or none: all) the user has volumes of, ordered by sort
     * (buy, title, author, date, expire), with the host of their covers.
     */
    static JSONObject list(AppState state, String host, Call call) throws JSONException {
        User user = call.user();
        if (user == null) {
            return MemberEndpoints.loginNeeded();
        }
        String section = call.param("section");
        List<JSONObject> items = new ArrayList<>();
        for (Map.Entry<String, List<Owned>> work : works(user).entrySet()) {
            Book book = state.books.get(work.getKey());
            if (book != null && (section.isEmpty() || section.equalsIgnoreCase("a") || section.equalsIgnoreCase(section(book)))) {
                items.add(item(state, host, user, book, work.getValue()));
            }
        }
        Collections.sort(items, order(call.param("sort")));
        return AppServer.ok().put("thumbnail_host", host).put("list", new JSONArray(items));
    }

    /** The user's volumes of work pid, newest first (sort new) or first first, and the work's data. */
    static JSONObject volumes(AppState state, String host, Call call) throws JSONException {
        User user = call.user();
        if (user == null) {
            return MemberEndpoints.loginNeeded();
        }
        Book book = state.books.get(call.param("pid"));
        List<Owned> owned = book == null ? null : works(user).get(book.pid);
        if (owned == null) {
            return AppServer.reply(VolumeEndpoints.VOL_NOT_FOUND, "보관함에 없는 작품입니다.");
        }
        List<Owned> sorted = new ArrayList<>(owned);
        final boolean newest = !call.param("sort").equals("first");
        Collections.sort(sorted, new Comparator<Owned>() {
            @Override
            public int compare(Owned a, Owned b) {
                return newest ? Integer.compare(b.vol, a.vol) : Integer.compare(a.vol, b.vol);
            }
        });
        int fileVersion = catalogue(state, book.pid).optInt("file_version", 1);
        JSONArray list = new JSONArray();
        for (Owned o : sorted) {
            list.put(new JSONObject()
                    .put("oid", o.oid)
                    .put("vol_no", o.vol)
                    .put("title", o.vol + unit(book))
                    .put("is_free", book.isFree(o.vol))
                    .put("is_expire", o.expired())
                    .put("s_date", date(o.time))
                    .put("e_date", o.rental ? date(o.time + Owned.RENTAL_MS) : "")
                    .put("file_version", fileVersion)
                    .put("has_prev", book.volumes.indexOf(o.vol) > 0)
                    .put("has_next", book.volumes.indexOf(o.vol) < book.volumes.size() - 1));
        }
        Owned recent = user.lastPid != null && user.lastPid.equals(book.pid) ? user.library.get(book.pid + "/" + user.lastVol) : null;
        JSONObject prodInfo = new JSONObject()
                .put("pid", book.pid)
                .put("title", book.title)
                .put("unit", unit(book))
                .put("detail_url", detailUrl(host, book))
                .put("recent_vol", recent == null ? 0 : recent.vol)
                .put("recent_vol_title", recent == null ? "" : recent.vol + unit(book))
                .put("recent_vol_is_free", recent != null && book.isFree(recent.vol))
                .put("recent_vol_expire", recent != null && recent.expired());
        return AppServer.ok().put("prod_info", prodInfo).put("list", list);
    }

    /**
     * Takes the works pids (comma-separated) off the user's shelf, or only their volumes with the
     * order ids oids; answers with the works taken off or touched.
     */
    static JSONObject remove(AppState state, Call call) throws JSONException {
        User user = call.user();
        if (user == null) {
            return MemberEndpoints.loginNeeded();
        }
        List<String> oids = call.param("oids").isEmpty() ? null : Arrays.asList(call.param("oids").split(","));
        List<String> removed = new ArrayList<>();
        for (String pid : call.param("pids").split(",")) {
            boolean found = false;
            for (Iterator<Owned> it = user.library.values().iterator(); it.hasNext(); ) {
                Owned owned = it.next();
                if (owned.pid.equals(pid.trim()) && (oids == null || oids.contains(owned.oid))) {
                    it.remove();
                    found = true;
                }
            }
            if (found) {
                removed.add(pid.trim());
            }
        }
        return AppServer.ok().put("pids", String.join(",", removed));
    }

    /** The user's volumes by work, works in the order they came into the library. */
    private static Map<String, List<Owned>> works(User user) {
        Map<String, List<Owned>> works = new LinkedHashMap<>();
        for (Owned owned : user.library.values()) {
            List<Owned> list = works.get(owned.pid);
            if (list == null) {
                list = new ArrayList<>();
                works.put(owned.pid, list);
            }
            list.add(owned);
        }
        return works;
    }

    private static JSONObject item(AppState state, String host, User user, Book book, List<Owned> owned) throws JSONException {
        long bought = 0;
        long rentalEnd = 0;
        boolean isOwned = false;
        boolean allExpired = true;
        for (Owned o : owned) {
            bought = Math.max(bought, o.time);
            if (o.rental) {
                rentalEnd = Math.max(rentalEnd, o.time + Owned.RENTAL_MS);
            } else {
                isOwned = true;
            }
            allExpired &= o.expired();
        }
        JSONObject catalogue = catalogue(state, book.pid);
        boolean recent = book.pid.equals(user.lastPid);
        return new JSONObject()
                .put("pid", book.pid)
                .put("mid", book.genre)
                .put("title", book.title)
                .put("prod_menu", book.menu)
                .put("section", section(book))
                .put("genre", genreName(state, book.genre))
                .put("author", catalogue.optString("author"))
                .put("unit", unit(book))
                .put("s_date", date(bought))
                .put("e_date", isOwned ? "" : date(rentalEnd))
                .put("u_date", catalogue.optString("updated"))
                .put("is_owned", isOwned)
                .put("is_expire", allExpired)
                .put("vol_count", owned.size())
                .put("detail_url", detailUrl(host, book))
                .put("recent_vol", recent ? user.lastVol : 0)
                .put("recent_vol_title", recent ? user.lastVol + unit(book) : "");
    }

    private static Comparator<JSONObject> order(String sort) {
        final String key;
        final boolean descending;
        switch (sort) {
            case "title":
                key = "title";
                descending = false;
                break;
            case "author":
                key = "author";
                descending = false;
                break;
            case "date":
                key = "u_date";
                descending = true;
                break;
            case "expire":
                key = "e_date";
                descending = false;
                break;
            default:
                key = "s_date";
                descending = true;
                break;
        }
        return new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                String x = a.optString(key);
                String y = b.optString(key);
                if (key.equals("e_date") && (x.isEmpty() || y.isEmpty())) {
                    return x.isEmpty() ? (y.isEmpty() ? 0 : 1) : -1;
                }
                return descending ? y.compareTo(x) : x.compareTo(y);
            }
        };
    }

    /** The book's entry in the data file (author, update date, file version). */
    private static JSONObject catalogue(AppState state, String pid) throws JSONException {
        JSONArray books = state.data.getJSONArray("books");
        for (int i = 0; i < books.length(); i++) {
            if (books.getJSONObject(i).getString("pid").equals(pid)) {
                return books.getJSONObject(i);
            }
        }
        return new JSONObject();
    }

    private static String genreName(AppState state, String code) throws JSONException {
        JSONObject menus = state.data.getJSONObject("genres");
        for (Iterator<String> it = menus.keys(); it.hasNext(); ) {
            JSONArray genres = menus.getJSONArray(it.next());
            for (int i = 0; i < genres.length(); i++) {
                if (genres.getJSONObject(i).getString("code").equals(code)) {
                    return genres.getJSONObject(i).getString("name");
                }
            }
        }
        return "";
    }

    /** The library section of a book: w webtoon, c comic, n novel. */
    private static String section(Book book) {
        return book.menu.equals("T") ? "w" : book.menu.equals("E") ? "n" : "c";
    }

    private static String unit(Book book) {
        return book.menu.equals("T") ? "화" : "권";
    }

    private static String detailUrl(String host, Book book) {
        return host + "/detail?pid=" + book.pid;
    }

    private static String date(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }
}
