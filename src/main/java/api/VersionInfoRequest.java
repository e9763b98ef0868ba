package api;

import android.content.Context;

import com.ixvotor.core.config.ApiEndpoints;

/**
 * The app's current version (version_info) and the start-up popup and push settings.
 */
public class VersionInfoRequest extends ApiRequest {

    public VersionInfoRequest(Context context) {
        super(context, ApiEndpoints.VERSION_INFO);
    }
}
