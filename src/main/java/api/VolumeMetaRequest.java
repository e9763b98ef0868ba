package api;

import android.content.Context;

import com.ixvotor.core.config.ApiEndpoints;
import com.ixvotor.core.model.Book2;
import com.ixvotor.core.model.MetaInfo;

import org.json.JSONObject;

/**
 * Asks for a volume's meta data: where its page files (or its book file) are, how many pages it
 * has, its first page number and reading direction, its name and whether volumes come before and
 * after it. On success they are put on the book.
 */
public class VolumeMetaRequest extends ApiRequest {

    private final Book2 book;

    public VolumeMetaRequest(Context context, Book2 book) {
        super(context, ApiEndpoints.VOLUME_META);
        this.book = book;
        addParam("pid", book.getPid());
        addParam("vol", String.valueOf(book.getVolumeNumber()));
        addParam("oid", book.getOid());
    }

    public Book2 getBook() {
        return book;
    }

    @Override
    protected void onResponse(JSONObject json) {
        JSONObject meta = checkResponse(json) ? json.optJSONObject("meta") : null;
        if (meta == null) {
            return;
        }
        MetaInfo metaInfo = new MetaInfo();
        metaInfo.fromJSON(meta);
        book.setMetaInfo(metaInfo);
        book.setTotalPageCount(meta.optInt("total_page", metaInfo.getFileInfoList().size()));
        book.setFirstPage(meta.optString("first_page", "1"));
        book.setPageDirection(meta.optString("direction", "PR"));
        book.setVolumes(meta.optString("volume", null));
        book.setPrevVol(meta.optBoolean("has_prev"));
        book.setNextVol(meta.optBoolean("has_next"));
    }
}
