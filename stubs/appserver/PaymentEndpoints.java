/*
 * The app server stand-in's payment endpoints: the user's charge, use and flat-pass histories
 * (deleting uses), flat passes paid from the balance, and the web payment pages that charge the
 * balance: the payment page (URL_PAYMENT, product_id) starts a charge of the product; paying by
 * card returns to the app through its link ixvotor_appmoney://act=goPaymentResult^url=(the result
 * page), and the result page completes the charge when card payments are approved (never, unless a
 * test sets AppState.cardPaymentsApproved); paying by bank transfer notes a charge that
 * waits for the deposit, with the account to pay into. No payment service is reached, and Google
 * Play receipts are refused.
 */
package appserver;

import com.ixvotor.core.config.ApiEndpoints;
import com.ixvotor.core.config.UrlConfig;
import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import appserver.AppServer.Call;
import appserver.AppState.User;

class PaymentEndpoints {

    static final String RESULT_PATH = "/payment/appmoney/appmoney_recharge_ini_result.asp";
    static final String BANK_PATH = "/payment/appmoney/bank";
    static final int NO_MONEY = VolumeEndpoints.NO_MONEY_NO_PAYMENT_PAGE_SHOWING;
    static final int NOT_FOUND = 404;
    static final int RECEIPT_REFUSED = 406;
    /** How long a flat pass runs. */
    static final int FLAT_PASS_DAYS = 30;
    /** How long a bank transfer may wait for its deposit. */
    static final int DEPOSIT_DAYS = 3;

    static void register(AppServer server) {
        AppState state = server.state;
        server.route(ApiEndpoints.PAYMENT_DETAILS, call -> details(call));
        server.route(ApiEndpoints.PAYMENT_DETAILS_DELETE, call -> deleteDetails(call));
        server.route(ApiEndpoints.FLAT_TICKET_PURCHASE, call -> purchaseFlatTicket(state, call));
        // Google Play cannot be asked here whether a receipt is real: every receipt is refused.
        server.route(ApiEndpoints.PLAY_STORE_RECEIPT, call -> AppServer.reply(RECEIPT_REFUSED, "구매 영수증을 확인할 수 없습니다."));
        server.handle(URI.create(UrlConfig.URL_PAYMENT).getPath(), exchange -> page(state, exchange));
    }

    /** The history the type names (incoming, outgoing, flatpay), newest first. */
    static JSONObject details(Call call) throws JSONException {
        User user = call.user();
        if (user == null) {
            return MemberEndpoints.loginNeeded();
        }
        List<JSONObject> entries;
        switch (call.param("type")) {
            case "incoming":
                entries = user.charges;
                break;
            case "outgoing":
                entries = user.spending;
                break;
            case "flatpay":
                entries = user.flatPasses;
                break;
            default:
                return AppServer.reply(NOT_FOUND, "잘못된 요청입니다.");
        }
        JSONArray list = new JSONArray();
        for (int i = entries.size() - 1; i >= 0; i--) {
            JSONObject entry = new JSONObject(entries.get(i).toString());
            for (String key : new String[]{"date", "start_date", "end_date", "deadline"}) {
                if (entry.has(key)) {
                    entry.put(key, display(entry.getString(key)));
                }
            }
            if (entry.has("end_date")) {
                entry.put("status", entries.get(i).getString("end_date").compareTo(AppState.now()) > 0 ? "이용중" : "기간만료");
            }
            list.put(entry);
        }
        return AppServer.ok().put("list", list);
    }

    /** Deletes the uses whose mids (comma-joined) are given. */
    static JSONObject deleteDetails(Call call) throws JSONException {
        User user = call.user();
        if (user == null) {
            return MemberEndpoints.loginNeeded();
        }
        List<String> mids = Arrays.asList(call.param("mids").split(","));
        user.spending.removeIf(entry -> mids.contains(entry.optString("mid")));
        return AppServer.ok();
    }

    /** A comic or novel ticket of the product list, paid from the balance, starts a flat pass. */
    static JSONObject purchaseFlatTicket(AppState state, Call call) throws JSONException {
        User user = call.user();
        if (user == null) {
            return MemberEndpoints.loginNeeded();
        }
        JSONObject ticket = product(state, call.param("product_id"), "comic_tickets", "novel_tickets");
        if (ticket == null) {
            return AppServer.reply(NOT_FOUND, "정액권 정보가 없습니다.");
        }
        int amount = ticket.getInt("amount");
        if (user.balance < amount) {
            return AppServer.reply(NO_MONEY, "앱머니가 부족합니다.\\n충전 후 이용해 주세요.");
        }
        state.spend(user, ticket.getString("name"), amount);
        String start = AppState.now();
        user.flatPasses.add(new JSONObject()
                .put("mid", state.newMid())
                .put("name", ticket.getString("name"))
                .put("type", ticket.optString("type"))
                .put("amount", amount)
                .put("start_date", start)
                .put("end_date", later(start, FLAT_PASS_DAYS)));
        JSONObject result = new JSONObject()
                .put("title", ticket.getString("name") + "을 구매했습니다.")
                .put("balance", user.balance);
        return AppServer.ok().put("result", result);
    }

