package protocol;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ixvotor.core.activity.BaseActivity;
import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.model.Book2;

import org.json.JSONObject;

import java.util.Map;

import api.ApiRequest;
import api.ResponseListener;
import api.VolumeMoveRequest;
import viewer.LibraryAuthHelper;

/**
 * "read": the volume the page names (pid and vol, or the order oid) is authorised by the server
 * and opens in its viewer; a refusal is shown with the server's message.
 */
public class ReadProtocol extends BaseProtocol {

    public ReadProtocol(Context context, Map<String, String> params) {
        super(context, params, true);
    }

    @Override
    protected void run() {
        if (!(context instanceof Activity)) {
            return;
        }
        final Activity activity = (Activity) context;
        String oid = param("oid");
        final VolumeMoveRequest request = TextUtils.isEmpty(oid)
                ? new VolumeMoveRequest(activity, param("pid"), parseVol(param("vol")))
                : new VolumeMoveRequest(activity, oid, false);
        request.setDisableCheckError(true);
        request.setListener(new ResponseListener() {
            @Override
            public void onSuccess(ApiRequest apiRequest, JSONObject response) {
                MBApplication.readProgress = false;
                JSONObject prodData = request.checkResponse(response) ? response.optJSONObject("prod_data") : null;
                if (prodData == null) {
                    BaseActivity.progressHide(activity);
                    JSONObject header = response == null ? null : response.optJSONObject("header");
                    BaseActivity.error(activity, header == null ? "" : header.optString("message"));
                    return;
                }
                Book2 owned = MBApplication.getBookByOid(prodData.optString("oid"));
                LibraryAuthHelper.checkBookStorageLimitAndRun(activity, owned != null ? owned : request.getBook(), prodData, null);
            }

            @Override
            public void onFailure(ApiRequest apiRequest, int statusCode) {
                MBApplication.readProgress = false;
                BaseActivity.progressHide(activity);
            }
        });
        request.request();
    }

    private static int parseVol(String vol) {
        try {
            return Integer.parseInt(vol);
        } catch (NumberFormatException e) {
            return 1;
        }
    }
}
