/*
 * Reports whether a permission is granted to the calling process or to this app, returning false
 * instead of throwing if the check itself fails.
 */
package com.fenrebex.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public final class PermissionUtils {
    public static boolean hasPermission(Context context, String permission) {
        try {
            return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            return false;
        }
    }
}
