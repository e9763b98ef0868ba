package purchase;

import android.content.Context;

import com.ixvotor.core.config.ApiEndpoints;

import api.ApiRequest;

/**
 * Hands a Google Play purchase's receipt (product, order id, purchase token) to the app server,
 * which checks it with Google Play and gives the product's app money; the reply's header says
 * whether it did.
 */
public class PlayStoreReceiptRequest extends ApiRequest {

    public PlayStoreReceiptRequest(Context context, String productId, String orderId, String purchaseToken) {
        super(context, ApiEndpoints.PLAY_STORE_RECEIPT);
        addParam("product_id", productId);
        addParam("order_id", orderId);
        addParam("purchase_token", purchaseToken);
    }
}
