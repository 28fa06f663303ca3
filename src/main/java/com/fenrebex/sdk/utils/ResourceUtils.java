/*
 * Looks up a resource id by type and name in the app's own package at runtime, giving 0 when no
 * such resource exists.
 */
package com.fenrebex.sdk.utils;

import android.content.Context;

public final class ResourceUtils {
    public static int getResourceId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
