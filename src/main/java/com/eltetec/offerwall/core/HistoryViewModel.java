package com.eltetec.offerwall.core;

import android.content.Context;

import androidx.lifecycle.w_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the offer point list and exposes history, loading and error.
 */
public class HistoryViewModel extends ApiEndpoints {

    private final RequestQueue requestQueue;

    public HistoryViewModel(Context context) {
        requestQueue = RequestQueueProvider.getRequestQueue(context);
    }

    private final androidx.lifecycle.x_2<List> history = new androidx.lifecycle.x_2<>();
    private final androidx.lifecycle.x_2<Boolean> loading = new androidx.lifecycle.x_2<>();
    private final androidx.lifecycle.x_2<OfferwallResult> error = new androidx.lifecycle.x_2<>();

    public w_2<List> getHistory() {
        return history;
    }

    public w_2<OfferwallResult> getError() {
        return error;
    }

    public w_2<Boolean> getLoading() {
        return loading;
    }

    @Override
    public void onCleared() {
        super.onCleared();
        requestQueue.stop();
    }

    /**
     * loading is set true before sending, and both the response and error paths set it false.
     * getParams builds the parameters from contact when the request asks for them.
     */
    public void loadHistory(Context context, ContactArgs contact) {
        loading.h(true);
        TextRequest request = new TextRequest(
                1,
                baseUrl + offerPointListsPath,
                response -> handleHistoryResponse(context, response),
                requestError -> handleHistoryError(context, requestError)) {
            @Override
            public Map<String, String> getParams() {
                return contact.buildParams(context);
            }
        };
        requestQueue.add(request);
    }

    private void handleHistoryResponse(Context context, String response) {
        loading.h(false);
        parseHistory(context, response);
    }

    private void handleHistoryError(Context context, RequestError error) {
        loading.h(false);
        // 1001 marks a transport failure, 1002 an unparsable body and 1008 a failure reported by
        // the server.
        com.google.android.datatransport.runtime.a_2.p(context, 1001, this.error);
    }

    /**
     * Only status "S" counts as success; any other status reads "msg". A missing "status" or "msg"
     * ends up as 1002.
     */
    private void parseHistory(Context context, String response) {
        try {
            OfferwallLogger.debug("parseHistory", response);
            JSONObject jsonObject = new JSONObject(response);
            boolean isSuccess = jsonObject.getString("status").equals("S");
            if (isSuccess) {
                List<HistoryItem> data = new ArrayList<>();
                // A malformed item stops the loop, but items parsed before it are still posted.
                // For example, if item 2 of 3 lacks "coin", history receives one item.
                try {
                    JSONArray jsonArray = jsonObject.getJSONArray("item_list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject tempJsonObject = jsonArray.getJSONObject(i);
                        HistoryItem historyItem = new HistoryItem();
                        historyItem.setAppName(tempJsonObject.getString("app_nm"));
                        historyItem.setSuccessDate(tempJsonObject.getString("suc_date"));
                        historyItem.setCoin(tempJsonObject.getString("coin"));
                        data.add(historyItem);
                    }
                } catch (JSONException ignored) {
                    ignored.printStackTrace();
                }
                history.h(data);
            } else {
                String errorMessage = jsonObject.getString("msg");
                error.h(new OfferwallResult(1008, errorMessage));
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
            com.google.android.datatransport.runtime.a_2.p(context, 1002, error);
        }
    }
}
