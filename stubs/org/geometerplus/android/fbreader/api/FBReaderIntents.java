/*
 * Stand-in for the FBReaderJ reading engine (org.geometerplus.*), which no registry serves: only the
 * classes and members the app calls, with a plain paged text reader (see FBReader). Bookmarks, the
 * open book and the reading positions are kept in memory.
 */
package org.geometerplus.android.fbreader.api;

import android.content.Intent;

import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.book.Bookmark;

/** A book and a bookmark carried by an Intent between the reader's screens. */
public final class FBReaderIntents {
    public static final String BOOK_KEY = "fbreader.book";
    public static final String BOOKMARK_KEY = "fbreader.bookmark";

    private FBReaderIntents() {
    }

    public static void putBookExtra(Intent intent, Book book) {
        intent.putExtra(BOOK_KEY, book);
    }

    public static Book getBookExtra(Intent intent) {
        return intent == null ? null : (Book) intent.getSerializableExtra(BOOK_KEY);
    }

    public static void putBookmarkExtra(Intent intent, Bookmark bookmark) {
        intent.putExtra(BOOKMARK_KEY, bookmark);
    }

    public static Bookmark getBookmarkExtra(Intent intent) {
        return intent == null ? null : (Bookmark) intent.getSerializableExtra(BOOKMARK_KEY);
    }
}
