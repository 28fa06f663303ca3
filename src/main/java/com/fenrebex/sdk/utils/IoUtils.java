/*
 * Closes streams while swallowing any exception; null entries are skipped, and closeQuietly goes
 * through all of its arguments even when one fails.
 */
package com.fenrebex.sdk.utils;

import java.io.Closeable;

public final class IoUtils {
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    public static void closeQuietly(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            close(closeable);
        }
    }
}
