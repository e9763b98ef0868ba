package api;

import android.content.Context;

import com.ixvotor.core.config.ApiEndpoints;
import com.ixvotor.core.model.LibraryRemoveResult;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Takes works (pids, comma-separated), or some volumes of one work (their order ids), off the
 * user's shelf; the reply names the works taken off or touched.
 */
public class LibraryRemoveRequest extends ApiRequest {

    private final List<String> oids = new ArrayList<>();
    private LibraryRemoveResult removeResult;

    public LibraryRemoveRequest(Context context, String pids) {
        super(context, ApiEndpoints.LIBRARY_REMOVE);
        addParam("pids", pids);
    }

    public LibraryRemoveRequest(Context context, String pid, String oids) {
        this(context, pid);
        this.oids.addAll(Arrays.asList(oids.split(",")));
        addParam("oids", oids);
    }

    /** The volumes to take off (none: whole works). */
    public List<String> getOids() {
        return oids;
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
