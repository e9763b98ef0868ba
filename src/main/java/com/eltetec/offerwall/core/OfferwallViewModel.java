/*
 * Sends four form requests (agree, init, banner and offer list) through one request queue and
 * publishes the parsed results as LiveData for the screen to observe. Each request sets loading to
 * true. Its handlers then publish to one result LiveData or to errorResult: network failures give
 * code 1001, unparseable JSON gives 1002, and server-side rejections carry the server's code or
 * message. The list path does the most work. It writes server values into the caller's WidgetStyle
 * and builds a set of app keys to hide from AdTracker. It then parses offers, banners, image
 * banners, simple items and the check-in event into a HistoryData and emits them together as
 * OfferwallData. LiveData.setValue must run on the main thread, so response and error callbacks
 * are expected to arrive there.
 */
package com.eltetec.offerwall.core;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.eltetec.offerwall.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfferwallViewModel extends ApiEndpoints {
    private final MutableLiveData<OfferwallResult> errorResult = new MutableLiveData<>();
    private final MutableLiveData<AgreementInfo> initData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> agreeResult = new MutableLiveData<>();
    private final MutableLiveData<List<OfferItem>> cpcList = new MutableLiveData<>();
    private final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    private final MutableLiveData<OfferwallData> listResult = new MutableLiveData<>();
    /**
     * A single queue is created per view model and stopped when the view model is cleared.
     */
    private final RequestQueue requestQueue;

    public OfferwallViewModel(Context context) {
        requestQueue = RequestQueueFactory.create(context);
    }

    @Override
    public void onCleared() {
        super.onCleared();
        requestQueue.stop();
    }

    public LiveData<OfferwallResult> getErrorResult() {
        return errorResult;
    }

    public LiveData<AgreementInfo> getInitData() {
        return initData;
    }


    public LiveData<Boolean> getLoading() {
        return loading;
    }


    public LiveData<List<OfferItem>> getCpcList() {
        return cpcList;
    }


    public LiveData<Boolean> getAgreeResult() {
        return agreeResult;
    }


    public LiveData<OfferwallData> getListResult() {
        return listResult;
    }


    public void requestAgree(Context context, ContactArgs contactArgs) {
        loading.setValue(true);
        // The anonymous subclass supplies the form parameters from contactArgs through getParams;
        // init uses the same default parameters.
        TextRequest request = new TextRequest(1, baseUrl + agreePath, response -> onAgreeResponse(context, response), error -> onAgreeFailure(context, error)) {
            @Override
            public Map<String, String> getParams() {
                return contactArgs.getDefaultParams();
            }
        };
        requestQueue.add(request);
    }

    private void onAgreeResponse(Context context, String response) {
        loading.setValue(false);
        parseAgree(context, response);
    }

    private void onAgreeFailure(Context context, RequestError error) {
        loading.setValue(false);
        errorResult.setValue(new OfferwallResult(context, OfferwallResult.CODE_1001));
    }

    private void parseAgree(Context context, String result) {
        OfferwallLogger.debug("parseAgree", result);
        // The body is only logged; any response that reaches the success callback publishes true.
        agreeResult.setValue(true);
    }


    public void requestInit(final Context context, final ContactArgs contactArgs) {
        loading.setValue(true);
        TextRequest request = new TextRequest(1, baseUrl + initPath, response -> onInitResponse(context, response), error -> onInitFailure(context, error)) {
            @Override
            public Map<String, String> getParams() {
                return contactArgs.getDefaultParams();
            }
        };
        requestQueue.add(request);
    }

    private void onInitResponse(Context context, String response) {
        loading.setValue(false);
        parseInit(context, response);
    }

    private void onInitFailure(Context context, RequestError error) {
        loading.setValue(false);
        errorResult.setValue(new OfferwallResult(context, OfferwallResult.CODE_1001));
    }

    private void parseInit(Context context, String result) {
        try {
            OfferwallLogger.debug("parseInit", result);
            JSONObject jsonObject = new JSONObject(result);
            // A code of 0 means success; a missing or non-integer code throws and is reported as
            // 1002.
            int code = jsonObject.getInt("code");
            if (code == 0) {
                AgreementInfo agreementInfo = new AgreementInfo();
                // For the brand that isFbBrand detects, the server color is ignored and a fixed
                // color string is used instead.
                if (!BrandChecker.isFbBrand(context)) {
                    agreementInfo.setColor(jsonObject.getString("color_flag"));
                } else {
                    agreementInfo.setColor("FB1822");
                }
                agreementInfo.setTitle(jsonObject.getString("top_title"));
                agreementInfo.setPointUnit(jsonObject.getString("point_unit"));
                // Only the exact string Y turns the agree page flag on; any other value turns it
                // off.
                agreementInfo.setAgreePageViewFlag(jsonObject.getString("agree_page_view_flag").equals("Y"));
                agreementInfo.setAgreeContext(jsonObject.getString("agree_context"));
                initData.setValue(agreementInfo);
            } else {
                String message = jsonObject.getString("msg");
                // A non-zero code forwards the server's own code and msg; if msg is missing, the
                // JSONException path reports 1002 instead.
                errorResult.setValue(new OfferwallResult(code, message, ""));
            }
        } catch (JSONException e) {
            errorResult.setValue(new OfferwallResult(context, OfferwallResult.CODE_1002));
        }
    }

    public void requestBanner(Context context, ContactArgs contactArgs) {
        loading.setValue(true);
        TextRequest request = new TextRequest(1, baseUrl + bannerPath, response -> onBannerResponse(context, response), error -> onBannerFailure(context, error)) {
            @Override
            public Map<String, String> getParams() {
                // Unlike agree and init, banner parameters are built with the context.
                return contactArgs.getBannerParams(context);
            }
        };
        requestQueue.add(request);
    }

    private void onBannerResponse(Context context, String response) {
        loading.setValue(false);
        parseCpcList(context, response);
    }

    private void onBannerFailure(Context context, RequestError error) {
        loading.setValue(false);
        errorResult.setValue(new OfferwallResult(context, OfferwallResult.CODE_1001));
    }

    /**
     * Every failure here (a status other than S, no kept items, or any malformed field in any
     * item) publishes null instead of an empty list, and errorResult is not set, so observers must
     * treat null as no banners.
     */
    private void parseCpcList(Context context, String result) {
        try {
            OfferwallLogger.debug("parseCPCList", result);
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.getString("status");
            ArrayList<OfferItem> bannerItems = new ArrayList<>();
            if (status.equals("S")) {
                JSONArray jsonItemList = jsonObject.getJSONArray("item_list");
                for (int i = 0; i < jsonItemList.length(); i++) {
                    JSONObject obj = jsonItemList.getJSONObject(i);
                    // image_url is read before the item is built, so an entry missing that key
                    // aborts the whole banner list.
                    boolean hasImage = !TextUtils.isEmpty(obj.getString("image_url"));
                    OfferItem offerItem = new OfferItem();
                    offerItem.setId(obj.getString("id"));
                    offerItem.setTitle(obj.getString("title"));
                    offerItem.setClickUrl(obj.getString("click_url"));
                    offerItem.setDescription(obj.getString("description"));
                    offerItem.setIconUrl(obj.getString("icon_url"));
                    offerItem.setCallToAction(obj.getString("call_to_action"));
                    offerItem.setReward(obj.getInt("reward"));
                    // Every item from this endpoint gets the same fixed menu categories, type,
                    // category name and ad category, so it can be told apart from items parsed by
                    // parseItems.
                    offerItem.setMenuCategory1(2);
                    offerItem.setMenuCategory2(2);
                    JSONArray urlArray = obj.getJSONArray("impression_urls");
                    ArrayList<String> urls = new ArrayList<>();
                    for (int j = 0; j < urlArray.length(); j++) {
                        urls.add(urlArray.getString(j));
                    }
                    offerItem.setImpressionUrls(urls);
                    offerItem.setType("CPC");
                    offerItem.setCategoryName(context.getString(R.string.eltetec_offerwall_cpc_category));
                    offerItem.setAdCategoryInt(999);
                    offerItem.setCpsFlag(false);
                    offerItem.setTryFlag(0);
                    offerItem.setPremium(hasImage);
                    if (hasImage) {
                        // Items with an image show their call to action as the description instead
                        // of the server description.
                        offerItem.setDescription(obj.getString("call_to_action"));
                        offerItem.setImageUrl(obj.getString("image_url"));
                    }
                    boolean hideYn = obj.getString("complete_flag").equals("Y");
                    // An item is kept only if it has a non-empty image URL and its complete_flag
                    // is not Y.
                    if (!TextUtils.isEmpty(offerItem.getImageUrl()) && !hideYn) {
                        bannerItems.add(offerItem);
                    }
                }
                if (bannerItems.size() > 0) {
                    cpcList.setValue(bannerItems);
                } else {
                    cpcList.setValue(null);
                }
            } else {
                cpcList.setValue(null);
            }
        } catch (JSONException e) {
            cpcList.setValue(null);
        }
    }

    public void requestList(Context context, ContactArgs contactArgs, HistoryData historyData) {
        loading.setValue(true);
        TextRequest request = new TextRequest(1, baseUrl + offerSimplePath, response -> onListResponse(context, contactArgs, historyData, response), error -> onListFailure(context, error)) {
            @Override
            public Map<String, String> getParams() {
                return contactArgs.getOfferParams(context);
            }
        };
        requestQueue.add(request);
    }

    private void onListResponse(Context context, ContactArgs contactArgs, HistoryData historyData, String response) {
        // Unlike the other handlers, success does not reset loading here; only the error branches
        // inside parseList set it to false.
        parseList(context, response, contactArgs, historyData);
    }

    /**
     * The WidgetStyle held by contactArgs is changed in place, so later reads of contactArgs see
     * the server values.
     */
    private void parseList(Context context, String response, ContactArgs contactArgs, HistoryData checkResult) {
        try {
            OfferwallLogger.debug("parseList", response);
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("status");
            if (status.equals("S")) {
                HistoryData historyData;
                WidgetStyle widgetStyle = contactArgs.getWidgetStyle();
                // The server title is used only when the caller has not set any text.
                if (TextUtils.isEmpty(widgetStyle.getText())) {
                    widgetStyle.setText(jsonObject.getString("pub_title"));
                }

                if (BrandChecker.isFbBrand(context)) {
                    widgetStyle.setColor("FB1822");
                } else {
                    // The server color is applied only when the caller's color is unset (0) or
                    // still the default constant.
                    if (widgetStyle.getColor() == 0 || widgetStyle.getColor() == Constants.DEFAULT_COLOR) {
                        widgetStyle.setColor(jsonObject.getString("color_flag"));
                    }
                }
                widgetStyle.setLabel(jsonObject.getString("bottom_txt"));

                if (!BrandChecker.isBottomLinkHidden(context)) {
                    widgetStyle.setIcon(jsonObject.getString("bottom_url"));
                }
                // point_unit is stored through setUrl and total_point through setRadius, so
                // readers must use the matching getters for these values.
                widgetStyle.setUrl(jsonObject.getString("point_unit"));
                widgetStyle.setRadius(jsonObject.getInt("total_point"));

                // event_flag is optional: a missing or non-integer value gives false, and when
                // events are disabled bold is left as it was.
                if (BrandChecker.isEventEnabled(context)) {
                    try {
                        widgetStyle.setBold(jsonObject.getInt("event_flag") != 0);
                    } catch (JSONException e) {
                        widgetStyle.setBold(false);
                    }
                }
                // This flag, stored as bordered, decides further down whether banner items are
                // merged into the offer list.
                widgetStyle.setBordered(jsonObject.getString("is_use_simple_tab").equals("Y"));
                OfferwallLogger.info("OfferwallViewModel", "is_use_simple_tab=" + widgetStyle.isBordered());
                contactArgs.setWidgetStyle(widgetStyle);
                // Keys from both AdTracker lists are merged here; parseItems drops any offer whose
                // appkey appears in this list.
                ArrayList<String> hidePackages = new ArrayList<>();
                List<String> completedList = AdTracker.getInstance().getAllowList(context);
                if (completedList != null && completedList.size() > 0)
                    hidePackages.addAll(completedList);

                List<String> offerAppKeys = AdTracker.getInstance().getBlockList(context);
                if (offerAppKeys != null && offerAppKeys.size() > 0)
                    hidePackages.addAll(offerAppKeys);

                // Both lists are read before clearCache runs.
                AdTracker.getInstance().clearCache(context);
                ArrayList<OfferItem> offerItems = new ArrayList<>();
                try {
                    // A missing item_list leaves offerItems empty and the parse carries on with
                    // the other sections.
                    offerItems = parseItems(context, jsonObject.getJSONArray("item_list"), contactArgs, hidePackages, false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    // A HistoryData passed in by the caller is reused, so its fields are
                    // overwritten in place instead of a new object being built.
                    if (checkResult == null) {
                        historyData = new HistoryData();
                    } else {
                        historyData = checkResult;
                    }
                    historyData.setBannerItems(parseBannerItems(jsonObject.getJSONArray("banner_item_list")));
                    ArrayList<OfferEventListener> imageBannerItems = new ArrayList<>();

                    // image_banner_item_list, simple_item_list and check_in are required; a
                    // missing one jumps to the catch below and no list result is published.
                    JSONArray imageBannerListObject = jsonObject.getJSONArray("image_banner_item_list");
                    for (int i = 0; i < imageBannerListObject.length(); i++) {
                        JSONObject adItem = imageBannerListObject.getJSONObject(i);
                        OfferEventListener offerEventListener = new OfferEventListener();
                        offerEventListener.setAppKey(adItem.getString("appkey"));
                        offerEventListener.setLandingUrl(adItem.getString("landing_url"));
                        offerEventListener.setOutLink(adItem.getInt("is_out_link"));
                        offerEventListener.setBannerImg(adItem.getString("banner_img"));
                        offerEventListener.setWebviewTitle(adItem.getString("webview_title"));
                        imageBannerItems.add(offerEventListener);
                    }

                    historyData.setImageBannerItems(imageBannerItems);

                    ArrayList<OfferItem> simpleItems = new ArrayList<>();

                    // isSimple is true here, which lets these items bypass the game-category
                    // filter and the CPS exclusion applied in closable mode.
                    simpleItems = parseItems(context, jsonObject.getJSONArray("simple_item_list"), contactArgs, hidePackages, true);

                    historyData.setSimpleItems(simpleItems);
                    historyData.setCheckIn(parseCheckIn(jsonObject.getJSONObject("check_in")));
                    // Banner items go to the head of the list only when the style is bordered and
                    // not clickable, banners exist, and games are not hidden.
                    if (widgetStyle.isBordered() && !widgetStyle.isClickable() && !historyData.getBannerItems().isEmpty() && !BrandChecker.isGameHidden(context)) {
                        offerItems.addAll(0, historyData.getBannerItems());
                    }

                    // Premium items are moved ahead of the others
                    if (OfferwallUtils.isCpsOffer(contactArgs)) {
                        // The split is stable: [A, P1, B, P2] with P1 and P2 premium becomes [P1,
                        // P2, A, B], so any non-premium banner items merged at the head move
                        // behind the premium ones.
                        ArrayList<OfferItem> topItems = new ArrayList<>();
                        ArrayList<OfferItem> allItems = new ArrayList<>();
                        for (OfferItem offerItem : offerItems) {
                            if (offerItem.isPremium()) {
                                topItems.add(offerItem);
                            } else {
                                allItems.add(offerItem);
                            }
                        }
                        offerItems.clear();
                        offerItems.addAll(topItems);
                        offerItems.addAll(allItems);
                    }

                    OfferwallData offerwallData = new OfferwallData();
                    offerwallData.setItems(offerItems);
                    offerwallData.setEvent(historyData);
                    listResult.setValue(offerwallData);
                } catch (JSONException e) {
                    e.printStackTrace();
                    loading.setValue(false);
                    errorResult.setValue(new OfferwallResult(context, OfferwallResult.CODE_1002));
                }
            } else {
                String message = jsonObject.getString("msg");
                loading.setValue(false);
                // A status other than S is reported as 1008 together with the server's msg.
                errorResult.setValue(new OfferwallResult(OfferwallResult.CODE_1008, message));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            loading.setValue(false);
            errorResult.setValue(new OfferwallResult(context, OfferwallResult.CODE_1002));
        }
    }

    private void onListFailure(Context context, RequestError error) {
        loading.setValue(false);
        errorResult.setValue(new OfferwallResult(context, OfferwallResult.CODE_1001));
    }

    /**
     * An entry is skipped when its appkey is in completedList, or when games are hidden, the list
     * is not simple, and is_game_category is N.
     */
    private ArrayList<OfferItem> parseItems(Context context, JSONArray itemArray, ContactArgs contactArgs, ArrayList<String> completedList, boolean isSimple) {
        ArrayList<OfferItem> offerItems = new ArrayList<>();
        try {
            for (int i = 0; i < itemArray.length(); i++) {
                JSONObject obj = itemArray.getJSONObject(i);
                if (!completedList.contains(obj.getString("appkey")) && (!BrandChecker.isGameHidden(context) || isSimple || !obj.getString("is_game_category").equals("N"))) {
                    OfferItem offerItem = new OfferItem();
                    offerItem.setMenuCategory1(obj.getInt("menu_category1"));
                    offerItem.setMenuCategory2(obj.getInt("menu_category2"));
                    offerItem.setId(obj.getString("appkey"));
                    offerItem.setType(obj.getString("ad_flag"));
                    offerItem.setCategoryName(obj.getString("ad_category"));
                    offerItem.setAdCategoryInt(obj.getInt("ad_category_int"));
                    offerItem.setIconUrl(obj.getString("app_icon"));
                    offerItem.setTitle(obj.getString("app_nm"));
                    offerItem.setCallToAction(obj.getString("action_plan"));
                    offerItem.setDescription(obj.getString("context"));
                    offerItem.setPackageName(obj.getString("package_nm"));
                    offerItem.setCpsFlag(obj.getString("cps_flag").equals("Y"));
                    offerItem.setTryFlag(obj.getInt("try_flag"));
                    offerItem.setCoin(obj.getString("coin"));
                    offerItem.setReward(obj.getInt("coinInt"));
                    offerItem.setOrdby(obj.getInt("ordby"));
                    // Event coin fields are optional and success_cnt is read only for the
                    // isFbBrand brand when events are off; missing values leave the item's
                    // defaults.
                    if (BrandChecker.isEventEnabled(context)) {
                        try {
                            offerItem.setEventCoin(obj.getString("event_coin"));
                            offerItem.setEventCoinInt(obj.getInt("event_coinInt"));
                        } catch (JSONException ignored) {
                        }
                    } else if (BrandChecker.isFbBrand(context)) {
                        try {
                            offerItem.setSuccessCnt(obj.getInt("success_cnt"));
                        } catch (JSONException ignored) {
                        }
                    }
                    boolean premiumYN = obj.getInt("premium_flag") == 1;
                    offerItem.setPremium(premiumYN);
                    // Premium items take list_title as their title; their sub text and image are
                    // taken only when contactArgs marks the offer as neither CPI nor CPE.
                    if (premiumYN) {
                        offerItem.setTitle(obj.getString("list_title"));
                        if (!OfferwallUtils.isCpiOffer(contactArgs) && !OfferwallUtils.isCpeOffer(contactArgs)) {
                            offerItem.setDescription(obj.getString("list_sub_text"));
                            offerItem.setImageUrl(obj.getString("list_img_a"));
                        }
                    }

                    // All three branches apply the same test: add the item if try_flag is 1 or its
                    // type is not CPI, otherwise add it only if the CPI package is not installed.
                    // Example: type CPI, try_flag 0 and the package installed gives false on both
                    // checks, so the item is dropped. Closable mode also drops non-simple items
                    // whose CPS flag is set.
                    if (OfferwallUtils.hasOfferInfo(contactArgs)) {
                        if (contactArgs.getWidgetStyle().isClosable()) {
                            if (isSimple || !offerItem.isCpsFlag()) {
                                if (offerItem.getTryFlag() == 1 || !TextUtils.equals(offerItem.getType(), "CPI")) {
                                    offerItems.add(offerItem);
                                } else if (isCpiExcluded(context, offerItem.getType(), offerItem.getPackageName())) {
                                    offerItems.add(offerItem);
                                }
                            }
                        } else {
                            if (offerItem.getTryFlag() == 1 || !TextUtils.equals(offerItem.getType(), "CPI")) {
                                offerItems.add(offerItem);
                            } else if (isCpiExcluded(context, offerItem.getType(), offerItem.getPackageName())) {
                                offerItems.add(offerItem);
                            }
                        }
                    } else {
                        if (offerItem.getTryFlag() == 1 || !TextUtils.equals(offerItem.getType(), "CPI")) {
                            offerItems.add(offerItem);
                        } else if (isCpiExcluded(context, offerItem.getType(), offerItem.getPackageName())) {
                            offerItems.add(offerItem);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // One malformed entry stops the loop and publishes 1002, but the items parsed before
            // it are still returned, so parseList can go on to publish a list after this error.
            e.printStackTrace();
            loading.setValue(false);
            errorResult.setValue(new OfferwallResult(context, OfferwallResult.CODE_1002));
        }
        return offerItems;
    }

    /**
     * A malformed entry stops parsing and returns the banners read so far, without publishing any
     * error.
     */
    private ArrayList<OfferStatusListener> parseBannerItems(JSONArray bannerArray) {
        ArrayList<OfferStatusListener> bannerItems = new ArrayList<>();
        try {
            for (int i = 0; i < bannerArray.length(); i++) {
                JSONObject adItem = bannerArray.getJSONObject(i);
                OfferStatusListener offerStatusListener = new OfferStatusListener();
                offerStatusListener.setAppKey(adItem.getString("appkey"));
                offerStatusListener.setLandingUrl(adItem.getString("landing_url"));
                offerStatusListener.setTextPhrases(adItem.getString("text_phrases"));
                offerStatusListener.setOutLink(adItem.getInt("is_out_link"));
                offerStatusListener.setWebviewTitle(adItem.getString("webview_title"));
                bannerItems.add(offerStatusListener);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bannerItems;
    }

    /**
     * Fields are read in order, so a missing key leaves it and every later field at the object's
     * defaults; the success alert is never taken from the response.
     */
    private CheckInEvent parseCheckIn(JSONObject eventObject) {
        CheckInEvent checkInEvent = new CheckInEvent();
        try {
            checkInEvent.setTitle(eventObject.getString("event_banner_text"));
            checkInEvent.setButton(eventObject.getString("event_icon_text"));
            checkInEvent.setEventStatus(eventObject.getInt("event_status"));
            checkInEvent.setEventCode(eventObject.getString("event_code"));
            checkInEvent.setIcon(eventObject.getString("icon_image"));
            checkInEvent.setEventBackgroundBorder(eventObject.getString("is_set_border").equals("Y"));
            checkInEvent.setEventAlertReady(eventObject.getString("alert_msg_ready"));
            checkInEvent.setEventAlertComplete(eventObject.getString("alert_msg_complete"));
            checkInEvent.setEventAlertFinish(eventObject.getString("alert_msg_finish"));
            checkInEvent.setEventAlertSuccess("");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return checkInEvent;
    }

    // True for a CPI offer whose package is not installed yet
    private boolean isCpiExcluded(Context context, String type, String packageName) {
        return TextUtils.equals(type, "CPI") && !OfferwallUtils.isPackageInstalled(context, packageName);
    }
}
