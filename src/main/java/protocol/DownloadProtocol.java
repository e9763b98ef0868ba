package protocol;

import android.content.Context;
import android.content.Intent;

import com.ixvotor.core.activity.mylibrary.LibraryDownloadACT;

import java.util.Map;

/**
 * "download": the volumes the page names (pid and vol, or oid) go to the download list of the
 * library.
 */
public class DownloadProtocol extends BaseProtocol {

    public DownloadProtocol(Context context, Map<String, String> params) {
        super(context, params, true);
    }

    @Override
    protected void run() {
        startWithParams(new Intent(context, LibraryDownloadACT.class));
    }
}
