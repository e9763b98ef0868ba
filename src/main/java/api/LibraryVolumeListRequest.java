package api;

import android.content.Context;

import com.ixvotor.core.config.ApiEndpoints;
import com.ixvotor.core.model.LibraryVolumeData;
import com.ixvotor.core.model.LibraryVolumeListData;
import com.ixvotor.core.model.LibraryVolumeProdInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the user's volumes of one work, newest first (sort "new") or from the first ("first"),
 * with the work's own data.
 */
public class LibraryVolumeListRequest extends ApiRequest {

    private final String pid;
    private LibraryVolumeListData volumeListData;

    public LibraryVolumeListRequest(Context context, String pid, String sort) {
        super(context, ApiEndpoints.LIBRARY_VOLUME_LIST);
        this.pid = pid;
        addParam("pid", pid);
        addParam("sort", sort);
    }

    /** The volumes, once a successful reply came. */
    public LibraryVolumeListData getVolumeListData() {
        return volumeListData;
    }

    @Override
    protected void onResponse(JSONObject json) {
        if (!checkResponse(json)) {
            return;
        }
        List<LibraryVolumeData> volumes = new ArrayList<>();
        JSONArray list = json.optJSONArray("list");
        for (int i = 0; list != null && i < list.length(); i++) {
            volumes.add(new LibraryVolumeData(pid, list.optJSONObject(i)));
        }
        JSONObject prodInfo = json.optJSONObject("prod_info");
        volumeListData = new LibraryVolumeListData(volumes, new LibraryVolumeProdInfo(prodInfo == null ? new JSONObject() : prodInfo));
    }
}
