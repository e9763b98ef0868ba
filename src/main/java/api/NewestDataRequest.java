package api;

import android.content.Context;

import com.ixvotor.core.config.ApiEndpoints;

/**
 * The volume the user read last (prod_info).
 */
public class NewestDataRequest extends ApiRequest {

    public NewestDataRequest(Context context, String uidMd5, String adult, String section) {
        super(context, ApiEndpoints.NEWEST_DATA);
        addParam("uid", uidMd5);
        addParam("adult", adult);
        addParam("section", section);
    }
}
