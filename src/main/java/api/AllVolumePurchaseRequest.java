package api;

import android.content.Context;

import com.ixvotor.core.model.Book2;

/**
 * Buys (or rents) every volume of a book that the user does not have yet, at the purchase URL the
 * server gave in payment_data (vol_total). Paid from the user's balance; the reply's "result" has
 * a message (title).
 */
public class AllVolumePurchaseRequest extends ApiRequest {

    public Book2 book;

    public AllVolumePurchaseRequest(Context context, String url, Book2 book) {
        super(context, onApiHost(url));
        this.book = book;
        addParam("pid", book.getPid());
        addParam("vol_selected", book.getVolSelected());
        addParam("goods", book.getGoods());
        addParam("discount", book.getDiscount());
    }
}
