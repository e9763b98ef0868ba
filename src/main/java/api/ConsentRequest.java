package api;

import android.content.Context;

import com.ixvotor.core.config.ApiEndpoints;

/**
 * Stores the logged-in user's consent to e-mail notices (opyn Y or N).
 */
public class ConsentRequest extends ApiRequest {

    public ConsentRequest(Context context, String opyn) {
        super(context, ApiEndpoints.CONSENT);
        addParam("opyn", opyn);
    }
}
