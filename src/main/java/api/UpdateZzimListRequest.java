package api;

import android.content.Context;

import com.ixvotor.core.config.ApiEndpoints;

/**
 * The books on the user's wish list (찜) with volumes the user has not opened yet (prod).
 */
public class UpdateZzimListRequest extends ApiRequest {

    public UpdateZzimListRequest(Context context, String uidMd5, String adult, String section) {
        super(context, ApiEndpoints.UPDATE_ZZIM_LIST);
        addParam("uid", uidMd5);
        addParam("adult", adult);
        addParam("section", section);
    }
}
