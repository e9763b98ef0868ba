package purchase;

import android.content.Context;

import com.ixvotor.core.config.ApiEndpoints;
import com.ixvotor.core.type.PaymentDetailsType;

import api.ApiRequest;

/**
 * One of the user's payment histories (charges, uses of app money or flat passes), newest first,
 * in the reply's "list".
 */
public class PaymentDetailsRequest extends ApiRequest {

    public PaymentDetailsRequest(Context context, PaymentDetailsType type) {
        super(context, ApiEndpoints.PAYMENT_DETAILS);
        addParam("type", type.name().toLowerCase());
    }
}
