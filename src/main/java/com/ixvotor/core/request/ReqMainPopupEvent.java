/*
 * Posts a main popup event request through an async HTTP client whose cookies persist via the
 * stored context, then saves the JSON reply and reports the outcome to the listener. The public
 * request method hands off to sendRequest. sendRequest picks the endpoint from the type, records
 * that type for getReqType, and attaches user params only when all three are present.
 */
package com.ixvotor.core.request;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.ixvotor.core.config.ApiEndpoints;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

import api.ApiListener;
import api.ApiRequest;

public class ReqMainPopupEvent extends ApiRequest {

    public enum TYPE {
        REQ_MAIN_POPUP_EVENT_V1,/* MAIN_POPUP */
        REQ_MAIN_POPUP_EVENT_V2/* MAIN_POPUP_V2 */
    }

    /**
     * 요청 종류
     */
    private TYPE reqType;

    /**
     * Defaults reqType to V2, so getReqType returns V2 before any request is sent.
     */
    public ReqMainPopupEvent(Context context) {
        super();
        reqType = TYPE.REQ_MAIN_POPUP_EVENT_V2;
        this._context = context;
    }

    /**
     * A fresh client is built on each call. The result arrives only through the handler callbacks,
     * never as a return value.
     */
    private void sendRequest(TYPE type, String uid, String isAdult, String is19Toggle) {
        PersistentCookieStore myCookieStore = new PersistentCookieStore(_context);
        AsyncHttpClient client = new AsyncHttpClient();
        client.setCookieStore(myCookieStore);
        addHeaders(client);

        String endPoint = ApiEndpoints.MAIN_POPUP_V2;

        // Anything other than V1 (including null) uses the V2 endpoint
        if (type != TYPE.REQ_MAIN_POPUP_EVENT_V2 && type == TYPE.REQ_MAIN_POPUP_EVENT_V1) {
            endPoint = ApiEndpoints.MAIN_POPUP;
        }

        // Set before the post, so getReqType reports the latest requested type even while its
        // reply is still pending.
        reqType = type;

        // All-or-nothing: if any of the three is null or empty, none is added. For example, uid
        // "a", isAdult "Y" and is19Toggle "" add no params.
        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(isAdult) && !TextUtils.isEmpty(is19Toggle)) {
            addParam("uid", uid);
            addParam("isAdult", isAdult);
            addParam("is19Toggle", is19Toggle);
        }

        client.post(_context, endPoint, _params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // The flag and stored response are set before the listener runs, so the listener
                // can read them from the request.
                success = true;
                org.json.JSONObject responseObject = response;

                ReqMainPopupEvent.this.response = responseObject;

                if(listener != null) {
                    listener.onSuccess(ReqMainPopupEvent.this, responseObject);
                }
            }

            // Both failure overloads, for a text body and for a JSON body, pass only the status
            // code to the listener.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                if(listener != null) {
                    listener.onFailure(ReqMainPopupEvent.this, statusCode);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                if(listener != null) {
                    listener.onFailure(ReqMainPopupEvent.this, statusCode);
                }
            }
        });
    }

    public TYPE getReqType() {
        return reqType;
    }

    public void request(TYPE reqType, String uid, String isAdult, String is19Toggle) {
        sendRequest(reqType, uid, isAdult, is19Toggle);
    }
}
