/*
 * Stand-in for the FBReaderJ reading engine (org.geometerplus.*), which no registry serves: only the
 * classes and members the app calls, with a plain paged text reader (see FBReader). Bookmarks, the
 * open book and the reading positions are kept in memory.
 */
package org.geometerplus.zlibrary.core.view;

public interface ZLViewEnums {
    /** Page-turn animations. */
    enum Animation {
        none, curl, slide, slideOldStyle, shift
    }

    enum PageIndex {
        previous, current, next
    }

    enum Direction {
        leftToRight(true), rightToLeft(true), up(false), down(false);

        public final boolean IsHorizontal;

        Direction(boolean isHorizontal) {
            IsHorizontal = isHorizontal;
        }
    }
}
