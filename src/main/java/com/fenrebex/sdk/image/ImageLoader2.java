/*
 * Queues each image load on a fixed pool of two threads as an ImageTask, which gets the shared
 * dispatcher, the url, the target, the callback and a lock kept per url. The dispatcher is built
 * once, by init or lazily on the first load from SdkContext's context, and every load binds its
 * target to the url before it is queued.
 */
package com.fenrebex.sdk.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantLock;

/** Loads the ads' images (ImageTask) off the main thread, from the disk cache or the network. */
public final class ImageLoader2 {
    private static ImageLoader2 instance;
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Map<String, ReentrantLock> locks = new ConcurrentHashMap<>();
    private ImageDispatcher dispatcher;

    public static synchronized ImageLoader2 getInstance() {
        if (instance == null) {
            instance = new ImageLoader2();
        }
        return instance;
    }

    public synchronized void init(Context context) {
        if (dispatcher == null) {
            dispatcher = new ImageDispatcher(context.getApplicationContext());
        }
    }

    public void load(String url, View view, ImageCallback callback) {
        // A null view gets a target made from the url alone; otherwise the view itself is the
        // target.
        submit(url, view == null ? new ImageLoadTask(url) : new ViewTarget(view), callback);
    }

    public void displayImage(final String url, final View view, final ImageLoadListener listener) {
        if (listener != null) {
            // Started is reported on the calling thread before anything is queued, so it is
            // reported even for a null or empty url, which submit then drops with no further
            // callback.
            listener.onLoadingStarted(url, view);
        }
        // Only onBitmap reaches the listener; bytes delivered through onBytes go to
        // ImageCallback's empty hooks, and the listener hears nothing.
        submit(url, new ViewTarget(view), new ImageCallback() {
            @Override
            public void onBitmap(Bitmap bitmap) {
                if (listener != null) {
                    listener.onLoadingComplete(url, view, bitmap);
                }
            }
        });
    }

    public void loadImage(final String url, Target target, final ImageLoadListener listener) {
        submit(url, target, new ImageCallback() {
            @Override
            public void onBitmap(Bitmap bitmap) {
                if (listener != null) {
                    listener.onLoadingComplete(url, null, bitmap);
                }
            }
        });
    }

    private void submit(String url, Target target, ImageCallback callback) {
        if (url == null || url.isEmpty()) {
            return;
        }
        if (dispatcher == null) {
            init(com.fenrebex.sdk.utils.SdkContext.getContext());
        }
        ReentrantLock lock = locks.get(url);
        if (lock == null) {
            lock = new ReentrantLock();
            locks.put(url, lock);
        }
        dispatcher.bind(target, url);
        executor.execute(new ImageTask(dispatcher, null, url, target, url, callback, lock));
    }
}
