package protocol;

import android.content.Context;
import android.content.Intent;

import com.ixvotor.core.activity.mylibrary.LibraryACT;

import java.util.Map;

/**
 * "goArchive": the library, on the tab or filter the page names.
 */
public class GoArchiveProtocol extends BaseProtocol {

    public GoArchiveProtocol(Context context, Map<String, String> params) {
        super(context, params, true);
    }

    @Override
    protected void run() {
        startWithParams(new Intent(context, LibraryACT.class));
    }
}
