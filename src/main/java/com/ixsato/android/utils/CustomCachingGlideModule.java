/*
 * Configures Glide when the library applies this module. Decoded images are cached on disk in the
 * app's external cache directory under a fixed size limit, and no custom components are
 * registered.
 */
package com.ixsato.android.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.cache.ExternalCacheDiskCacheFactory;
import com.bumptech.glide.module.GlideModule;

public class CustomCachingGlideModule implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        final ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        if (am != null) {
            am.getMemoryInfo(mi);
        }

        // 100 * 1024 * 1024 = 104,857,600 bytes (100 MiB), the upper bound for the disk cache.
        int diskCacheSize = 100 * 1024 * 1024;

        builder.setDiskCache(new ExternalCacheDiskCacheFactory(context, diskCacheSize));
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {

    }
}
