package com.eltetec.offerwall.core;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * The simple tab's daily check-in (check_in_v3.pin). Its events, by the names the list observes:
 * getCheckInStarted the updated check-in after success, getCheckInSuccess the server's message
 * when it refuses, getCheckInFailure the loading flag.
 */
public class CheckInManager extends ApiEndpoints {
    private final MutableLiveData<CheckInEvent> checkedIn = new MutableLiveData<>();
    private final MutableLiveData<OfferwallResult> message = new MutableLiveData<>();
    private final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    private final RequestQueue requestQueue;

    public CheckInManager(Context context) {
        requestQueue = RequestQueueFactory.create(context);
    }

    @Override
    public void onCleared() {
        super.onCleared();
        requestQueue.stop();
    }

    public LiveData<CheckInEvent> getCheckInStarted() {
        return checkedIn;
    }

    public LiveData<OfferwallResult> getCheckInSuccess() {
        return message;
    }

    public LiveData<Boolean> getCheckInFailure() {
        return loading;
    }

    public void checkIn(Context context, ContactArgs contactArgs, CheckInEvent event) {
        loading.setValue(true);
        requestQueue.add(new TextRequest(1, baseUrl + checkInPath,
                response -> onResponse(context, event, response),
                error -> {
                    loading.setValue(false);
                    message.setValue(new OfferwallResult(context, OfferwallResult.CODE_1001));
                }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = contactArgs.getDefaultParams();
                params.put("event_code", event.getEventCode());
                return params;
            }
        });
    }

    private void onResponse(Context context, CheckInEvent event, String response) {
        loading.setValue(false);
        try {
            JSONObject json = new JSONObject(response);
            if (json.getString("status").equals("S")) {
                event.setEventStatus(json.getInt("event_status"));
                event.setEventAlertSuccess(json.getString("msg"));
                checkedIn.setValue(event);
            } else {
                message.setValue(new OfferwallResult(OfferwallResult.CODE_1008, json.getString("msg")));
            }
        } catch (JSONException e) {
            message.setValue(new OfferwallResult(context, OfferwallResult.CODE_1002));
        }
    }
}
