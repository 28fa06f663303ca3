package com.fenrebex.sdk;

import android.content.Context;

import com.fenrebex.sdk.utils.SdkContext;

public final class FenreBexSDK {
    public static String appId;
    public static String appKey;

    public static void init(Context context, String appId, String appKey) {
        FenreBexSDK.appId = appId;
        FenreBexSDK.appKey = appKey;
        SdkContext.context = context.getApplicationContext();
        // the SDK's callers read the app id as SdkContext.appVersion and the app key as SdkContext.appName
        SdkContext.appVersion = appId;
        SdkContext.appName = appKey;
    }
}
