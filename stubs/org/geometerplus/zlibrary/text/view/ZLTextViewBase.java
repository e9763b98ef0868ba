/*
 * Stand-in for the FBReaderJ reading engine (org.geometerplus.*), which no registry serves: only the
 * classes and members the app calls, with a plain paged text reader (see FBReader). Bookmarks, the
 * open book and the reading positions are kept in memory.
 */
package org.geometerplus.zlibrary.text.view;

/** Base of the text view: how images are fitted to the page. */
public abstract class ZLTextViewBase {
    public enum ImageFitting {
        none, covers, all
    }
}
