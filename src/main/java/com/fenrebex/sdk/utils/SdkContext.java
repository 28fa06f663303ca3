/*
 * Process-wide static holder for the SDK's Context and app metadata, with small helpers. These
 * convert dp to pixels, XOR a file's first ten bytes in place, and store a cookie in
 * SettingsStore. getContext throws until context is assigned, so the cookie helpers need it set
 * first.
 */
package com.fenrebex.sdk.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public final class SdkContext {
    public static Context context;
    public static String appChannel;
    public static String appName;
    public static String appVersion;

    public static int dipToPx(Context context, float dip) {
        // Adding 0.5 before the int cast rounds to nearest. For example, 10 dp at density 2.625
        // gives 26.25, plus 0.5 is 26.75, which truncates to 26.
        return (int) ((dip * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    public static Context getContext() {
        if (context != null) {
            return context;
        }
        throw new NullPointerException("u should init first");
    }

    // XORs each of the first 10 bytes of the file with its index
    public static boolean scrambleFileHeader(String fileFullName) {
        // Running this twice restores the file, since x ^ i ^ i == x, and byte 0 never changes
        // because it is XORed with 0. Mapping ten bytes READ_WRITE extends a shorter file to ten
        // bytes.
        try {
            RandomAccessFile randomAccessFile = new RandomAccessFile(new File(fileFullName), "rw");
            FileChannel channel = randomAccessFile.getChannel();
            MappedByteBuffer map = channel.map(FileChannel.MapMode.READ_WRITE, 0, 10);
            for (int i = 0; i < 10; i++) {
                map.put(i, (byte)(map.get(i) ^ i));
            }
            // force writes the mapped changes to storage before the channel and file are closed.
            // Any exception returns false.
            map.force();
            map.clear();
            channel.close();
            randomAccessFile.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns the stored cookie, or an empty string when none is saved.
     */
    public static String getCookie() {
        SettingsStore.getInstance();
        return SettingsStore.getSetting(getContext(), "cookie", "");
    }

    /**
     * A null or empty value stores an empty cookie, the literal "no" leaves the stored cookie
     * unchanged, and anything else replaces it.
     */
    public static void setCookie(String str) {
        if (TextUtils.isEmpty(str)) {
            SettingsStore.getInstance();
            SettingsStore.putSetting(getContext(), "cookie", "");
        } else if (!str.equals("no")) {
            SettingsStore.getInstance();
            SettingsStore.putSetting(getContext(), "cookie", str);
        }
    }
}
