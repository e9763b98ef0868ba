/*
 * Stand-in for the FBReaderJ reading engine (org.geometerplus.*), which no registry serves: only the
 * classes and members the app calls, with a plain paged text reader (see FBReader). Bookmarks, the
 * open book and the reading positions are kept in memory.
 */
package org.geometerplus.zlibrary.core.options;

/** A boolean setting of the reader, kept in memory. */
public class ZLBooleanOption {
    private boolean value;

    public ZLBooleanOption(boolean defaultValue) {
        value = defaultValue;
    }

    public boolean getValue() {
        return value;
    }

    public void setValue(boolean value) {
        this.value = value;
    }

    /** The reader keeps its settings in memory: nothing more to store. */
    public void saveSpecialValue() {
    }
}
