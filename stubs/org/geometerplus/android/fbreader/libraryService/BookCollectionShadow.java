/*
 * Stand-in for the FBReaderJ reading engine (org.geometerplus.*), which no registry serves: only the
 * classes and members the app calls, with a plain paged text reader (see FBReader). Bookmarks, the
 * open book and the reading positions are kept in memory.
 */
package org.geometerplus.android.fbreader.libraryService;

import android.content.Context;

import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.book.BookEvent;
import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.book.BookmarkQuery;
import org.geometerplus.fbreader.book.IBookCollection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The book collection as the app's screens reach it. The engine's library service is this
 * process's memory: every instance shares the same books, bookmarks and positions.
 */
public class BookCollectionShadow implements IBookCollection {
    private static final Map<String, Book> BOOKS_BY_PATH = new HashMap<>();
    private static final Map<Long, Book> BOOKS_BY_ID = new HashMap<>();
    private static final List<Bookmark> BOOKMARKS = new ArrayList<>();
    private static final Map<Long, Integer> POSITIONS = new HashMap<>();
    private static long nextBookId = 1;
    private static long nextBookmarkId = 1;

    private final List<Listener<Book>> listeners = new ArrayList<>();

    /** The collection needs no service here: the task runs at once. */
    public void bindToService(Context context, Runnable onBind) {
        if (onBind != null) {
            onBind.run();
        }
    }

    public void unbind() {
    }

    @Override
    public void addListener(Listener<Book> listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(Listener<Book> listener) {
        listeners.remove(listener);
    }

    @Override
    public void fireBookEvent(BookEvent event, Book book) {
        for (Listener<Book> listener : new ArrayList<>(listeners)) {
            listener.onBookEvent(event, book);
        }
    }

    @Override
    public Book getBookByFile(String path) {
        synchronized (BOOKS_BY_PATH) {
            Book book = BOOKS_BY_PATH.get(path);
            if (book == null) {
                book = new Book(nextBookId++, path);
                BOOKS_BY_PATH.put(path, book);
                BOOKS_BY_ID.put(book.getId(), book);
            }
            return book;
        }
    }

    @Override
    public Book getBookById(long id) {
        synchronized (BOOKS_BY_PATH) {
            return BOOKS_BY_ID.get(id);
        }
    }

    /** The query's page of the book's bookmarks, oldest first. */
    @Override
    public List<Bookmark> bookmarks(BookmarkQuery query) {
        List<Bookmark> result = new ArrayList<>();
        synchronized (BOOKMARKS) {
            int skip = query.Page * query.Limit;
            for (Bookmark bookmark : BOOKMARKS) {
                if (query.Book != null && bookmark.getBookId() == query.Book.getId()) {
                    if (skip > 0) {
                        skip--;
                    } else if (result.size() < query.Limit) {
                        result.add(bookmark);
                    }
                }
            }
        }
        return result;
    }

    /** Stores a new bookmark, or the stored one with the same id again. */
    @Override
    public void saveBookmark(Bookmark bookmark) {
        synchronized (BOOKMARKS) {
            if (bookmark.getId() == -1) {
                bookmark.setId(nextBookmarkId++);
            }
            removeById(bookmark.getId());
            BOOKMARKS.add(bookmark);
        }
    }

    @Override
    public void deleteBookmark(Bookmark bookmark) {
        synchronized (BOOKMARKS) {
            removeById(bookmark.getId());
        }
    }

    private static void removeById(long id) {
        for (int i = BOOKMARKS.size() - 1; i >= 0; i--) {
            if (BOOKMARKS.get(i).getId() == id) {
                BOOKMARKS.remove(i);
            }
        }
    }

    @Override
    public int getStoredPosition(long bookId) {
        synchronized (POSITIONS) {
            Integer position = POSITIONS.get(bookId);
            return position == null ? 0 : position;
        }
    }

    @Override
    public void storePosition(long bookId, int paragraphIndex) {
        synchronized (POSITIONS) {
            POSITIONS.put(bookId, paragraphIndex);
        }
    }
}
