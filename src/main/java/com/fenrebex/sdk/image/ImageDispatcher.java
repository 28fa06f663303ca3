/*
 * Remembers, per target keyHash, the url that target was last bound to; a later bind, even from
 * another target with the same hash, replaces it, and release drops it. Posted runnables run
 * through a handler on the main looper, whichever thread posts them.
 */
package com.fenrebex.sdk.image;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Which url each target waits for; results go to the main thread. */
final class ImageDispatcher {
    final DiskCache diskCache;
    private final Map<Integer, String> keys = new ConcurrentHashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    ImageDispatcher(Context context) {
        diskCache = new DiskCache(context);
    }

    void bind(Target target, String key) {
        keys.put(target.keyHash(), key);
    }

    String keyFor(Target target) {
        return keys.get(target.keyHash());
    }

    void release(Target target) {
        keys.remove(target.keyHash());
    }

    void post(Runnable runnable) {
        handler.post(runnable);
    }
}
