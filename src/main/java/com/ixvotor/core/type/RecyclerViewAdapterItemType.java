package com.ixvotor.core.type;

/**
 * Adapter view-type ids. Each constant carries a distinct int from 0 to 3, and type is public and
 * mutable.
 */
public enum RecyclerViewAdapterItemType {
    TYPE_HEADER(0),
    TYPE_ITEM(1),
    TYPE_FOOTER(2),
    TYPE_GENRE(3);

    //##### variable - start
    public int type;
    //##### variable - end

    //##### constructor - start
    RecyclerViewAdapterItemType(int pItemType) {
        this.type = pItemType;
    }
    //##### constructor - end

    //##### setter/getter - start
    public int getType() {
        return this.type;
    }
    //##### setter/getter - end
}
