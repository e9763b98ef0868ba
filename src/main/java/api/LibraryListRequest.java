package api;

import android.content.Context;

import com.ixvotor.core.config.ApiEndpoints;
import com.ixvotor.core.model.LibraryItem;
import com.ixvotor.core.model.LibraryProductData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the works on the user's shelf: those of section (LibCategoryFilterType value) in the
 * order sort (LibBookSortFilterType value); the reply also names the host of their covers.
 */
public class LibraryListRequest extends ApiRequest {

    private final String section;
    private LibraryProductData productData;
    private String thumbnailHost;

    public LibraryListRequest(Context context, String section, String sort) {
        super(context, ApiEndpoints.LIBRARY_LIST);
        this.section = section;
        addParam("section", section);
        addParam("sort", sort);
    }

    public String getSection() {
        return section;
    }

    /** The works, once a successful reply came. */
    public LibraryProductData getProductData() {
        return productData;
    }

    public String getThumbnailHost() {
        return thumbnailHost;
    }

    @Override
    protected void onResponse(JSONObject json) {
        if (!checkResponse(json)) {
            return;
        }
        List<LibraryItem> items = new ArrayList<>();
        JSONArray list = json.optJSONArray("list");
        for (int i = 0; list != null && i < list.length(); i++) {
            items.add(new LibraryItem(list.optJSONObject(i)));
        }
        productData = new LibraryProductData(items);
        thumbnailHost = json.optString("thumbnail_host");
    }
}
