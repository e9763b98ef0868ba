package api;

import android.content.Context;

import com.ixvotor.core.config.ApiEndpoints;
import com.ixvotor.core.model.Book2;

import org.json.JSONObject;

/**
 * Opens a volume: the server checks that the user may read it. On success (prod_data) the book is
 * filled in with the volume's order id and details; a volume the user does not have yet is refused
 * with SHOW_PAYMENT_PAGE and the purchase panel's data (prod_info, payment_data).
 */
public class VolumeMoveRequest extends ApiRequest {

    private final Book2 book;

    public VolumeMoveRequest(Context context, Book2 book) {
        super(context, ApiEndpoints.VOLUME_MOVE);
        this.book = book;
        addParam("pid", book.getPid());
        addParam("vol", String.valueOf(book.getVolumeNumber()));
    }

    /**
     * The volume the user holds under order id oid.
     */
    public VolumeMoveRequest(Context context, String oid, boolean preview) {
        super(context, ApiEndpoints.VOLUME_MOVE);
        this.book = new Book2();
        book.setOid(oid);
        addParam("oid", oid);
        addParam("preview", preview ? "Y" : "N");
    }

    public VolumeMoveRequest(Context context, String pid, int volumeNumber) {
        super(context, ApiEndpoints.VOLUME_MOVE);
        this.book = new Book2();
        book.setPid(pid);
        book.setVolumeNumber(volumeNumber);
        addParam("pid", pid);
        addParam("vol", String.valueOf(volumeNumber));
    }

    /**
     * "next" or "back": the move the viewer's buttons asked for.
     */
    public void setDirectionParam(String direction) {
        addParam("direction", direction);
    }

    public Book2 getBook() {
        return book;
    }

    @Override
    protected void onResponse(JSONObject json) {
        JSONObject prodData = checkResponse(json) ? json.optJSONObject("prod_data") : null;
        if (prodData == null) {
            return;
        }
        book.setOid(prodData.optString("oid"));
        book.setPid(prodData.optString("pid"));
        book.setVolumeNumber(prodData.optInt("vol"));
        book.setProdTitle(prodData.optString("title"));
        book.setProdMenu(prodData.optString("menu"));
        book.setExpired(prodData.optBoolean("expired"));
        book.setSpecialPricePid(prodData.optString("special_price_pid"));
        book.setPrevVol(prodData.optBoolean("has_prev"));
        book.setNextVol(prodData.optBoolean("has_next"));
    }
}
