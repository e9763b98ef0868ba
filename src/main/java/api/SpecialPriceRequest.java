package api;

import android.content.Context;

import com.ixvotor.core.config.ApiEndpoints;

/**
 * Asks for the special price offer that follows opening a volume.
 */
public class SpecialPriceRequest extends ApiRequest {

    public SpecialPriceRequest(Context context, String oid, String specialPricePid) {
        super(context, ApiEndpoints.SPECIAL_PRICE);
        addParam("oid", oid);
        addParam("special_price_pid", specialPricePid);
    }
}
