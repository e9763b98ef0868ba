package api;

import android.content.Context;

import com.ixvotor.core.config.ApiEndpoints;

/**
 * The genres of each main menu (webtoon, comic, novel, ...).
 */
public class GenreRequest extends ApiRequest {

    public GenreRequest(Context context) {
        super(context, ApiEndpoints.GENRE);
    }
}
