package event;

import com.ixvotor.core.model.Book2;
import com.ixvotor.core.model.JumpingPassPriceData;

/**
 * Opens a book with its jumping-pass data.
 */
public class OpenBookEvent {
    public final Book2 book;
    private final JumpingPassPriceData jumpingPassData;

    public OpenBookEvent(Book2 book, JumpingPassPriceData jumpingPassData) {
        this.book = book;
        this.jumpingPassData = jumpingPassData;
    }

    public JumpingPassPriceData getJumpingPassData() {
        return jumpingPassData;
    }
}
