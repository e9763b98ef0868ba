package event;

import com.ixvotor.core.model.Book2;
import com.ixvotor.core.model.JumpingPassPriceData;

/**
 * A book download finished; the book is opened with its jumping-pass data.
 */
public class DownloadCompleteEvent {
    public final Book2 book;
    private final JumpingPassPriceData jumpingPassData;
    private final boolean finish;

    public DownloadCompleteEvent(Book2 book, JumpingPassPriceData jumpingPassData, boolean finish) {
        this.book = book;
        this.jumpingPassData = jumpingPassData;
        this.finish = finish;
    }

    public JumpingPassPriceData getJumpingPassData() {
        return jumpingPassData;
    }

    public boolean isFinish() {
        return finish;
    }
}
