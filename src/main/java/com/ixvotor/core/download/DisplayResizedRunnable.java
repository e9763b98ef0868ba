/*
 * Main-thread step posted by ResizeDisplayThread once a downloaded bitmap is sized: it applies the
 * prepared layout params for remote images, shows the bitmap, then attaches zoom when enabled.
 */
package com.ixvotor.core.download;

import com.ixvotor.core.activity.viewer.comic.ComicViewerACT;

class DisplayResizedRunnable implements Runnable {
    final ResizeDisplayThread thread;
    final boolean local;

    DisplayResizedRunnable(ResizeDisplayThread task, boolean local) {
        this.thread = task;
        this.local = local;
    }

    @Override
    public void run() {
        // Local files keep their current layout, since only http(s) sources had their height
        // recomputed.
        if (!this.local) {
            // layout params 설정 해 주기
            this.thread.imageView.setLayoutParams(this.thread.params);
        }
        // 여기서 이미지를 화면에 송출해줍니다.
        this.thread.imageView.setImageBitmap(this.thread.bitmap);

        if(ImageDownloader.isZoomEnabled(this.thread.task.getDownloader())) {
            ((ComicViewerACT) ImageDownloader.getContextOf(this.thread.task.getDownloader())).setPhotoViewAttacher(this.thread.task.getDisplayMode());
        }
    }
}
