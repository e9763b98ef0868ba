package event;

/**
 * Adds (or, with delete, removes) a bookmark; page -1 is the current page.
 */
public class BookmarkControlEvent {
    public final boolean delete;
    public final int page;

    public BookmarkControlEvent(boolean delete, int page) {
        this.delete = delete;
        this.page = page;
    }

    public BookmarkControlEvent() {
        this(false, -1);
    }
}
