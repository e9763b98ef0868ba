/*
 * Stand-in for the FBReaderJ reading engine (org.geometerplus.*), which no registry serves: only the
 * classes and members the app calls, with a plain paged text reader (see FBReader). Bookmarks, the
 * open book and the reading positions are kept in memory.
 */
package org.geometerplus.zlibrary.core.options;

/** A setting of the reader that takes one constant of an enum, kept in memory. */
public class ZLEnumOption<T extends Enum<T>> {
    private T value;

    public ZLEnumOption(T defaultValue) {
        value = defaultValue;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
