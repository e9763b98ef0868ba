/*
 * Main-thread counterpart of ImageDisplayThread for cached bitmaps not shown in a photo view: it
 * applies the height-adjusted layout params for remote sources, sets the bitmap and attaches zoom
 * when the owning downloader has it on.
 */
package com.ixvotor.core.download;

import android.view.ViewGroup;

import com.ixvotor.core.activity.viewer.comic.ComicViewerACT;

class ResizeDisplayRunnable implements Runnable {
    final boolean local;
    final ImageDisplayThread displayThread;
    final ViewGroup.LayoutParams params;

    ResizeDisplayRunnable(ImageDisplayThread displayThread, boolean local, ViewGroup.LayoutParams params) {
        this.displayThread = displayThread;
        this.local = local;
        this.params = params;
    }

    @Override
    public void run() {
        // For local sources params is null, so setting it is skipped.
        if (!this.local) {
            // layout params 설정 해 주기
            this.displayThread.imageView.setLayoutParams(this.params);
        }
        // 여기서 이미지를 화면에 송출해줍니다.
        this.displayThread.imageView.setImageBitmap(this.displayThread.bitmap);

        if(ImageDownloader.isZoomEnabled(this.displayThread.owner)) {
            ((ComicViewerACT) ImageDownloader.getContextOf(this.displayThread.owner)).setPhotoViewAttacher(this.displayThread.displayMode);
        }
    }
}
