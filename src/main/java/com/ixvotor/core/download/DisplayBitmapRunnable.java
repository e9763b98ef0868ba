/*
 * Runs on the main handler for a cached bitmap shown in a photo view: it puts the display thread's
 * bitmap into its view and, when zoom is on, attaches zooming with the display mode.
 */
package com.ixvotor.core.download;

import com.ixvotor.core.activity.viewer.comic.ComicViewerACT;

class DisplayBitmapRunnable implements Runnable {
    final ImageDisplayThread displayThread;

    DisplayBitmapRunnable(ImageDisplayThread displayThread) {
        this.displayThread = displayThread;
    }

    @Override
    public void run() {
        this.displayThread.imageView.setImageBitmap(this.displayThread.bitmap);

        if(ImageDownloader.isZoomEnabled(displayThread.owner)) {
            ((ComicViewerACT) ImageDownloader.getContextOf(displayThread.owner)).setPhotoViewAttacher(this.displayThread.displayMode);
        }
    }
}
