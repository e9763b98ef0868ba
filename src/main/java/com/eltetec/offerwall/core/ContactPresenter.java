package com.eltetec.offerwall.core;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The inquiry form's server calls: whether inquiries can be sent and about which ads
 * (offer_cs_app.pin), and sending one (offer_cs_reg.pin), as a multipart form when an image is
 * attached.
 */
public class ContactPresenter extends ApiEndpoints {
    private final MutableLiveData<Boolean> loadingState = new MutableLiveData<>();
    private final MutableLiveData<ContactStatus> contactStatus = new MutableLiveData<>();
    private final MutableLiveData<Boolean> submitResult = new MutableLiveData<>();
    private final MutableLiveData<OfferwallResult> error = new MutableLiveData<>();
    private final RequestQueue requestQueue;

    public ContactPresenter(Context context) {
        requestQueue = RequestQueueFactory.create(context);
    }

    @Override
    public void onCleared() {
        super.onCleared();
        requestQueue.stop();
    }

    public LiveData<Boolean> getLoadingState() {
        return loadingState;
    }

    public LiveData<ContactStatus> getContactStatus() {
        return contactStatus;
    }

    public LiveData<Boolean> getSubmitResult() {
        return submitResult;
    }

    public LiveData<OfferwallResult> getError() {
        return error;
    }

    public void loadContactStatus(Context context, ContactArgs contactArgs) {
        loadingState.setValue(true);
        requestQueue.add(new TextRequest(1, baseUrl + offerCsAppPath,
                response -> onStatusResponse(context, response),
                requestError -> onFailure(context)) {
            @Override
            public Map<String, String> getParams() {
                return contactArgs.getDefaultParams();
            }
        });
    }

    private void onStatusResponse(Context context, String response) {
        loadingState.setValue(false);
        try {
            JSONObject json = new JSONObject(response);
            if (!json.getString("status").equals("S")) {
                error.setValue(new OfferwallResult(OfferwallResult.CODE_1008, json.getString("msg")));
                return;
            }
            List<ContactAd> ads = null;
            JSONArray adList = json.getJSONArray("ad_list");
            if (adList.length() > 0) {
                ads = new ArrayList<>();
                for (int i = 0; i < adList.length(); i++) {
                    JSONObject ad = adList.getJSONObject(i);
                    ads.add(new ContactAd(ad.getString("appkey"), ad.getString("app_nm")));
                }
            }
            contactStatus.setValue(new ContactStatus(json.getString("contact_yn").equals("Y"), ads,
                    json.getString("agree_link"), json.getString("agree_btn_txt")));
        } catch (JSONException e) {
            error.setValue(new OfferwallResult(context, OfferwallResult.CODE_1002));
        }
    }

    public void sendContact(Context context, ContactArgs contactArgs, ContactRequest contactRequest, String imagePath) {
        loadingState.setValue(true);
        final String boundary = "eltetec" + System.currentTimeMillis();
        requestQueue.add(new TextRequest(1, baseUrl + offerCsRegPath,
                response -> onSendResponse(context, response),
                requestError -> onFailure(context)) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = contactArgs.getDefaultParams();
                params.putAll(contactRequest.toParams());
                return params;
            }

            @Override
            public String getBodyContentType() {
                return TextUtils.isEmpty(imagePath) ? super.getBodyContentType()
                        : "multipart/form-data; boundary=" + boundary;
            }

            @Override
            public byte[] getBody() {
                return TextUtils.isEmpty(imagePath) ? super.getBody()
                        : multipartBody(boundary, getParams(), new File(imagePath));
            }
        });
    }

    private void onSendResponse(Context context, String response) {
        loadingState.setValue(false);
        try {
            JSONObject json = new JSONObject(response);
            if (json.getString("status").equals("S")) {
                submitResult.setValue(true);
            } else {
                error.setValue(new OfferwallResult(OfferwallResult.CODE_1008, json.getString("msg")));
            }
        } catch (JSONException e) {
            error.setValue(new OfferwallResult(context, OfferwallResult.CODE_1002));
        }
    }

    private void onFailure(Context context) {
        loadingState.setValue(false);
        error.setValue(new OfferwallResult(context, OfferwallResult.CODE_1001));
    }

    private static byte[] multipartBody(String boundary, Map<String, String> params, File image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                        + "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes(StandardCharsets.UTF_8));
            }
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"image\"; filename=\""
                    + image.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
                    .getBytes(StandardCharsets.UTF_8));
            out.write(Network2.readAll(new FileInputStream(image)));
            out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return out.toByteArray();
    }
}
