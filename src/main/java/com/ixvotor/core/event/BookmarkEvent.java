/*
 * Immutable event pairing a MOVE or REFRESH type with a page number; REFRESH_CURRENT_PAGE supplies
 * -1 as a page value.
 */
package com.ixvotor.core.event;

public class BookmarkEvent {

    public static final int REFRESH_CURRENT_PAGE = -1;

    public enum BookmarkEventType {
        MOVE,
        REFRESH
    }

    public final BookmarkEventType bookmarkEventType;
    public final int page;

    public BookmarkEvent(BookmarkEventType event, int page) {
        this.bookmarkEventType = event;
        this.page = page;
    }
}
