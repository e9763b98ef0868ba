/*
 * Background step run after a download task delivers a bitmap without a photo view: it classifies
 * the task's URL as local or remote, rescales the height of the view's layout params to the screen
 * width for remote images, then posts DisplayResizedRunnable to apply params and bitmap on the
 * main thread.
 */
package com.ixvotor.core.download;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import display.ScreenSize;

class ResizeDisplayThread extends Thread {
    final ImageDownloader.BitmapDownloaderTask task;
    final ImageView imageView;
    final Bitmap bitmap;
    final ViewGroup.LayoutParams params;

    ResizeDisplayThread(ImageDownloader.BitmapDownloaderTask task, ImageView imageView, Bitmap bitmap, ViewGroup.LayoutParams params) {
        this.task = task;
        this.imageView = imageView;
        this.bitmap = bitmap;
        this.params = params;
    }

    @Override
    public void run() {
        boolean isLocalFile = true;
        if (task.getUrl() == null) {
            isLocalFile = true; // 로컬 파일 그대로
        } else if (task.getUrl().trim().length() > 7) {
            if (task.getUrl().startsWith("http://") || task.getUrl().startsWith("https://")) {
                isLocalFile = false; // http 파일
            }
        }
        final ScreenSize screenSize = new ScreenSize(this.imageView.getContext());
        if (!isLocalFile) {
            final int width = this.bitmap.getWidth();
            final int height = this.bitmap.getHeight();
            float scale = (float)screenSize.getWidth() / (float)width;
            params.height = (int)(height * scale);
        }

        // 객체의 layoutParams를 설정해주기 위한 runnable 생성 및 메인축 실행
        ImageDownloader.getMainHandler().post(new DisplayResizedRunnable(this, isLocalFile));
    }
}
