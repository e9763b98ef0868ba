package api;

import android.content.Context;

import com.ixvotor.core.config.ApiEndpoints;

/**
 * Registers this device for the logged-in user in place of the registered device did (the
 * user picks it when a login was refused for the device limit).
 */
public class DeviceRequest extends ApiRequest {

    public DeviceRequest(Context context, int did) {
        super(context, ApiEndpoints.DEVICE);
        addParam("did", String.valueOf(did));
    }
}
