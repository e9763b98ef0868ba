/*
 * Stand-in for the FBReaderJ reading engine (org.geometerplus.*), which no registry serves: only the
 * classes and members the app calls, with a plain paged text reader (see FBReader). Bookmarks, the
 * open book and the reading positions are kept in memory.
 */
package org.geometerplus.zlibrary.text.view;

/** Where a page of the text ends (or starts), relative to the whole text. */
public class ZLTextWordCursor {
    private final boolean isNull;
    private final boolean startOfText;
    private final boolean endOfText;

    ZLTextWordCursor(boolean isNull, boolean startOfText, boolean endOfText) {
        this.isNull = isNull;
        this.startOfText = startOfText;
        this.endOfText = endOfText;
    }

    /** Whether there is no text. */
    public boolean isNull() {
        return isNull;
    }

    public boolean isStartOfText() {
        return startOfText;
    }

    public boolean isEndOfText() {
        return endOfText;
    }
}
