/*
 * Package lookups through SdkContext's context. It can fetch an installed package's info by name,
 * read package info from an archive file path, or launch an app by its launch intent. Empty names,
 * unparsable archives and uninstalled packages give null or an empty string.
 */
package com.fenrebex.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * 应用相关的工具类
 * <ul>
 * <li>打开应用</li>
 * <li>应用信息检查</li>
 * </ul>
 */

public final class PackageUtils {

    /**
     * The argument is an archive file path. The result is that archive's package name, or an empty
     * string when the path is empty or the archive can't be parsed.
     */
    public static String getArchivePackageName(String packageInfo) {
        PackageInfo info = getArchivePackageInfo(packageInfo);
        return info != null ? info.packageName :
                "";
    }

    /**
     * A package with no launch intent gives null, and the resulting exception is swallowed so
     * nothing happens. FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the app.
     */
    public static void launchApp(Context context, String pkgName) {
        if (context != null) {
            try {
                Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(pkgName);
                launchIntentForPackage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launchIntentForPackage);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns null for an empty name or a package that is not installed.
     */
    public static PackageInfo getPackageInfo2(String str) {
        if (TextUtils.isEmpty(str) || SdkContext.getContext() == null) {
            return null;
        }
        try {
            return SdkContext.getContext().getPackageManager().getPackageInfo(str, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static PackageInfo getArchivePackageInfo(String str) {
        // Flag 1 is PackageManager.GET_ACTIVITIES.
        return (TextUtils.isEmpty(str) || SdkContext.getContext() == null) ?
                null :
                SdkContext.getContext().getPackageManager().getPackageArchiveInfo(str, 1);
    }
}
