/*
 * Stand-in for the FBReaderJ reading engine (org.geometerplus.*), which no registry serves: only the
 * classes and members the app calls, with a plain paged text reader (see FBReader). Bookmarks, the
 * open book and the reading positions are kept in memory.
 */
package org.geometerplus.fbreader.book;

import org.geometerplus.zlibrary.text.view.ZLTextFixedPosition;

import java.util.Date;

/** A saved position in a book, with the first words there. */
public class Bookmark extends ZLTextFixedPosition {
    private long id = -1;
    private final long bookId;
    private final String text;
    private final Date creationDate;
    private boolean checked;

    public Bookmark(long bookId, int paragraphIndex, String text) {
        super(paragraphIndex);
        this.bookId = bookId;
        this.text = text;
        this.creationDate = new Date();
    }

    /** -1 until the collection stores it. */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getBookId() {
        return bookId;
    }

    public String getText() {
        return text;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    /** Nothing here reads a bookmark's access date, so the stand-in keeps none. */
    public void markAsAccessed() {
    }

    /** Marked in the app's bookmark list (edit mode). */
    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
