/*
 * Builds a form-encoded ad fetch request in two steps: the builder first reads the device-derived
 * uid, package name, network type and a seconds timestamp from the context, then setParams adds
 * endpoint, app id, signing key, slot id and user id. build copies everything into an immutable
 * request. getBody joins the fields, adds an MD5 signature and appends any session cookie kept in
 * SdkContext. getUrl returns the endpoint passed to setParams. No retries are allowed and
 * onSuccess does nothing.
 */
package com.fenrebex.sdk.request;

import android.content.Context;
import android.text.TextUtils;

import com.fenrebex.sdk.api.ApiRequest;
import com.fenrebex.sdk.utils.DeviceUtils;
import com.fenrebex.sdk.utils.DeviceUtils2;
import com.fenrebex.sdk.utils.Md5Utils;
import com.fenrebex.sdk.utils.SdkContext;
import com.fenrebex.sdk.utils.SettingsStore;

public final class AdRequest2 implements ApiRequest {

    private final String uid;
    private final String userId;
    private final String appId;
    private final String key;
    private final String appPackage;
    private final String posId;
    private final int network;
    private final String apiName;
    private final String timestamp;
    private final int os;

    @Override
    public String getUrl() {
        return apiName;
    }

    @Override
    public String getBody() {
        // The key is hashed into sign but never sent itself, and network is sent but left out of
        // the digest; reordering these concatenated fields changes the signature.
        String sign = Md5Utils.md5(uid + appId + posId + appPackage + os + key + timestamp + userId);
        String body = "act=getad" +
                "&uuid=" + uid +
                "&network=" + network +
                "&app_id=" + appId +
                "&pos_id=" + posId +
                "&app_package=" + appPackage +
                "&ts=" + timestamp +
                "&os=" + os +
                "&user_id=" + userId +
                "&sign=" + sign;
        // The cookie is whatever the last parsed response stored through SdkContext.setCookie, and
        // it is appended only when non-empty.
        String cookie = SdkContext.getCookie();
        if (!TextUtils.isEmpty(cookie)){
            body += "&cookie=" + cookie;
        }
        new StringBuilder("req api:").append(apiName).append("\npost data-->").append(body);
        return body;
    }

    @Override
    public int getMaxRetries() {
        return 0;
    }

    @Override
    public void onSuccess() {

    }

    /**
     * Fields that setParams never filled stay null, and Java string concatenation then writes the
     * text "null" into both the body and the signature input.
     */
    private AdRequest2(AdRequestBuilder builder) {
        this.uid = builder.uid;
        this.userId = builder.userId;
        this.appId = builder.appId;
        this.key = builder.key;
        this.appPackage = builder.appPackage;
        this.posId = builder.posId;
        this.network = builder.network;
        this.apiName = builder.apiName;
        this.timestamp = builder.timestamp;
        this.os = builder.os;
    }


    public static final class AdRequestBuilder {
        String apiName;
        String appId;
        String key;
        String posId;
        String userId;
        String uid;
        String appPackage;
        int network;
        int os;
        String timestamp;


        /**
         * 需要uuid 初始化时设置
         */
        public AdRequestBuilder(Context context) {
            // A stored uid is reused as is; otherwise the MD5 of the device id is computed and
            // saved, and an empty result is saved too, so later builders see empty again and
            // repeat the lookup.
            String uid = SettingsStore.getInstance().getSetting(context, "uid", "");//获取md5 uuid
            if (!TextUtils.isEmpty(uid)) {
                this.uid = uid;
            } else {
                this.uid = "";
                String imei = DeviceUtils.getDeviceId2();
                this.uid = !TextUtils.isEmpty(imei) ? Md5Utils.md5(imei) : "";
                SettingsStore.getInstance().putSetting(context, "uid", this.uid);//保存md5 uuid
            }
            appPackage = context.getPackageName();
            // The sent network value is one less than what DeviceUtils2 reports.
            network = DeviceUtils2.getNetworkType() - 1;
            os = 1;
            // The timestamp is taken in whole seconds when the builder is created, not when
            // getBody runs, so a builder kept around sends an older ts.
            timestamp = "" + System.currentTimeMillis() / 1000;

        }

        /**
         * 配置默认参数
         *
         * @param apiName 接口地址
         * @param appId   应用ID
         * @param key     签名密钥
         * @param posId   广告位ID
         * @param userId  用户ID
         * @return 当前builder
         */
        public AdRequestBuilder setParams(String apiName, String appId, String key, String posId, String userId) {
            this.apiName = apiName;
            this.appId = appId;
            this.key = key;
            this.posId = posId;
            this.userId = userId;
            return this;
        }

        public AdRequest2 build() {
            return new AdRequest2(this);
        }
    }
}
