package com.fenrebex.sdk;

import android.content.Context;
import android.content.pm.PackageManager;

import com.fenrebex.sdk.utils.SdkContext;

public final class FenreBexSDK {
    public static String appId;
    public static String appKey;

    public static void init(Context context, String appId, String appKey) {
        FenreBexSDK.appId = appId;
        FenreBexSDK.appKey = appKey;
        SdkContext.context = context.getApplicationContext();
        SdkContext.appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        try {
            SdkContext.appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            SdkContext.appVersion = "";
        }
    }
}
