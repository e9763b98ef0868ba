/*
 * The app server stand-in's volume endpoints: volume checks, opening a volume (the purchase gate),
 * purchases paid from the user's balance, special price offers, the last read volume and the wish
 * list's updates.
 */
package appserver;

import com.ixvotor.core.config.ApiEndpoints;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URI;

import appserver.AppServer.Call;
import appserver.AppState.Book;
import appserver.AppState.Owned;
import appserver.AppState.User;

class VolumeEndpoints {

    static final int FIRST_VOL_TERMINATED = 201;
    static final int LAST_VOL_TERMINATED = 202;
    static final int VOL_MISS_INFO = 401;
    static final int VOL_NOT_FOUND = 404;
    static final int SHOW_PAYMENT_PAGE = 30204;
    static final int NO_MONEY_NO_PAYMENT_PAGE_SHOWING = 30205;
    static final int NO_MAIN_OR_BL_RECENT_VOL = 400;
    static final int SUCCESS_NO_CONTENT_SERVER = 204;

    static void register(AppServer server) {
        AppState state = server.state;
        server.route(ApiEndpoints.CHECK_VOLUME, call -> check(state, call));
        server.route(ApiEndpoints.VOLUME_MOVE, call -> move(state, call));
        server.route(ApiEndpoints.VOLUME_PURCHASE, call -> purchase(state, call));
        server.route(ApiEndpoints.ALL_VOLUME_PURCHASE, call -> purchaseAll(state, call));
        server.route(ApiEndpoints.TICKET_PURCHASE, call -> purchaseTicket(state, call));
        server.route(ApiEndpoints.SPECIAL_PRICE, call -> specialPrice(state, call));
        server.route(ApiEndpoints.BOOK_INFO, call -> bookInfo(state, call));
        server.route(ApiEndpoints.NEWEST_DATA, call -> newest(state, call));
    }

    /** The nearest volume at or after vol (dir N), or at or before it (dir P). */
    static JSONObject check(AppState state, Call call) throws JSONException {
        int vol = call.intParam("vol", -1);
        String dir = call.param("dir");
        if (call.param("pid").isEmpty() || vol < 0 || !(dir.equals("N") || dir.equals("P"))) {
            return AppServer.reply(VOL_MISS_INFO, "잘못된 요청입니다.");
        }
        Book book = state.books.get(call.param("pid"));
        if (book == null) {
            return AppServer.reply(VOL_NOT_FOUND, "작품 정보가 없습니다.");
        }
        Integer found = null;
        for (int v : book.volumes) {
            if (dir.equals("N") ? v >= vol && (found == null || v < found) : v <= vol && (found == null || v > found)) {
                found = v;
            }
        }
        if (found == null) {
            return dir.equals("N") ? AppServer.reply(LAST_VOL_TERMINATED, "마지막 화입니다.")
                    : AppServer.reply(FIRST_VOL_TERMINATED, "첫 화입니다.");
        }
        return AppServer.ok().put("vol_no", found);
    }

    /**
     * Opens a volume (by pid and vol, or by the order id oid) when it is free or in the user's
     * library; otherwise answers with the purchase panel's data.
     */
    static JSONObject move(AppState state, Call call) throws JSONException {
        User user = call.user();
        if (user == null) {
            return MemberEndpoints.loginNeeded();
        }
        String pid = call.param("pid");
        int vol = call.intParam("vol", -1);
        if (!call.param("oid").isEmpty()) {
            Owned owned = state.order(user, call.param("oid"));
            if (owned == null) {
                return AppServer.reply(VOL_NOT_FOUND, "구매 내역이 없습니다.");
            }
            pid = owned.pid;
            vol = owned.vol;
        }
        Book book = state.books.get(pid);
        if (book == null || !book.hasVolume(vol)) {
            return AppServer.reply(VOL_NOT_FOUND, "작품 정보가 없습니다.");
        }
        Owned owned = user.owned(pid, vol);
        if (owned == null && book.isFree(vol)) {
            owned = state.own(user, book, vol, false);
        }
        if (owned == null) {
            return paymentPanel(state, user, book, vol);
        }
        user.lastPid = pid;
        user.lastVol = vol;
        JSONObject prodData = new JSONObject()
                .put("oid", owned.oid)
                .put("pid", pid)
                .put("vol", vol)
                .put("title", book.title)
                .put("menu", book.menu)
                .put("expired", false)
                .put("rental", owned.rental)
                .put("special_price_pid", book.specialPrice == null ? "" : book.specialPrice.optString("pid"))
                .put("has_prev", book.volumes.indexOf(vol) > 0)
                .put("has_next", book.volumes.indexOf(vol) < book.volumes.size() - 1);
        return AppServer.ok().put("prod_data", prodData);
    }

