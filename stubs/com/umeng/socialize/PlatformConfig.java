// Stand-in for the Umeng share SDK's PlatformConfig (not served by any registry): only what the app calls;
// keeps the WeChat app id, which the WeChat sign-in (UMShareAPI.getPlatformInfo, WXCallbackActivity) talks to WeChat with.
package com.umeng.socialize;

public final class PlatformConfig {
    private PlatformConfig() {}

    private static String weixinAppId = "";

    /** The WeChat app id (for the stand-in's WeChat sign-in). */
    public static String weixinAppId() {
        return weixinAppId;
    }

    public static void setWeixin(String appId, String appSecret) {
        weixinAppId = appId;
    }

    public static void setQQZone(String appId, String appKey) {}

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {}
}
