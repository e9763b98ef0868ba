package api;

import android.content.Context;

import com.ixvotor.core.config.ApiEndpoints;
import com.ixvotor.core.model.LibraryRemoveResult;

import org.json.JSONObject;

/**
 * Takes works (pids, comma-separated) off the user's shelf; the reply names the ones taken off.
 */
public class LibraryRemoveRequest extends ApiRequest {

    private LibraryRemoveResult removeResult;

    public LibraryRemoveRequest(Context context, String pids) {
        super(context, ApiEndpoints.LIBRARY_REMOVE);
        addParam("pids", pids);
    }

    /** The works taken off, once a successful reply came. */
    public LibraryRemoveResult getRemoveResult() {
        return removeResult;
    }

    @Override
    protected void onResponse(JSONObject json) {
        if (checkResponse(json)) {
            removeResult = new LibraryRemoveResult(json.optString("pids"));
        }
    }
}
