package com.ixvotor.core.type;

/**
 * Which sort list the library filter bar shows: the shelf's (purchase, title, ...) or the
 * download tab's (download date, file size). Its state is the styleable sort_spinner_type.
 */
public enum LibSortFilterType {
    LIB_SORT_BOOK_TYPE(0),
    LIB_SORT_DOWNLOAD_TYPE(1);

    private final int state;

    LibSortFilterType(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public static final LibSortFilterType valueOf(int state) {
        for (LibSortFilterType type : values())
            if (type.state == state) return type;
        return null;
    }
}