    private static JSONObject paymentPanel(AppState state, User user, Book book, int vol) throws JSONException {
        int unowned = 0;
        int free = 0;
        for (int v : book.volumes) {
            if (book.isFree(v)) {
                free++;
            } else if (user.owned(book.pid, v) == null) {
                unowned++;
            }
        }
        JSONObject prodInfo = new JSONObject()
                .put("pid", book.pid)
                .put("vol", vol)
                .put("title", book.title)
                .put("volume", vol + "화")
                .put("age", book.age)
                .put("thumbnail", book.thumbnail)
                .put("volume_cnt", book.volumes.size())
                .put("free_rental_cnt", free)
                .put("free_sell_cnt", free)
                .put("rental_price", book.rentalPrice)
                .put("sell_price", book.sellPrice)
                .put("info_term", "대여 7일")
                .put("balance", user.balance);
        JSONArray next = new JSONArray()
                .put(item("대여 " + book.rentalPrice + "코인", "rental", book.rentalPrice, ApiEndpoints.VOLUME_PURCHASE))
                .put(item("소장 " + book.sellPrice + "코인", "sell", book.sellPrice, ApiEndpoints.VOLUME_PURCHASE));
        JSONObject all = item("전권 소장 " + unowned * book.sellPrice + "코인", "sell", unowned * book.sellPrice,
                ApiEndpoints.ALL_VOLUME_PURCHASE);
        all.put("onclick", all.getString("button")).put("sale_price", unowned * book.sellPrice).put("label", "전권 소장");
        JSONObject paymentData = new JSONObject()
                .put("vol_next", new JSONObject().put("title", vol + "화 보기").put("items", next))
                .put("vol_total", new JSONObject().put("title", "전권 " + unowned + "화").put("items", new JSONArray().put(all)));
        JSONArray tickets = new JSONArray();
        JSONArray offered = state.data.getJSONArray("tickets");
        for (int i = 0; i < offered.length(); i++) {
            JSONObject ticket = offered.getJSONObject(i);
            if (ticket.getString("menu").equals(book.menu)) {
                tickets.put(new JSONObject(ticket.toString()).put("onclick", ticket.getString("goods") + " 구매"));
            }
        }
        paymentData.put("is_ticket", tickets.length() > 0)
                .put("is_already_buy", unowned < book.volumes.size() - free);
        if (tickets.length() > 0) {
            paymentData.put("ticket", new JSONObject()
                    .put("title", "이용권")
                    .put("description", "이용권으로 " + vol + "화를 대여합니다.")
                    .put("items", tickets)
                    .put("button", "이용권 구매")
                    .put("url", URI.create(ApiEndpoints.TICKET_PURCHASE).getPath()));
        }
        return AppServer.reply(SHOW_PAYMENT_PAGE, "구매가 필요한 회차입니다.")
                .put("prod_info", prodInfo).put("payment_data", paymentData);
    }

    private static JSONObject item(String button, String volSelected, int price, String url) throws JSONException {
        return new JSONObject()
                .put("button", button)
                .put("vol_selected", volSelected)
                .put("goods", volSelected.equals("rental") ? "R" : "S")
                .put("discount", "0")
                .put("price", price)
                .put("url", URI.create(url).getPath());
    }

    /** One volume, rented or owned as vol_selected says, paid from the balance. */
    static JSONObject purchase(AppState state, Call call) throws JSONException {
        User user = call.user();
        Book book = state.books.get(call.param("pid"));
        int vol = call.intParam("vol", -1);
        if (user == null) {
            return MemberEndpoints.loginNeeded();
        }
        if (book == null || !book.hasVolume(vol)) {
            return AppServer.reply(VOL_NOT_FOUND, "작품 정보가 없습니다.");
        }
        boolean rental = call.param("vol_selected").equals("rental");
        Owned owned = user.owned(book.pid, vol);
        if (owned == null || (owned.rental && !rental)) {
            int price = book.price(rental);
            if (user.balance < price) {
                return noMoney();
            }
            state.spend(user, book.title + " " + vol + "화 " + (rental ? "대여" : "소장"), price);
            owned = state.own(user, book, vol, rental);
        }
        JSONObject result = new JSONObject()
                .put("idx", owned.oid)
                .put("title", book.title + " " + vol + "화를 " + (owned.rental ? "대여" : "소장") + "했습니다.")
                .put("balance", user.balance);
        return AppServer.ok().put("result", result);
    }

