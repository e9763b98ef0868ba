package purchase;

import android.content.Context;

import com.ixvotor.core.config.ApiEndpoints;

import api.ApiRequest;

/**
 * Buys a flat pass (a comic or novel ticket of the product list, by product id) with the user's
 * app money. The reply's "result" has a message (title) and the balance left.
 */
public class FlatTicketPurchaseRequest extends ApiRequest {

    public FlatTicketPurchaseRequest(Context context, String productId) {
        super(context, ApiEndpoints.FLAT_TICKET_PURCHASE);
        addParam("product_id", productId);
    }
}
