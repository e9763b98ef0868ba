/*
 * Background step for showing a bitmap taken from the cache. Photo-view display skips sizing and
 * posts DisplayBitmapRunnable. Other display decides whether the source is remote, fits a remote
 * image's height to the screen width, and posts ResizeDisplayRunnable with the resulting params.
 */
package com.ixvotor.core.download;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import display.ScreenSize;

class ImageDisplayThread extends Thread {
    final boolean attachPhotoView;
    final ImageView imageView;
    final Bitmap bitmap;
    final int displayMode;
    final String url;
    final Bitmap originalBitmap;
    final ImageDownloader owner;

    ImageDisplayThread(ImageDownloader owner, boolean attachPhotoView,
                       ImageView imageView, Bitmap bitmap, int displayMode, String url, Bitmap originalBitmap) {
        this.owner = owner;
        this.attachPhotoView = attachPhotoView;
        this.imageView = imageView;
        this.bitmap = bitmap;
        this.displayMode = displayMode;
        this.url = url;
        this.originalBitmap = originalBitmap;
    }

    @Override
    public void run() {
        if (this.attachPhotoView) {
            ImageDownloader.getMainHandler().post(new DisplayBitmapRunnable(this));
        } else {
            boolean isLocalFile = true;

            if (this.url == null) {
                isLocalFile = true;
            } else if (this.url.trim().length() > 7) {
                if (this.url.startsWith("http://") || this.url.startsWith("https://")) {
                    isLocalFile = false;
                }
            }

            final ScreenSize screenSize = new ScreenSize(this.imageView.getContext());
            ViewGroup.LayoutParams params = null;

            if (!isLocalFile) {
                final int width = originalBitmap.getWidth();
                final int height = originalBitmap.getHeight();
                params = this.imageView.getLayoutParams();
                // Scale maps the bitmap width onto the screen width, e.g. 800 px wide on a 1080 px
                // screen gives 1.35, so a height of 1200 becomes 1620.
                float scale = (float)screenSize.getWidth() / (float)width;
                params.height = (int)(height * scale);
            }

            // 객체의 layoutParams를 설정해주기 위한 runnable 생성 및 메인축 실행
            ImageDownloader.getMainHandler().post(new ResizeDisplayRunnable(this, isLocalFile, params));
        }
    }
}