    /** Every volume the user does not own yet, paid from the balance. */
    static JSONObject purchaseAll(AppState state, Call call) throws JSONException {
        User user = call.user();
        Book book = state.books.get(call.param("pid"));
        if (user == null) {
            return MemberEndpoints.loginNeeded();
        }
        if (book == null) {
            return AppServer.reply(VOL_NOT_FOUND, "작품 정보가 없습니다.");
        }
        boolean rental = call.param("vol_selected").equals("rental");
        int count = 0;
        for (int v : book.volumes) {
            Owned owned = user.owned(book.pid, v);
            if (!book.isFree(v) && (owned == null || (owned.rental && !rental))) {
                count++;
            }
        }
        int price = count * book.price(rental);
        if (user.balance < price) {
            return noMoney();
        }
        state.spend(user, book.title + " " + count + "화 " + (rental ? "대여" : "소장"), price);
        for (int v : book.volumes) {
            if (!book.isFree(v)) {
                state.own(user, book, v, rental);
            }
        }
        JSONObject result = new JSONObject()
                .put("title", book.title + " " + count + "화를 " + (rental ? "대여" : "소장") + "했습니다.")
                .put("balance", user.balance);
        return AppServer.ok().put("result", result);
    }

    /** A ticket of the data file's "tickets" (by oid), paid from the balance, rents the volume. */
    static JSONObject purchaseTicket(AppState state, Call call) throws JSONException {
        User user = call.user();
        Book book = state.books.get(call.param("pid"));
        int vol = call.intParam("vol", -1);
        if (user == null) {
            return MemberEndpoints.loginNeeded();
        }
        JSONObject ticket = null;
        JSONArray offered = state.data.getJSONArray("tickets");
        for (int i = 0; i < offered.length(); i++) {
            if (offered.getJSONObject(i).getString("oid").equals(call.param("oid"))) {
                ticket = offered.getJSONObject(i);
            }
        }
        if (ticket == null || book == null || !book.hasVolume(vol) || !ticket.getString("menu").equals(book.menu)) {
            return AppServer.reply(VOL_NOT_FOUND, "이용권 정보가 없습니다.");
        }
        if (user.balance < ticket.getInt("amount")) {
            return noMoney();
        }
        state.spend(user, ticket.getString("goods") + " " + book.title + " " + vol + "화", ticket.getInt("amount"));
        state.own(user, book, vol, true);
        JSONObject result = new JSONObject()
                .put("title", ticket.getString("goods") + "으로 " + book.title + " " + vol + "화를 대여했습니다.")
                .put("balance", user.balance);
        return AppServer.ok().put("result", result);
    }

    private static JSONObject noMoney() throws JSONException {
        return AppServer.reply(NO_MONEY_NO_PAYMENT_PAGE_SHOWING, "코인이 부족합니다.\\n충전 후 이용해 주세요.")
                .put("link", "/payment");
    }

    /** The offer of the book the order belongs to, when its special_price matches. */
    static JSONObject specialPrice(AppState state, Call call) throws JSONException {
        User user = call.user();
        Owned owned = user == null ? null : state.order(user, call.param("oid"));
        Book book = owned == null ? null : state.books.get(owned.pid);
        if (book == null || book.specialPrice == null
                || !book.specialPrice.optString("pid").equals(call.param("special_price_pid"))) {
            return AppServer.reply(SUCCESS_NO_CONTENT_SERVER, "");
        }
        return AppServer.ok().put("special_price", book.specialPrice);
    }

    static JSONObject bookInfo(AppState state, Call call) throws JSONException {
        User user = call.user();
        Book book = state.books.get(call.param("pid"));
        if (user == null) {
            return MemberEndpoints.loginNeeded();
        }
        if (book == null || !book.hasVolume(call.intParam("vol", -1))) {
            return AppServer.reply(VOL_NOT_FOUND, "작품 정보가 없습니다.");
        }
        user.lastPid = book.pid;
        user.lastVol = call.intParam("vol", -1);
        return AppServer.ok();
    }

    static JSONObject newest(AppState state, Call call) throws JSONException {
        User user = call.userByUid();
        Book book = user == null || user.lastPid == null ? null : state.books.get(user.lastPid);
        if (book == null || (!book.menu.equals(call.param("section")) && !call.param("section").equals("A"))) {
            return AppServer.reply(NO_MAIN_OR_BL_RECENT_VOL, "최근 본 작품이 없습니다.");
        }
        JSONObject prodInfo = new JSONObject()
                .put("subdir", book.pid)
                .put("title", book.title)
                .put("vol", user.lastVol)
                .put("vol_name", user.lastVol + "화")
                .put("section", book.menu)
                .put("thumb_url", book.thumbnail)
                .put("detail_url", "/detail?pid=" + book.pid);
        return AppServer.ok().put("prod_info", prodInfo);
    }
}
