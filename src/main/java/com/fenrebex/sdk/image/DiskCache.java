/*
 * Maps an image url to its cache file, named by the url's md5 inside StorageHelper's cache
 * directory, which is created on each lookup if missing; a null url gives no file.
 */
package com.fenrebex.sdk.image;

import android.content.Context;

import com.fenrebex.sdk.utils.Md5Utils;

import java.io.File;

/** The images kept on disk, one file per url in StorageHelper.cacheDir. */
final class DiskCache {
    final Storage storage;

    DiskCache(Context context) {
        storage = new Storage(context);
    }

    static final class Storage {
        final Context context;

        Storage(Context context) {
            this.context = context;
        }

        File fileFor(String url) {
            return url == null ? null : new File(StorageHelper.cacheDir(context), Md5Utils.md5(url));
        }
    }
}
