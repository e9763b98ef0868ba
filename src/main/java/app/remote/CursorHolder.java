/*
 * Mutable box holding one Cursor reference, null until a caller assigns it.
 */
package app.remote;

import android.database.Cursor;

public final class CursorHolder {
    public Cursor cursor = null;

    public CursorHolder() {
    }
}
