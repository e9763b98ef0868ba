package api;

import android.content.Context;

import com.ixvotor.core.config.ApiEndpoints;

/**
 * Which volume of a book lies next to volNo in direction dir (N next, P previous).
 */
public class CheckVolumeRequest extends ApiRequest {

    public CheckVolumeRequest(Context context, String uidMd5, String pid, int volNo, String dir) {
        super(context, ApiEndpoints.CHECK_VOLUME);
        addParam("uid", uidMd5);
        addParam("pid", pid);
        addParam("vol", String.valueOf(volNo));
        addParam("dir", dir);
    }
}
