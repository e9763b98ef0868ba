/*
 * Stand-in for the FBReaderJ reading engine (org.geometerplus.*), which no registry serves: only the
 * classes and members the app calls, with a plain paged text reader (see FBReader). Bookmarks, the
 * open book and the reading positions are kept in memory.
 */
package org.geometerplus.android.fbreader;

import org.geometerplus.fbreader.fbreader.FBReaderApp;

/**
 * The reader's navigation popup. The app moves through the book with its own seek bar and search
 * bar, so it shows nothing of its own.
 */
public class NavigationPopup {
    public static final String ID = "NavigationPopup";

    public NavigationPopup(FBReaderApp application) {
        application.addPopup(ID, this);
    }

    public void runNavigation() {
    }
}
