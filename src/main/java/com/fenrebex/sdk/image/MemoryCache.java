/*
 * Holds up to sixteen bitmaps in one LruCache shared by all callers; a null key or bitmap is
 * ignored.
 */
package com.fenrebex.sdk.image;

import android.graphics.Bitmap;
import android.util.LruCache;

final class MemoryCache {
    private static final LruCache<String, Bitmap> cache = new LruCache<>(16);

    static Bitmap get(String key) {
        return key == null ? null : cache.get(key);
    }

    static void put(String key, Bitmap bitmap) {
        if (key != null && bitmap != null) {
            cache.put(key, bitmap);
        }
    }
}
