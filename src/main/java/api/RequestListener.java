package api;

import org.json.JSONObject;

import response.ResponseInfo;

/**
 * Receives an ApiRequest's result together with the reply's ResponseInfo. onFailed gets the HTTP
 * status and the error body (a JSONObject, a String or null).
 */
public interface RequestListener {

    void onSuccess(ApiRequest request, JSONObject response, ResponseInfo responseInfo);

    void onFailed(ApiRequest request, int statusCode, Object response, ResponseInfo responseInfo);
}
