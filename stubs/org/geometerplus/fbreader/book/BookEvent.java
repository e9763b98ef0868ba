/*
 * Stand-in for the FBReaderJ reading engine (org.geometerplus.*), which no registry serves: only the
 * classes and members the app calls, with a plain paged text reader (see FBReader). Bookmarks, the
 * open book and the reading positions are kept in memory.
 */
package org.geometerplus.fbreader.book;

/** What happened to a book of the collection. */
public enum BookEvent {
    Added, Updated, Removed, Opened, BookmarksUpdated
}
