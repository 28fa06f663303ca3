/*
 * Holds one process-wide debug switch, false until some code sets it.
 */
package com.fenrebex.sdk.utils;

public final class SdkFlags {
    public static boolean debugEnabled;
}
