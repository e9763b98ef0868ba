package event;

import com.ixvotor.core.model.Book2;

/**
 * Progress of a novel download.
 */
public class NovelDownloadEvent {
    public final Book2 book;
    private final boolean start;
    private final boolean finish;

    public NovelDownloadEvent(Book2 book, boolean start, boolean finish) {
        this.book = book;
        this.start = start;
        this.finish = finish;
    }

    public boolean isStart() {
        return start;
    }

    public boolean isFinish() {
        return finish;
    }
}
