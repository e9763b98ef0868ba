package api;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixvotor.core.config.ApiEndpoints;
import com.ixvotor.core.type.StatusCodeType;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;
import response.ResponseInfo;

/**
 * A call to the app's API server: the request's form parameters are posted to its URL with loopj's
 * AsyncHttpClient, the session cookies kept in a PersistentCookieStore, and the JSON reply goes to
 * the listener on the calling thread. Every reply carries a "header" object with "code" and
 * "message"; StatusCodeType.SUCCESS is success.
 */
public class ApiRequest {

    /** Header that names this device to the server (its ANDROID_ID). */
    public static final String HEADER_DEVICE_ID = "Ixvotor-Device-ID";

    protected Context _context;
    protected RequestParams _params = new RequestParams();
    protected String url;

    protected ResponseListener listener;
    protected RequestListener requestListener;

    /** The last reply, kept even when no listener is set. */
    public JSONObject response;
    protected boolean success;

    private boolean disableCheckError;
    private boolean progress;
    private ProgressDialog progressDialog;

    public ApiRequest() {
    }

    public ApiRequest(Context context, String url) {
        this._context = context;
        this.url = url;
    }

    public void setListener(ResponseListener listener) {
        this.listener = listener;
    }

    public void setListener(RequestListener listener) {
        this.requestListener = listener;
    }

    /**
     * With the check on (the default), a reply whose header code is not success has its message
     * shown to the user before the listener gets it.
     */
    public void setDisableCheckError(boolean disableCheckError) {
        this.disableCheckError = disableCheckError;
    }

    /**
     * Shows a progress dialog over the calling Activity until the reply arrives.
     */
    public void setProgress(boolean progress) {
        this.progress = progress;
    }

    /**
     * True when the reply's header code is success.
     */
    public boolean checkResponse(JSONObject json) {
        JSONObject header = json == null ? null : json.optJSONObject("header");
        return header != null && header.optInt("code") == StatusCodeType.SUCCESS.getStatusCode();
    }

    protected void addParam(String key, String value) {
        _params.put(key, value == null ? "" : value);
    }

    protected void addHeaders(AsyncHttpClient client) {
        String deviceId = Settings.Secure.getString(_context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(deviceId)) {
            client.addHeader(HEADER_DEVICE_ID, deviceId);
        }
    }

    public void request() {
        showProgress();
        post(url, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
                hideProgress();
                success = true;
                response = json;
                onResponse(json);
                if (!disableCheckError) {
                    showError(json);
                }
                if (listener != null) {
                    listener.onSuccess(ApiRequest.this, json);
                }
                if (requestListener != null) {
                    requestListener.onSuccess(ApiRequest.this, json, new ResponseInfo(statusCode));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                failed(statusCode, responseString);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                failed(statusCode, errorResponse);
            }
        });
    }

    /**
     * Lets a request take what it needs from its reply before the listener gets it.
     */
    protected void onResponse(JSONObject json) {
    }

    /**
     * A URL the server handed out, on the API host when it is a path.
     */
    protected static String onApiHost(String url) {
        return url != null && url.startsWith("/") ? ApiEndpoints.URL_HOST + url : url;
    }

    public void request(boolean progress) {
        setProgress(progress);
        request();
    }

    public void request(boolean progress, boolean checkError) {
        setDisableCheckError(!checkError);
        request(progress);
    }

    /**
     * Posts this request with the caller's own handler, which gets the reply as loopj gives it.
     */
    public void request(boolean progress, ResponseHandlerInterface handler) {
        setProgress(progress);
        post(url, handler);
    }

    protected void post(String url, ResponseHandlerInterface handler) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.setCookieStore(new PersistentCookieStore(_context));
        addHeaders(client);
        client.post(_context, url, _params, handler);
    }

    private void failed(int statusCode, Object errorResponse) {
        hideProgress();
        if (listener != null) {
            listener.onFailure(this, statusCode);
        }
        if (requestListener != null) {
            requestListener.onFailed(this, statusCode, errorResponse, new ResponseInfo(statusCode));
        }
    }

    private void showError(JSONObject json) {
        JSONObject header = json == null ? null : json.optJSONObject("header");
        if (header != null && !checkResponse(json) && !TextUtils.isEmpty(header.optString("message"))) {
            Toast.makeText(_context, header.optString("message"), Toast.LENGTH_SHORT).show();
        }
    }

    private void showProgress() {
        if (progress && _context instanceof Activity && !((Activity) _context).isFinishing()) {
            progressDialog = ProgressDialog.show(_context, null, null, true);
        }
    }

    private void hideProgress() {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (Exception ignored) {
            }
            progressDialog = null;
        }
    }
}
