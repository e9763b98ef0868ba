package com.eltetec.offerwall.core;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Loads one offer's detail (viewSDKSimple.pin).
 */
public class OfferListViewModel extends ApiEndpoints {
    private final MutableLiveData<OfferwallResult> error = new MutableLiveData<>();
    private final MutableLiveData<DetailResult> detail = new MutableLiveData<>();
    private final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    private final RequestQueue requestQueue;

    public OfferListViewModel(Context context) {
        requestQueue = RequestQueueFactory.create(context);
    }

    @Override
    public void onCleared() {
        super.onCleared();
        requestQueue.stop();
    }

    public LiveData<OfferwallResult> getError() {
        return error;
    }

    public LiveData<DetailResult> getDetail() {
        return detail;
    }

    public LiveData<Boolean> getLoading() {
        return loading;
    }

    public void loadDetail(Context context, ContactArgs contactArgs, String appKey) {
        loading.setValue(true);
        ContextActionCallback callback = new ContextActionCallback(this, context);
        TextRequest request = new TextRequest(1, baseUrl + viewSimplePath, callback, callback) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = contactArgs.getDefaultParams();
                params.put("appkey", appKey);
                return params;
            }
        };
        requestQueue.add(request);
    }

    public static void handleListError(OfferListViewModel owner, Context context, RequestError requestError) {
        owner.loading.setValue(false);
        owner.error.setValue(new OfferwallResult(context, OfferwallResult.CODE_1001));
    }

    public static void handleListResponse(OfferListViewModel owner, Context context, String response) {
        owner.onDetailResponse(context, response);
    }

    private void onDetailResponse(Context context, String response) {
        loading.setValue(false);
        try {
            OfferwallLogger.debug("parseDetail", response);
            JSONObject json = new JSONObject(response);
            if (!json.getString("status").equals("S")) {
                error.setValue(new OfferwallResult(OfferwallResult.CODE_1008, json.getString("msg")));
                return;
            }
            DetailResult result = new DetailResult();
            result.setPackageName(json.getString("package_nm"));
            result.setAdType(json.getString("ad_flag"));
            result.setTypeColor(json.getInt("ad_category_int"));
            result.setTypeName(json.getString("ad_category"));
            result.setTitle(json.getString("app_nm"));
            result.setBannerTitle(json.getString("list_title"));
            result.setBannerUrl(json.getString("list_img_a"));
            result.setIconUrl(json.getString("app_icon"));
            result.setContent(json.getString("context"));
            result.setExplanation(json.getString("action_plan"));
            result.setNotice(json.getString("notice"));
            result.setButtonText(json.getString("btn_text"));
            result.setConfirmText(json.getString("confirm_text"));
            result.setFooterText(json.getString("bottom_txt"));
            result.setLinkUrl(json.getString("bottom_url"));
            WidgetStyle color = new WidgetStyle();
            color.setColor(json.getString("color_flag"));
            result.setThemeColor(color.getColor());
            result.setStatus(json.getInt("join_status"));
            result.setCompleted(json.getString("complete_flag").equals("Y"));
            result.setRewardPoint(json.getInt("coin"));
            detail.setValue(result);
        } catch (JSONException e) {
            error.setValue(new OfferwallResult(context, OfferwallResult.CODE_1002));
        }
    }
}
