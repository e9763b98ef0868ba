/*
 * Stand-in for the FBReaderJ reading engine (org.geometerplus.*), which no registry serves: only the
 * classes and members the app calls, with a plain paged text reader (see FBReader). Bookmarks, the
 * open book and the reading positions are kept in memory.
 */
package org.geometerplus.fbreader.book;

import java.util.List;

/** The reader's books, their bookmarks and reading positions. */
public interface IBookCollection {

    enum Status {
        NotStarted, Started, Succeeded, Failed
    }

    interface Listener<B> {
        void onBookEvent(BookEvent event, B book);

        void onBuildEvent(Status status);
    }

    void addListener(Listener<Book> listener);

    void removeListener(Listener<Book> listener);

    /** The book of the file, known under the same id each time it is asked for. */
    Book getBookByFile(String path);

    Book getBookById(long id);

    List<Bookmark> bookmarks(BookmarkQuery query);

    void saveBookmark(Bookmark bookmark);

    void deleteBookmark(Bookmark bookmark);

    /** The paragraph the book was last read at (0 when never opened). */
    int getStoredPosition(long bookId);

    void storePosition(long bookId, int paragraphIndex);

    void fireBookEvent(BookEvent event, Book book);
}
