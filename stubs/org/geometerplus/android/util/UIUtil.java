/*
 * Stand-in for the FBReaderJ reading engine (org.geometerplus.*), which no registry serves: only the
 * classes and members the app calls, with a plain paged text reader (see FBReader). Bookmarks, the
 * open book and the reading positions are kept in memory.
 */
package org.geometerplus.android.util;

import android.content.Context;
import android.widget.Toast;

/** The reader's messages to the user. */
public final class UIUtil {
    private UIUtil() {
    }

    /** Shows the app's string resource named key (the key itself when there is none). */
    public static void showErrorMessage(Context context, String key) {
        int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        Toast.makeText(context, id != 0 ? context.getString(id) : key, Toast.LENGTH_SHORT).show();
    }
}
