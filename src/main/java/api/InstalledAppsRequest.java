package api;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.ixvotor.core.config.ApiEndpoints;

/**
 * Reports this installation of the app (package and version) to the server.
 */
public class InstalledAppsRequest extends ApiRequest {

    public InstalledAppsRequest(Context context) {
        super(context, ApiEndpoints.INSTALLED_APPS);
        addParam("package", context.getPackageName());
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            addParam("version", info.versionName);
        } catch (Exception e) {
            addParam("version", "");
        }
    }
}
