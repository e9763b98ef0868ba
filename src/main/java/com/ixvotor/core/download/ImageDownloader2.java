package com.ixvotor.core.download;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.ixvotor.core.util.ComicImageUtil;

/**
 * The webtoon viewer's page loader: ImageDownloader for one page at a time, each with its own
 * encryption (the book's). Pages fetched from the content host are saved as the page's file when
 * file saving is on; the views are sized beforehand by the caller from the page sizes.
 */
public class ImageDownloader2 {
    private ImageDownloader downloader;

    public ImageDownloader2(Activity activity) {
        downloader = new ImageDownloader();
    }

    public void setZoom(boolean zoom, Context context) {
        if (downloader != null) {
            downloader.setZoom(zoom, context);
        }
    }

    public void setFileSave(boolean fileSave) {
        if (downloader != null) {
            downloader.setFileSave(fileSave);
        }
    }

    /**
     * Shows page (from 0) of width x height from url (a page file or its address on the content
     * host), saving it as localPath. With resize, a page from the network gets the height that
     * fits the screen's width; otherwise the view keeps its size.
     */
    public void download(String url, String localPath, ImageView imageView, int page, int width, int height,
                         boolean encrypted, boolean resize) {
        if (downloader == null) {
            return;
        }
        downloader.setEncrypt(encrypted);
        downloader.download(url, localPath, imageView, resize ? page : -1, false);
    }

    /** The size of the page file at path, decrypted first when it is stored encrypted. */
    public BitmapFactory.Options getBitmapOfOption(String path, boolean encrypted) {
        return ComicImageUtil.getBitmapOfOption(path, encrypted);
    }

    public void clearCache() {
        if (downloader != null) {
            downloader.clearCache();
        }
    }

    /** Frees the cached pages; the loader loads nothing after this. */
    public void dispose() {
        clearCache();
        downloader = null;
    }
}
