package api;

import org.json.JSONObject;

/**
 * Receives an ApiRequest's result: the server's JSON reply (null when the reply had no body), or
 * the HTTP status when the call failed.
 */
public interface ResponseListener {

    void onSuccess(ApiRequest request, JSONObject response);

    void onFailure(ApiRequest request, int statusCode);
}
