package api;

import android.content.Context;

import com.ixvotor.core.model.Book2;

/**
 * Buys a ticket (the item the purchase panel put on the book: oid, goods, amount, term, key) at the
 * URL of the panel's ticket group, paid from the user's balance, and opens the book's volume with
 * it. The reply's "result" has a message (title).
 */
public class TicketPurchaseRequest extends ApiRequest {

    public Book2 book;

    public TicketPurchaseRequest(Context context, String url, Book2 book) {
        super(context, onApiHost(url));
        this.book = book;
        addParam("pid", book.getPid());
        addParam("vol", String.valueOf(book.getVolumeNumber()));
        addParam("oid", book.getOid());
        addParam("goods", book.getGoods());
        addParam("amount", String.valueOf(book.getAmount()));
        addParam("discount", book.getDiscount());
        addParam("term", book.getTerm());
        addParam("key", book.getKey());
    }
}
