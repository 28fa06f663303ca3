// Stand-in for the Umeng share SDK's PlatformConfig (not served by any registry): only what the app calls.
package com.umeng.socialize;

public final class PlatformConfig {
    private PlatformConfig() {}

    public static void setWeixin(String appId, String appSecret) {}

    public static void setQQZone(String appId, String appKey) {}

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {}
}
