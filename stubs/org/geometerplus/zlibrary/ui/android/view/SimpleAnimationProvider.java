/*
 * Stand-in for the FBReaderJ reading engine (org.geometerplus.*), which no registry serves: only the
 * classes and members the app calls, with a plain paged text reader (see FBReader). Bookmarks, the
 * open book and the reading positions are kept in memory.
 */
package org.geometerplus.zlibrary.ui.android.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.geometerplus.zlibrary.core.view.ZLViewEnums;

/**
 * Base of the page-turn animations that move the old page away over the new one: the turn runs
 * from (myStartX, myStartY) to (myEndX, myEndY) on a page of myWidth by myHeight, in myDirection.
 */
abstract class SimpleAnimationProvider {
    private final BitmapManager myBitmapManager;
    protected ZLViewEnums.Direction myDirection = ZLViewEnums.Direction.rightToLeft;
    protected int myStartX;
    protected int myStartY;
    protected int myEndX;
    protected int myEndY;
    protected int myWidth;
    protected int myHeight;

    SimpleAnimationProvider(BitmapManager bitmapManager) {
        myBitmapManager = bitmapManager;
    }

    protected Bitmap getBitmapFrom() {
        return myBitmapManager.getBitmap(ZLViewEnums.PageIndex.current);
    }

    protected Bitmap getBitmapTo() {
        return myBitmapManager.getBitmap(myEndX < myStartX || myEndY < myStartY
                ? ZLViewEnums.PageIndex.next : ZLViewEnums.PageIndex.previous);
    }

    protected abstract void drawInternal(Canvas canvas);

    protected abstract void drawFooterBitmap(Canvas canvas, Bitmap footer, int footerHeight);
}
