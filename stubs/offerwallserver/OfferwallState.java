/*
 * State and answers of the offerwall server stand-in. The publishers, offers and banners come from
 * offerwall-server-offers.json (on the class path, beside this class); each user (a publisher key
 * and a user key) has its agreement, the offers started and completed, its points history, its
 * inquiries and its last check-in day.
 */
package offerwallserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OfferwallState {

    /** One user of one publisher. */
    public static class User {
        public boolean agreed;
        public final Set<String> started = new LinkedHashSet<>();
        public final Set<String> completed = new LinkedHashSet<>();
        public final List<JSONObject> history = new ArrayList<>();
        public final List<Map<String, String>> inquiries = new ArrayList<>();
        public final List<Integer> inquiryImageSizes = new ArrayList<>();
        public int totalPoint;
        public String checkedInOn;
    }

    private final OfferwallServer server;
    private final JSONObject data;
    private final Map<String, User> users = new HashMap<>();

    OfferwallState(OfferwallServer server) {
        this.server = server;
        try (InputStream in = OfferwallState.class.getResourceAsStream("offerwall-server-offers.json")) {
            data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("offerwall-server-offers.json", e);
        }
    }

    public synchronized User user(String pubKey, String userKey) {
        return users.computeIfAbsent(pubKey + "/" + userKey, k -> new User());
    }

    synchronized JSONObject handle(String path, Map<String, String> p, Map<String, byte[]> files) throws JSONException {
        if (path.equals("impression")) {
            return new JSONObject();
        }
        if (path.equals("suc.pin")) {
            return new JSONObject().put("code", 0).put("msg", "");
        }
        JSONObject publisher = find("publishers", "pub_key", p.get("pub_key"));
        String userKey = p.get("user_key");
        if (publisher == null || userKey == null || userKey.isEmpty()) {
            return refuse(path);
        }
        User user = user(p.get("pub_key"), userKey);
        switch (path) {
            case "init.pin":
                return new JSONObject().put("code", 0).put("msg", "")
                        .put("color_flag", publisher.getString("color_flag"))
                        .put("top_title", publisher.getString("pub_title"))
                        .put("point_unit", publisher.getString("point_unit"))
                        .put("agree_page_view_flag", user.agreed ? "N" : "Y")
                        .put("agree_context", publisher.getString("agree_context"));
            case "agree.pin":
                user.agreed = true;
                return new JSONObject().put("code", 0).put("msg", "");
            case "offerSDKSimple.pin":
                return offerList(publisher, user);
            case "buzzvil/Banner.pin":
                return cpcBanners();
            case "viewSDKSimple.pin":
                return detail(publisher, user, p.get("appkey"));
            case "attp.pin":
                return start(user, p.get("appkey"));
            case "comp.pin":
                return complete(publisher, user, p.get("appkey"));
            case "set.pin":
                return state(user, p.get("appkey"));
            case "offer_point_lists.pin":
                return new JSONObject().put("status", "S").put("msg", "").put("item_list", new JSONArray(user.history));
            case "offer_cs_app.pin":
                return contactStatus(user);
            case "offer_cs_reg.pin":
                return inquiry(user, p, files.get("image"));
            case "check_in_v3.pin":
                return checkIn(publisher, user, p.get("event_code"));
            default:
                return null;
        }
    }

    /** The entry of the data's list whose key has the given value. */
    private JSONObject find(String list, String key, String value) throws JSONException {
        JSONArray entries = data.getJSONArray(list);
        for (int i = 0; i < entries.length(); i++) {
            if (entries.getJSONObject(i).getString(key).equals(value)) {
                return entries.getJSONObject(i);
            }
        }
        return null;
    }

    private JSONObject offer(String appKey) throws JSONException {
        return find("offers", "appkey", appKey);
    }

    /**
     * An unknown publisher or a call without a user: code 71, which closes the offerwall, for the
     * calls answered with a code; status "F" for the others.
     */
    private static JSONObject refuse(String path) throws JSONException {
        String msg = "등록되지 않은 매체입니다.";
        boolean coded = path.equals("init.pin") || path.equals("agree.pin") || path.equals("attp.pin")
                || path.equals("comp.pin") || path.equals("set.pin");
        return coded ? new JSONObject().put("code", 71).put("msg", msg) : new JSONObject().put("status", "F").put("msg", msg);
    }

    private String image(String name) {
        return name.isEmpty() ? "" : server.url() + "img/" + name;
    }

    private static String points(int point, JSONObject publisher) throws JSONException {
        return new DecimalFormat("#,##0").format(point) + publisher.getString("point_unit");
    }

    private JSONObject offerList(JSONObject publisher, User user) throws JSONException {
        if (!user.agreed) {
            return new JSONObject().put("status", "F").put("msg", "서비스 이용에 동의해 주세요.");
        }
        JSONArray items = new JSONArray();
        JSONArray simpleItems = new JSONArray();
        JSONArray offers = data.getJSONArray("offers");
        for (int i = 0; i < offers.length(); i++) {
            JSONObject offer = offers.getJSONObject(i);
            if (user.completed.contains(offer.getString("appkey"))) {
                continue;
            }
            JSONObject item = listItem(offer);
            (offer.optBoolean("simple") ? simpleItems : items).put(item);
        }
        JSONArray textBanners = data.getJSONArray("text_banners");
        JSONArray imageBanners = new JSONArray();
        JSONArray images = data.getJSONArray("image_banners");
        for (int i = 0; i < images.length(); i++) {
            JSONObject banner = new JSONObject(images.getJSONObject(i).toString());
            banner.put("banner_img", image(banner.getString("banner_img")));
            imageBanners.put(banner);
        }
        JSONObject checkIn = data.getJSONObject("check_in");
        String today = LocalDate.now().toString();
        return new JSONObject().put("status", "S").put("msg", "")
                .put("pub_title", publisher.getString("pub_title"))
                .put("color_flag", publisher.getString("color_flag"))
                .put("bottom_txt", publisher.getString("bottom_txt"))
                .put("bottom_url", publisher.getString("bottom_url"))
                .put("point_unit", publisher.getString("point_unit"))
                .put("total_point", user.totalPoint)
                .put("is_use_simple_tab", publisher.getString("is_use_simple_tab"))
                .put("item_list", items)
                .put("simple_item_list", simpleItems)
                .put("banner_item_list", textBanners)
                .put("image_banner_item_list", imageBanners)
                .put("check_in", new JSONObject()
                        .put("event_banner_text", checkIn.getString("event_banner_text"))
                        .put("event_icon_text", checkIn.getString("event_icon_text"))
                        .put("event_status", today.equals(user.checkedInOn) ? 3 : 2)
                        .put("event_code", checkIn.getString("event_code"))
                        .put("icon_image", "")
                        .put("is_set_border", "Y")
                        .put("alert_msg_ready", "")
                        .put("alert_msg_complete", "오늘은 이미 출석했습니다.")
                        .put("alert_msg_finish", ""));
    }

    private JSONObject listItem(JSONObject offer) throws JSONException {
        boolean premium = offer.optBoolean("premium");
        return new JSONObject()
                .put("appkey", offer.getString("appkey"))
                .put("menu_category1", offer.getInt("category"))
                .put("menu_category2", offer.getInt("category"))
                .put("ad_flag", offer.getString("ad_flag"))
                .put("ad_category", offer.getString("ad_category"))
                .put("ad_category_int", offer.getInt("ad_category_int"))
                .put("app_icon", image(offer.getString("icon")))
                .put("app_nm", offer.getString("app_nm"))
                .put("action_plan", offer.getString("action_plan"))
                .put("context", offer.getString("context"))
                .put("package_nm", offer.getString("package_nm"))
                .put("cps_flag", offer.getString("ad_flag").equals("CPS") ? "Y" : "N")
                .put("try_flag", offer.getInt("try_flag"))
                .put("coin", new DecimalFormat("#,##0").format(offer.getInt("coin")))
                .put("coinInt", offer.getInt("coin"))
                .put("ordby", offer.getInt("ordby"))
                .put("premium_flag", premium ? 1 : 0)
                .put("list_title", offer.optString("list_title", offer.getString("app_nm")))
                .put("list_sub_text", offer.getString("context"))
                .put("list_img_a", premium ? image(offer.getString("banner")) : "")
                .put("is_game_category", offer.optBoolean("game") ? "Y" : "N");
    }

    private JSONObject cpcBanners() throws JSONException {
        JSONArray items = new JSONArray();
        JSONArray cpc = data.getJSONArray("cpc");
        for (int i = 0; i < cpc.length(); i++) {
            JSONObject banner = cpc.getJSONObject(i);
            items.put(new JSONObject()
                    .put("id", banner.getString("id"))
                    .put("title", banner.getString("title"))
                    .put("click_url", banner.getString("click_url"))
                    .put("description", banner.getString("description"))
                    .put("icon_url", image(banner.getString("icon")))
                    .put("call_to_action", banner.getString("call_to_action"))
                    .put("reward", banner.getInt("reward"))
                    .put("impression_urls", new JSONArray().put(server.url() + "impression?id=" + banner.getString("id")))
                    .put("image_url", image(banner.getString("image")))
                    .put("complete_flag", "N"));
        }
        return new JSONObject().put("status", "S").put("item_list", items);
    }

    private JSONObject detail(JSONObject publisher, User user, String appKey) throws JSONException {
        JSONObject offer = offer(appKey);
        if (offer == null) {
            return new JSONObject().put("status", "F").put("msg", "광고를 찾을 수 없습니다.");
        }
        return listItem(offer)
                .put("status", "S").put("msg", "")
                .put("coin", offer.getInt("coin"))
                .put("notice", offer.getString("notice"))
                .put("btn_text", offer.getString("btn_text"))
                .put("confirm_text", "")
                .put("bottom_txt", publisher.getString("bottom_txt"))
                .put("bottom_url", publisher.getString("bottom_url"))
                .put("color_flag", publisher.getString("color_flag"))
                .put("join_status", user.started.contains(appKey) ? 1 : 0)
                .put("complete_flag", user.completed.contains(appKey) ? "Y" : "N");
    }

    /** Participation starts: the answer carries the offer's landing page. */
    private JSONObject start(User user, String appKey) throws JSONException {
        JSONObject offer = offer(appKey);
        if (offer == null) {
            return new JSONObject().put("code", 2).put("msg", "광고를 찾을 수 없습니다.");
        }
        if (user.completed.contains(appKey)) {
            return new JSONObject().put("code", 4).put("msg", "이미 참여를 완료한 광고입니다.");
        }
        user.started.add(appKey);
        return new JSONObject().put("code", 0).put("msg", "").put("landing_url", offer.getString("click_url"));
    }

    /** Confirms a started participation and credits its reward (code 21). */
    private JSONObject complete(JSONObject publisher, User user, String appKey) throws JSONException {
        JSONObject offer = offer(appKey);
        if (offer == null) {
            return new JSONObject().put("code", 2).put("msg", "광고를 찾을 수 없습니다.");
        }
        if (user.completed.contains(appKey)) {
            return new JSONObject().put("code", 4).put("msg", "이미 참여를 완료한 광고입니다.");
        }
        if (!user.started.contains(appKey)) {
            return new JSONObject().put("code", 3).put("msg", "참여 이력이 없습니다. 먼저 참여해 주세요.");
        }
        int coin = offer.getInt("coin");
        credit(publisher, user, offer.getString("app_nm"), coin);
        user.completed.add(appKey);
        return new JSONObject().put("code", 21)
                .put("msg", offer.getString("app_nm") + " 참여 완료! " + points(coin, publisher) + "가 적립되었습니다.");
    }

    private void credit(JSONObject publisher, User user, String title, int coin) throws JSONException {
        user.totalPoint += coin;
        user.history.add(0, new JSONObject().put("app_nm", title)
                .put("suc_date", LocalDate.now().toString())
                .put("coin", points(coin, publisher)));
    }

    /** Where the user's last started offer stands: completed (22), in progress (88) or not started (3). */
    private JSONObject state(User user, String appKey) throws JSONException {
        if (user.completed.contains(appKey)) {
            return new JSONObject().put("code", 22).put("msg", "적립이 완료된 광고입니다.");
        }
        return new JSONObject().put("code", user.started.contains(appKey) ? 88 : 3).put("msg", "");
    }

    /** Inquiries are taken about the offers the user started. */
    private JSONObject contactStatus(User user) throws JSONException {
        JSONArray ads = new JSONArray();
        for (String appKey : user.started) {
            ads.put(new JSONObject().put("appkey", appKey).put("app_nm", offer(appKey).getString("app_nm")));
        }
        return new JSONObject().put("status", "S").put("msg", "")
                .put("contact_yn", "Y").put("agree_link", "").put("agree_btn_txt", "")
                .put("ad_list", ads);
    }

    private JSONObject inquiry(User user, Map<String, String> p, byte[] image) throws JSONException {
        for (String field : new String[]{"cs_type", "name", "phone", "email", "content"}) {
            String value = p.get(field);
            if (value == null || value.trim().isEmpty()) {
                return new JSONObject().put("status", "F").put("msg", "필수 항목이 비어 있습니다: " + field);
            }
        }
        user.inquiries.add(new HashMap<>(p));
        user.inquiryImageSizes.add(image == null ? 0 : image.length);
        return new JSONObject().put("status", "S").put("msg", "");
    }

    /** One check-in a day, credited with the event's points. */
    private JSONObject checkIn(JSONObject publisher, User user, String eventCode) throws JSONException {
        JSONObject checkIn = data.getJSONObject("check_in");
        if (!checkIn.getString("event_code").equals(eventCode)) {
            return new JSONObject().put("status", "F").put("msg", "종료된 이벤트입니다.");
        }
        String today = LocalDate.now().toString();
        if (today.equals(user.checkedInOn)) {
            return new JSONObject().put("status", "F").put("msg", "오늘은 이미 출석했습니다.");
        }
        user.checkedInOn = today;
        int coin = checkIn.getInt("coin");
        credit(publisher, user, checkIn.getString("event_banner_text"), coin);
        return new JSONObject().put("status", "S").put("event_status", 3)
                .put("msg", "출석 완료! " + points(coin, publisher) + "가 적립되었습니다.");
    }

    /** The placeholder image that stands for every offer image. */
    byte[] placeholderImage() throws IOException {
        try (InputStream in = OfferwallState.class.getResourceAsStream("placeholder.png")) {
            return in.readAllBytes();
        }
    }
}
