package purchase;

import android.content.Context;

import com.ixvotor.core.config.ApiEndpoints;

import api.ApiRequest;

/**
 * The in-app products on sale: products, comic_tickets and novel_tickets.
 */
public class IapProductsRequest extends ApiRequest {

    public IapProductsRequest(Context context) {
        super(context, ApiEndpoints.IAP_PRODUCTS);
    }
}
