package api;

import android.content.Context;

import com.ixvotor.core.model.Book2;

/**
 * Buys (or rents) one volume at the purchase URL the server gave in payment_data, with the choice
 * the purchase panel put on the book. Paid from the user's balance; the reply's "result" has the
 * order id (idx) and a message (title).
 */
public class VolumePurchaseRequest extends ApiRequest {

    public Book2 book;

    public VolumePurchaseRequest(Context context, String url, Book2 book) {
        super(context, onApiHost(url));
        this.book = book;
        addParam("pid", book.getPid());
        addParam("vol", String.valueOf(book.getVolumeNumber()));
        addParam("vol_selected", book.getVolSelected());
        addParam("goods", book.getGoods());
        addParam("discount", book.getDiscount());
    }
}
