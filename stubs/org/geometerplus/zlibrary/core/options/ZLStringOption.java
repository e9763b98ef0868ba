/*
 * Stand-in for the FBReaderJ reading engine (org.geometerplus.*), which no registry serves: only the
 * classes and members the app calls, with a plain paged text reader (see FBReader). Bookmarks, the
 * open book and the reading positions are kept in memory.
 */
package org.geometerplus.zlibrary.core.options;

/** A text setting of the reader, kept in memory. */
public class ZLStringOption {
    private String value;

    public ZLStringOption(String defaultValue) {
        value = defaultValue;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /** The reader keeps its settings in memory: nothing more to store. */
    public void saveSpecialValue() {
    }
}
