/*
 * Loads one contact's offer point history from the server and publishes the outcome through three
 * LiveData fields: a list of rows, an error result and a loading flag. loadHistory raises the
 * loading flag and queues a text request; the success and error callbacks lower it. A success
 * reply is parsed into HistoryItem rows, while a failed reply or unreadable JSON becomes an error
 * result. onCleared stops the request queue.
 */
package com.eltetec.offerwall.core;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends ApiEndpoints to get baseUrl and the endpoint paths.
 */
public class HistoryViewModel extends ApiEndpoints {

    private final RequestQueue requestQueue;

    public HistoryViewModel(Context context) {
        requestQueue = RequestQueueFactory.create(context);
    }

    /**
     * The lists posted here hold HistoryItem objects, as built in parseHistory.
     */
    private final MutableLiveData<List> history = new MutableLiveData<>();
    private final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    private final MutableLiveData<OfferwallResult> error = new MutableLiveData<>();

    public LiveData<List> getHistory() {
        return history;
    }

    public LiveData<OfferwallResult> getError() {
        return error;
    }

    public LiveData<Boolean> getLoading() {
        return loading;
    }

    /**
     * Besides the framework call, HistoryFragment calls this itself when its view is destroyed.
     * After that the queue is stopped.
     */
    @Override
    public void onCleared() {
        super.onCleared();
        requestQueue.stop();
    }

    public void loadHistory(Context context, ContactArgs contact) {
        loading.setValue(true);
        // The URL is baseUrl plus the point list path. The parameters come from
        // contact.buildParams through getParams, which the request calls when it is sent, not when
        // it is built.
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
        loading.setValue(false);
        parseHistory(context, response);
    }

    /**
     * Every request failure maps to the same CODE_1001 result, whatever the cause.
     */
    private void handleHistoryError(Context context, RequestError error) {
        loading.setValue(false);
        this.error.setValue(new OfferwallResult(context, OfferwallResult.CODE_1001));
    }

    /**
     * A reply whose status is "S" yields a list of rows. Any other status sends the server's "msg"
     * text as CODE_1008. A body that is not JSON, or lacks "status", or lacks "msg" on failure,
     * ends up as CODE_1002.
     */
    private void parseHistory(Context context, String response) {
        try {
            OfferwallLogger.debug("parseHistory", response);
            JSONObject jsonObject = new JSONObject(response);
            boolean isSuccess = jsonObject.getString("status").equals("S");
            if (isSuccess) {
                List<HistoryItem> data = new ArrayList<>();
                // A bad entry stops the loop but keeps the rows already parsed. For example, with
                // three entries where the second lacks "coin", only the first is published. A
                // missing "item_list" publishes an empty list.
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
                history.setValue(data);
            } else {
                String errorMessage = jsonObject.getString("msg");
                error.setValue(new OfferwallResult(OfferwallResult.CODE_1008, errorMessage));
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
            error.setValue(new OfferwallResult(context, OfferwallResult.CODE_1002));
        }
    }
}
