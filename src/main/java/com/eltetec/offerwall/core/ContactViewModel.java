package com.eltetec.offerwall.core;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Taking part in an offer, from its list row or its detail screen:
 * <ul>
 * <li>openOffer starts it (attp.pin); the answer's landing URL is then opened, or without one the
 * offer's app is launched;</li>
 * <li>openOfferDetail asks the server to confirm it (comp.pin), which credits the reward;</li>
 * <li>markOpened asks for the state of the offer the user last started (set.pin).</li>
 * </ul>
 * The list and the detail screen observe the same events under their own names.
 */
public class ContactViewModel extends ApiEndpoints {
    private final MutableLiveData<ActionResult> urlEvent = new MutableLiveData<>();
    private final MutableLiveData<ActionResult> launchEvent = new MutableLiveData<>();
    private final MutableLiveData<OfferwallResult> resultEvent = new MutableLiveData<>();
    private final MutableLiveData<String> removeEvent = new MutableLiveData<>();
    private final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    private final MutableLiveData<Boolean> reloadFlag = new MutableLiveData<>();
    private final RequestQueue requestQueue;

    public ContactViewModel(Context context) {
        requestQueue = RequestQueueFactory.create(context);
    }

    @Override
    public void onCleared() {
        super.onCleared();
        requestQueue.stop();
    }

    /** A landing page to open. */
    public LiveData<ActionResult> getDialogEvent() {
        return urlEvent;
    }

    public LiveData<ActionResult> getUrlAction() {
        return urlEvent;
    }

    /** The offer's app to launch. */
    public LiveData<ActionResult> getActionEvent() {
        return launchEvent;
    }

    public LiveData<ActionResult> getLaunchAction() {
        return launchEvent;
    }

    /** The server's answer to a participation (code, message, offer key as data). */
    public LiveData<OfferwallResult> getInstallEvent() {
        return resultEvent;
    }

    public LiveData<OfferwallResult> getJoinResult() {
        return resultEvent;
    }

    public LiveData<OfferwallResult> getResult() {
        return resultEvent;
    }

    /** The key of an offer whose participation is complete. */
    public LiveData<String> getRemoveEvent() {
        return removeEvent;
    }

    public LiveData<Boolean> getCloseEvent() {
        return loading;
    }

    public LiveData<Boolean> getLoading() {
        return loading;
    }

    /** The direct contact screen may be built. */
    public LiveData<Boolean> getReloadFlag() {
        return reloadFlag;
    }

    public void openOffer(Context context, ContactArgs contactArgs, String offerKey) {
        AdTracker.getInstance().setAdId(context, offerKey);
        post(context, attpPath, contactArgs.getDefaultParams(), offerKey, 0);
    }

    public void openOfferDetail(Context context, ContactArgs contactArgs, String offerKey) {
        post(context, compPath, contactArgs.getDefaultParams(), offerKey, 1);
    }

    public void openSimple(Context context, String offerKey) {
        post(context, successPath, null, offerKey, 2);
    }

    public void markOpened(Context context, ContactArgs contactArgs, String offerKey) {
        post(context, setPath, contactArgs.getDefaultParams(), offerKey, 3);
    }

    /** Fires a CPC banner's impression URL. */
    public void sendImpression(String url) {
        if (OfferwallUtils.isHttpUrl(url)) {
            ErrorCallbackForwarder callback = new ErrorCallbackForwarder();
            requestQueue.add(new TextRequest(0, url, callback, callback));
        }
    }

    /** Opens the offerwall's session (init.pin) for a contact screen started on its own. */
    public void load(Context context, ContactArgs contactArgs) {
        loading.setValue(true);
        ContextStateCallback callback = new ContextStateCallback(this, context, 2);
        requestQueue.add(new TextRequest(1, baseUrl + initPath, callback, callback) {
            @Override
            public Map<String, String> getParams() {
                return contactArgs.getDefaultParams();
            }
        });
    }

    /**
     * kind picks the handlers of StringCallback (the answer, with the offer's key) and
     * ContextStateCallback (the failure): 0 openOffer, 1 openOfferDetail, 2 and up the others.
     */
    private void post(Context context, String path, Map<String, String> params, String offerKey, int kind) {
        loading.setValue(true);
        requestQueue.add(new TextRequest(1, baseUrl + path,
                new StringCallback(this, context, offerKey, kind),
                new ContextStateCallback(this, context, kind)) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> body = new java.util.HashMap<>();
                if (params != null) {
                    body.putAll(params);
                }
                body.put("appkey", offerKey);
                return body;
            }
        });
    }

    /** An impression URL's answer (sendImpression) is not read. */
    public static void handleResult(String response) {
    }

    public static void handleError(RequestError error) {
    }

    /** The contact screen's session is open. */
    public static void onSessionOpened(ContactViewModel owner, Context context, String response) {
        owner.loading.setValue(false);
        owner.reloadFlag.setValue(true);
    }

    public static void onOpenOfferError(ContactViewModel owner, Context context, RequestError error) {
        owner.onFailure(context);
    }

    public static void onOpenOfferDetailError(ContactViewModel owner, Context context, RequestError error) {
        owner.onFailure(context);
    }

    public static void onOtherError(ContactViewModel owner, Context context, RequestError error) {
        owner.onFailure(context);
    }

    public static void onOpenOfferResponse(ContactViewModel owner, Context context, String offerKey, String response) {
        owner.onResponse(context, response, offerKey);
    }

    public static void onOpenOfferDetailResponse(ContactViewModel owner, Context context, String offerKey, String response) {
        owner.onResponse(context, response, offerKey);
    }

    public static void onOtherResponse(ContactViewModel owner, Context context, String offerKey, String response) {
        owner.onResponse(context, response, offerKey);
    }

    private void onFailure(Context context) {
        loading.setValue(false);
        resultEvent.setValue(new OfferwallResult(context, OfferwallResult.CODE_1001));
    }

    private void onResponse(Context context, String response, String offerKey) {
        loading.setValue(false);
        try {
            OfferwallLogger.debug("parseJoin", response);
            JSONObject json = new JSONObject(response);
            int code = json.getInt("code");
            String message = json.optString("msg");
            String url = json.optString("landing_url");
            if (code == 0 && OfferwallUtils.isHttpUrl(url)) {
                urlEvent.setValue(new ActionResult(message, offerKey, url));
            } else if (code == 0 && !TextUtils.isEmpty(message)) {
                launchEvent.setValue(new ActionResult(message, offerKey, null));
            } else {
                OfferwallResult result = new OfferwallResult(code, message, offerKey);
                if (result.isCompletedCode(code)) {
                    removeEvent.setValue(offerKey);
                }
                resultEvent.setValue(result);
            }
        } catch (JSONException e) {
            resultEvent.setValue(new OfferwallResult(context, OfferwallResult.CODE_1002));
        }
    }
}
