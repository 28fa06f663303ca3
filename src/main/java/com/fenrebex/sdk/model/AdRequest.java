/*
 * Builds the two kinds of request bodies: an init request to the server address with the app's
 * package, and report requests to a host the caller passes in. Each body carries ts, the current
 * time in whole seconds, and a sign that is the md5 of several fields joined with that same ts.
 * Neither kind asks for a retry.
 */
package com.fenrebex.sdk.model;

import android.content.Context;

import com.fenrebex.sdk.api.ApiRequest;
import com.fenrebex.sdk.utils.Md5Utils;

/**
 * The SDK's start request (Builder: app id, app key, ad position; sent to the ad server's address, the setting
 * fenrebex.server) and its event reports (AdRequestBuilder: shown, clicked, ... sent to the host the start answered).
 */
public final class AdRequest implements ApiRequest {
    /** The ad server's address unless the system property fenrebex.server names another. */
    static final String SERVER = "https://api.fenrebex.example/sdk/";

    private final String url;
    private final String body;

    /**
     * The body carries appVersion as app_id, adPosId, the package and ts, while appName goes only
     * into the sign. With appVersion a1, adPosId p1, package com.x, appName k and ts 100, sign is
     * the md5 of a1p1com.xk100.
     */
    public AdRequest(Builder builder, byte unused) {
        String ts = "" + System.currentTimeMillis() / 1000;
        url = System.getProperty("fenrebex.server", SERVER);
        body = "act=init&app_id=" + builder.appVersion + "&pos_id=" + builder.adPosId + "&app_package=" + builder.appPackage
                + "&ts=" + ts + "&sign=" + Md5Utils.md5(builder.appVersion + builder.adPosId + builder.appPackage + builder.appName + ts);
    }

    private AdRequest(String url, String body) {
        this.url = url;
        this.body = body;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getBody() {
        return body;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public int getMaxRetries() {
        return 0;
    }

    public static final class Builder {
        public String appVersion;
        public String appName;
        public String adPosId;
        final String appPackage;

        public Builder(Context context) {
            appPackage = context.getPackageName();
        }
    }

    public static final class AdRequestBuilder {
        private final String appPackage;
        private String host;
        private String body;

        public AdRequestBuilder(Context context) {
            appPackage = context.getPackageName();
        }

        /**
         * type sits between adId and appKey in the signed string, and appKey is only signed, never
         * sent; creativeId, extraInfo, userId and the package travel unsigned. For type 2, appId
         * a1, adPosId p1, adId d1, appKey k and ts 100, sign is the md5 of a1p1d12k100.
         */
        public AdRequestBuilder setParams(int type, String appId, String appKey, String host, String adId, String adPosId,
                                          String creativeId, String extraInfo, String userId) {
            String ts = "" + System.currentTimeMillis() / 1000;
            this.host = host;
            body = "act=report&type=" + type + "&app_id=" + appId + "&pos_id=" + adPosId + "&ad_id=" + adId
                    + "&creative_id=" + creativeId + "&extra=" + extraInfo + "&user_id=" + userId + "&app_package=" + appPackage
                    + "&ts=" + ts + "&sign=" + Md5Utils.md5(appId + adPosId + adId + type + appKey + ts);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(host, body);
        }
    }
}
