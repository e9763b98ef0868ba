package adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import android.widget.ImageView;

import com.ixvotor.core.download.DownloadManager2;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The covers of the library's lists: fetched off the main thread from their address, kept in a
 * memory cache and as files in the app's cache folder.
 */
final class LibraryThumbnails {

    private static final LruCache<String, Bitmap> MEMORY = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private static final ExecutorService LOADER = Executors.newFixedThreadPool(2);

    private LibraryThumbnails() {
    }

    /** Shows the cover at url in the view (nothing until it is there). */
    static void load(final ImageView view, final String url) {
        view.setTag(url);
        Bitmap cached = MEMORY.get(url);
        view.setImageBitmap(cached);
        if (cached != null) {
            return;
        }
        final File file = file(view.getContext(), url);
        LOADER.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = read(file, url);
                if (bitmap == null) {
                    return;
                }
                MEMORY.put(url, bitmap);
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        if (url.equals(view.getTag())) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    static void removeMemoryCache(String url) {
        MEMORY.remove(url);
    }

    static void removeFile(Context context, String url) {
        file(context, url).delete();
    }

    private static File file(Context context, String url) {
        return new File(new File(context.getCacheDir(), "thumbnails"), Integer.toHexString(url.hashCode()));
    }

    /** The cover from its file, fetched into the file first when it is not there. */
    private static Bitmap read(File file, String url) {
        if (!file.isFile()) {
            try {
                file.getParentFile().mkdirs();
                DownloadManager2.fetch(url, file, null);
            } catch (IOException e) {
                file.delete();
                return null;
            }
        }
        return BitmapFactory.decodeFile(file.getPath());
    }
}
