package api;

import android.content.Context;

import com.ixvotor.core.config.ApiEndpoints;

/**
 * Reports the volume the user is reading.
 */
public class BookInfoRequest extends ApiRequest {

    public BookInfoRequest(Context context, String pid, String prodId, String volume, String userEmail) {
        super(context, ApiEndpoints.BOOK_INFO);
        addParam("pid", pid);
        addParam("prod_id", prodId);
        addParam("vol", volume);
        addParam("email", userEmail);
    }
}
