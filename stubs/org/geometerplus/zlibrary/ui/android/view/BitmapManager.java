/*
 * Stand-in for the FBReaderJ reading engine (org.geometerplus.*), which no registry serves: only the
 * classes and members the app calls, with a plain paged text reader (see FBReader). Bookmarks, the
 * open book and the reading positions are kept in memory.
 */
package org.geometerplus.zlibrary.ui.android.view;

import android.graphics.Bitmap;

import org.geometerplus.zlibrary.core.view.ZLViewEnums;

/** Gives the bitmaps of the pages a page-turn animation draws. */
interface BitmapManager {
    Bitmap getBitmap(ZLViewEnums.PageIndex index);
}
