/*
 * Stand-in for the FBReaderJ reading engine (org.geometerplus.*), which no registry serves: only the
 * classes and members the app calls, with a plain paged text reader (see FBReader). Bookmarks, the
 * open book and the reading positions are kept in memory.
 */
package org.geometerplus.zlibrary.core.view;

/** The view the reader draws its pages into. */
public interface ZLViewWidget {
    /** Drops what was drawn, after the position changed. */
    void reset();

    /** Draws the current page again. */
    void repaint();
}
