package imagesize;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.ixvotor.core.util.ComicImageUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import asynctask.AsyncTaskRunner.AsyncResultCallback;

/**
 * Asks the content host for the size of a volume's first page, off the main thread. The callback
 * gets, on the main thread, a map with the size under REMOTE_IMAGE_SIZE_START_KEY, or null when
 * there is no page address or the image could not be had.
 */
public final class ComicImageSizeRequester {
    public static final String REMOTE_IMAGE_SIZE_START_KEY = "REMOTE_IMAGE_SIZE_START_KEY";

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ComicImageSizeRequester() {
    }

    public static void requestComicImageSize(Context context, final String url, final AsyncResultCallback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    BitmapFactory.Options options = url == null ? null : ComicImageUtil.getUrlBitmapOfOption(url);
                    final Map<String, BitmapFactory.Options> result;
                    if (options == null) {
                        result = null;
                    } else {
                        result = new HashMap<>();
                        result.put(REMOTE_IMAGE_SIZE_START_KEY, options);
                    }
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(result);
                        }
                    });
                } catch (final RuntimeException e) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.exceptionOccurred(e);
                        }
                    });
                }
            }
        });
    }
}
