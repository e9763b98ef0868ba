/*
 * Sends the offerwall init request through a RequestQueue and turns the reply into an InitCallback
 * result. requestInit queues a TextRequest whose parameters come from ContactArgs. The static
 * onInitResponse and onInitError forward to the private handlers. A reply with code 0 becomes
 * AgreementInfo for onInitSuccess, while a non-zero code, unparsable JSON or a network error each
 * end in onInitFailure.
 */
package com.eltetec.offerwall.core;

import android.content.Context;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InitRequester extends ApiEndpoints {
    private final RequestQueue requestQueue;
    private static final String TAG = "j2";
    private final InitCallback callback;

    public InitRequester(Context context, InitCallback callback) {
        this.callback = callback;
        this.requestQueue = RequestQueueFactory.create(context);
    }

    public void requestInit(Context context, ContactArgs contactArgs) {
        // Two separate InitListener objects serve as the response and error listener. Method 1 is
        // passed explicitly instead of the two-argument constructor's default of 0.
        TextRequest request = new TextRequest(
                1,
                "https://sdkapi.offerwall.example/new/init.pin",
                new InitListener(this, context),
                new InitListener(this, context)
        ) {
            @Override
            public Map<String, String> getParams() {
                // Parameters are read from contactArgs each time the request asks for them, not
                // copied when the request is built.
                return contactArgs.getParams();
            }
        };
        requestQueue.add(request);
    }

    private void parseInitResponse(Context context, String response) {
        try {
            OfferwallLogger.info(TAG, response);
            JSONObject jsonObject = new JSONObject(response);

            // getInt and getString throw JSONException when a key is missing or has the wrong
            // type, which lands in the catch below.
            int code = jsonObject.getInt("code");
            if (code == 0) {
                AgreementInfo agreementInfo = new AgreementInfo();
                agreementInfo.setColorFlag(jsonObject.getString("color_flag"));
                agreementInfo.setTopTitle(jsonObject.getString("top_title"));
                agreementInfo.setPointUnit(jsonObject.getString("point_unit"));
                // Only the exact string "Y" enables the agreement page; "y", "N" or any other
                // value gives false.
                agreementInfo.setAgreePageViewFlag(jsonObject.getString("agree_page_view_flag").equals("Y"));
                agreementInfo.setAgreeContext(jsonObject.getString("agree_context"));
                callback.onInitSuccess(agreementInfo);
            } else {
                String msg = jsonObject.getString("msg");
                // The failure keeps the server's own code and message; the third argument is an
                // empty string.
                OfferwallResult result = new OfferwallResult(code, msg, "");
                callback.onInitFailure(result);
            }
        } catch (JSONException e) {
            // An unparsable body and a missing or mistyped field both become result code 1002.
            OfferwallResult result = new OfferwallResult(context, 1002);
            callback.onInitFailure(result);
        }
    }

    private void handleResponse(Context context, String response){
        parseInitResponse(context, response);
    }

    private void handleError(Context context, RequestError error){
        // Every transport error is reported as code 1001; the RequestError details are not passed
        // on.
        OfferwallResult result = new OfferwallResult(context, 1001);
        callback.onInitFailure(result);
    }

    public static void onInitResponse(InitRequester initRequester, Context context, String response){
        initRequester.handleResponse(context,response);
    }

    public static void onInitError(InitRequester initRequester, Context context, RequestError error){
        initRequester.handleError(context,error);
    }

    public interface InitCallback {
        void onInitSuccess(AgreementInfo agreementInfo);

        void onInitFailure(OfferwallResult error);
    }
}