    /** The web payment pages under URL_PAYMENT. */
    private static void page(AppState state, HttpExchange exchange) throws IOException {
        try {
            String html;
            synchronized (state) {
                Call call = new Call(exchange, state);
                User user = call.user();
                String path = exchange.getRequestURI().getPath();
                if (user == null) {
                    html = "<p>로그인이 필요합니다.</p>";
                } else if (path.equals(RESULT_PATH)) {
                    html = completeCharge(state, user);
                } else if (path.equals(BANK_PATH)) {
                    html = waitForDeposit(state, user);
                } else if (path.equals(URI.create(UrlConfig.URL_PAYMENT).getPath())) {
                    html = startCharge(state, user, call.param("product_id"), exchange.getRequestHeaders().getFirst("Host"));
                } else {
                    html = "<p>페이지가 없습니다.</p>";
                }
            }
            byte[] body = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>앱머니 충전</title></head><body>"
                    + html + "</body></html>").getBytes(StandardCharsets.UTF_8);
            AppServer.send(exchange, 200, "text/html; charset=utf-8", body);
        } catch (JSONException e) {
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private static String startCharge(AppState state, User user, String productId, String host) throws JSONException, IOException {
        JSONObject product = product(state, productId, "products");
        if (product == null) {
            return "<p>상품 정보가 없습니다.</p>";
        }
        user.pendingCharge = product;
        String result = URLEncoder.encode("http://" + host + RESULT_PATH, "UTF-8");
        return "<h3>" + product.getString("name") + "</h3><p>결제금액 " + product.getString("price") + "원</p>"
                + "<p><a href=\"ixvotor_appmoney://act=goPaymentResult^url=" + result + "\">카드 결제</a></p>"
                + "<p><a href=\"" + BANK_PATH + "\">무통장입금</a></p>";
    }

    private static String completeCharge(AppState state, User user) throws JSONException {
        JSONObject product = user.pendingCharge;
        if (product == null) {
            return "<p>결제 내역이 없습니다.</p>";
        }
        if (!state.cardPaymentsApproved) {
            return "<p>카드 결제가 승인되지 않았습니다.</p>";
        }
        user.pendingCharge = null;
        int amount = product.getInt("amount") + product.optInt("bonus_amount");
        user.balance += amount;
        user.charges.add(charge(state, product, "카드", "충전완료"));
        return "<p>" + amount + " 앱머니가 충전되었습니다.</p><p>보유 앱머니 " + user.balance + "</p>";
    }

    private static String waitForDeposit(AppState state, User user) throws JSONException {
        JSONObject product = user.pendingCharge;
        if (product == null) {
            return "<p>결제 내역이 없습니다.</p>";
        }
        user.pendingCharge = null;
        JSONObject charge = charge(state, product, "무통장입금", "입금대기")
                .put("no_banking", true)
                .put("bank", "입금은행")
                .put("account", "000-00-" + state.newMid())
                .put("holder", "앱머니 충전")
                .put("deadline", later(AppState.now(), DEPOSIT_DAYS));
        user.charges.add(charge);
        return "<p>" + charge.getString("bank") + " " + charge.getString("account") + "</p><p>입금금액 "
                + product.getString("price") + "원</p>";
    }

    private static JSONObject charge(AppState state, JSONObject product, String method, String status) throws JSONException {
        return new JSONObject()
                .put("mid", state.newMid())
                .put("date", AppState.now())
                .put("method", method)
                .put("price", Integer.parseInt(product.getString("price")))
                .put("amount", product.getInt("amount"))
                .put("bonus_amount", product.optInt("bonus_amount"))
                .put("status", status);
    }

    /** The product of the data file's lists with the product id, or null. */
    private static JSONObject product(AppState state, String productId, String... lists) throws JSONException {
        for (String name : lists) {
            JSONArray list = state.data.getJSONArray(name);
            for (int i = 0; i < list.length(); i++) {
                if (list.getJSONObject(i).getString("product_id").equals(productId)) {
                    return list.getJSONObject(i);
                }
            }
        }
        return null;
    }

    /** The time days after the given one (both yyyyMMddHHmmss). */
    private static String later(String time, int days) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        try {
            return format.format(new Date(format.parse(time).getTime() + days * 24L * 60 * 60 * 1000));
        } catch (ParseException e) {
            return time;
        }
    }

    /** yyyyMMddHHmmss as the histories show it: yyyy.MM.dd HH:mm. */
    private static String display(String time) {
        try {
            Date date = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).parse(time);
            return new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.US).format(date);
        } catch (ParseException e) {
            return time;
        }
    }
}
