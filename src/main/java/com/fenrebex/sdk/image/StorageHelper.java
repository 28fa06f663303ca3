/*
 * Finds or creates LKSDKImage under the app cache dir, reads a whole file into an array sized by
 * its length, returning null on any IO error such as a missing file, and treats external storage
 * as ready only when fully mounted, not read-only.
 */
package com.fenrebex.sdk.image;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

final class StorageHelper {
    static File cacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "LKSDKImage");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    static byte[] readBytes(File file) {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            byte[] bytes = new byte[(int) in.length()];
            in.readFully(bytes);
            return bytes;
        } catch (IOException e) {
            return null;
        }
    }

    static boolean isExternalStorageReady() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
