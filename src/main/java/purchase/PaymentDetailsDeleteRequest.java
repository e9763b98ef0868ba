package purchase;

import android.content.Context;

import com.ixvotor.core.config.ApiEndpoints;

import api.ApiRequest;

/**
 * Deletes entries (their comma-joined mids) from the user's history of app-money uses.
 */
public class PaymentDetailsDeleteRequest extends ApiRequest {

    public PaymentDetailsDeleteRequest(Context context, String mids) {
        super(context, ApiEndpoints.PAYMENT_DETAILS_DELETE);
        addParam("mids", mids);
    }
}
