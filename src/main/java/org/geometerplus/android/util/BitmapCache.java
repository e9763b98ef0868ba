/*
 * Caches bitmaps by long id in an LRU cache sized as a share of the maximum heap in bytes; a null
 * bitmap is stored as a shared placeholder, so get returns a Container with null Bitmap for
 * known-missing ids and null for uncached ones.
 */
package org.geometerplus.android.util;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

public class BitmapCache {
    public static class Container {
        public final Bitmap Bitmap;

        /**
         * Byte size used for eviction: row bytes times height.
         */
        int size() {
            return Bitmap.getRowBytes() * Bitmap.getHeight();
        }

        private Container(Bitmap bitmap) {
            Bitmap = bitmap;
        }
    }

    private final LruCache<Long,Container> myLruCache;

    // Placeholder stored for missing bitmaps; counts as one unit of cache size
    private static final Container NULL = new Container(null) {
        @Override
        int size() {
            return 1;
        }
    };

    public BitmapCache(float availableMemoryRatio) {
        // For example, ratio 0.25 and a 256 MB heap limit give 64 MB.
        final int maxSize = (int) (availableMemoryRatio * Runtime.getRuntime().maxMemory());
        myLruCache = new LruCache<Long,Container>(maxSize) {
            @Override
            protected int sizeOf(Long key, Container value) {
                return value.size();
            }
        };
    }

    public Container get(Long id) {
        return myLruCache.get(id);
    }

    public void put(Long id, Bitmap bitmap) {
        myLruCache.put(id, bitmap != null ? new Container(bitmap) : NULL);
    }

    public void remove(Long id) {
        myLruCache.remove(id);
    }
}
