/*
 * Stand-in for the FBReaderJ reading engine (org.geometerplus.*), which no registry serves: only the
 * classes and members the app calls, with a plain paged text reader (see FBReader). Bookmarks, the
 * open book and the reading positions are kept in memory.
 */
package org.geometerplus.zlibrary.core.options;

/** A number setting of the reader between a least and a greatest value, kept in memory. */
public class ZLIntegerRangeOption {
    public final int MinValue;
    public final int MaxValue;
    private int value;

    public ZLIntegerRangeOption(int minValue, int maxValue, int defaultValue) {
        MinValue = minValue;
        MaxValue = maxValue;
        value = defaultValue;
    }

    public int getValue() {
        return value;
    }

    /** Values outside the range are brought to its nearest end. */
    public void setValue(int value) {
        this.value = Math.max(MinValue, Math.min(MaxValue, value));
    }
}
