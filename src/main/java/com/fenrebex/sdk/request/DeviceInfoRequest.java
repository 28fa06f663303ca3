/*
 * Collects device details and sends them with a signed form body. The builder gathers the uid,
 * Build fields, Android ID, screen pixels and diagonal, IMSI when permitted, and a MAC address
 * found through several fallbacks. It also keeps an MD5 fingerprint of those details. When that
 * fingerprint equals the one saved after an earlier successful send, deviceInfo is cleared and
 * hasPendingDeviceInfo reports false. onSuccess saves the new fingerprint, which lets later
 * builders skip unchanged data.
 */
package com.fenrebex.sdk.request;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.fenrebex.sdk.api.ApiRequest;
import com.fenrebex.sdk.utils.DeviceUtils;
import com.fenrebex.sdk.utils.Md5Utils;
import com.fenrebex.sdk.utils.PermissionUtils;
import com.fenrebex.sdk.utils.SdkContext;
import com.fenrebex.sdk.utils.SettingsStore;
import com.fenrebex.sdk.utils.ShellUtils;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceInfoRequest implements ApiRequest {

    private final String apiName;
    private final int os;
    private final String release;
    private final String serial;
    private final String androidId;
    private final String manufacturer;
    private final String model;
    private final String screenSize;
    private final String screenResolution;
    private final String imei;
    private final String imsi;
    private final String mac;
    private final String uuid;
    private final String timestamp;
    private final String appId;
    private final String sign;
    private final String deviceInfo;
    private final String deviceInfoSign;


    @Override
    public String getUrl() {
        return apiName;
    }

    @Override
    public String getBody() {
        // The body always carries every field, even when deviceInfo was cleared; only
        // hasPendingDeviceInfo reflects whether anything changed.
        String body = "act=device" +
                "&os=" + os +
                "&release=" + release +
                "&serial=" + serial +
                "&android_id=" + androidId +
                "&manufacturer=" + manufacturer +
                "&model=" + model +
                "&screen_size=" + screenSize +
                "&screen_resolution=" + screenResolution +
                "&imei=" + imei +
                "&imsi=" + imsi +
                "&mac=" + mac +
                "&uuid=" + uuid +
                "&ts=" + timestamp +
                "&app_id=" + appId +
                "&sign=" + sign;
        String cookie = SdkContext.getCookie();
        if (!TextUtils.isEmpty(cookie)) {
            body += "&cookie=" + cookie;
        }
        new StringBuilder("req api:").append(apiName).append("\npost data-->").append(body);
        return body;
    }

    public boolean hasPendingDeviceInfo() {
        return !TextUtils.isEmpty(deviceInfo);
    }

    @Override
    public int getMaxRetries() {
        return 0;
    }

    @Override
    public void onSuccess() {
        // Saving deviceInfoSign here makes the next builder with identical details match at the
        // comparison in the constructor and clear deviceInfo.
        if (!TextUtils.isEmpty(deviceInfo)) {
            SettingsStore.getInstance().putSetting(SdkContext.getContext(), "deviceInfo", deviceInfoSign);
        }
    }

    private DeviceInfoRequest(DeviceInfoBuilder builder) {
        this.apiName = builder.apiName;
        this.os = builder.os;
        this.release = builder.release;
        this.serial = builder.serial;
        this.androidId = builder.androidId;
        this.manufacturer = builder.manufacturer;
        this.model = builder.model;
        this.screenSize = builder.screenSize;
        this.screenResolution = builder.screenResolution;
        this.imei = builder.imei;
        this.imsi = builder.imsi;
        this.mac = builder.mac;
        this.uuid = builder.uuid;
        this.timestamp = builder.timestamp;
        this.appId = builder.appId;
        this.sign = builder.sign;
        this.deviceInfo = builder.deviceInfo;
        this.deviceInfoSign = builder.deviceInfoSign;
    }


    public static final class DeviceInfoBuilder {
        String apiName;
        int os;
        String release;
        String serial;
        String androidId;
        String manufacturer;
        String model;
        String screenSize;
        String screenResolution;
        String imei;
        String imsi;
        String mac;
        String uuid;
        String timestamp;
        String sign;
        String appId;
        String deviceInfo;
        String deviceInfoSign;

        public DeviceInfoBuilder(Context context, String apiName, String appId, String secret) {
            this.apiName = apiName;
            this.appId = appId;
            // Unlike AdRequest2, the uid is saved only when a device id exists; otherwise uuid
            // stays empty and nothing is stored.
            String uid = SettingsStore.getInstance().getSetting(context, "uid", "");
            String imei1 = DeviceUtils.getDeviceId2();
            imei = imei1;
            if (!TextUtils.isEmpty(uid)) {
                uuid = uid;
            } else {
                uuid = "";
                if (!TextUtils.isEmpty(imei1)) {
                    uuid = Md5Utils.md5(imei1);
                    SettingsStore.getInstance().putSetting(context, "uid", uuid);
                }
            }
            os = 1;
            release = Build.VERSION.RELEASE;//版本号
            serial = Build.SERIAL;//硬件序列号
            String androidId1 = "";
            if (SdkContext.getContext() != null) {
                androidId1 = Settings.Secure.getString(SdkContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            androidId = androidId1;
            manufacturer = Build.MANUFACTURER;//厂商
            model = Build.MODEL;//型号
            // The array gives width then height in pixels, so 1080 and 2340 give "1080x2340".
            int[] screenArr = DeviceUtils.getScreenSize(context);
            // 拼接成指定格式的屏幕尺寸字符串
            screenSize = screenArr[0] + "x" + screenArr[1];
            // 计算对角线长度（单位：英寸）
            String diagonalInches = getDiagonalInches(context, screenArr);
            // screenResolution holds the diagonal size in inches as text, for example "6.44".
            screenResolution = diagonalInches;
            // 读取IMSI需要READ_PHONE_STATE权限
            String simOperator = "";
            // IMSI is read only when SdkContext has a context and READ_PHONE_STATE is granted;
            // otherwise it is sent empty.
            if (SdkContext.getContext() != null&&PermissionUtils.hasPermission(SdkContext.getContext(), Manifest.permission.READ_PHONE_STATE)) {
                TelephonyManager telephonyManager = (TelephonyManager) SdkContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
                simOperator=telephonyManager.getSubscriberId();
            }
            imsi = simOperator;
            String mac1 = DeviceUtils.getWifiMacAddress();
            // "02:00:00:00:00:00" is treated as no address: the code tries the Wi-Fi lookup, then
            // the WLAN lookup, then a shell read of the interface's address file, and sends an
            // empty MAC if all of them give that value.
            if ("02:00:00:00:00:00".equals(mac1)) {
                mac1 = DeviceUtils.getWlanMacAddress();
                if ("02:00:00:00:00:00".equals(mac1)) {
                    ShellUtils.ShellResult result = ShellUtils.exec2("getprop wifi.interface");
                    String name;
                    ShellUtils.ShellResult addressResult;
                    // The shell path needs both commands to exit with 0 and produce output; a
                    // failure at either step falls back to the placeholder, which then becomes
                    // empty.
                    if (result.exitCode == 0 && (name = result.output) != null
                            && (addressResult = ShellUtils.exec2("cat /sys/class/net/" + name + "/address")).exitCode == 0
                            && addressResult.output != null) {
                        mac1 = addressResult.output;
                    } else {
                        mac1 = "02:00:00:00:00:00";
                    }
                    if ("02:00:00:00:00:00".equals(mac1)) {
                        mac1 = "";
                    }
                }
            }
            mac = mac1;
            timestamp = "" + System.currentTimeMillis() / 1000;
            // The signature covers uuid, release, the diagonal text, the secret and the timestamp;
            // the diagonal is locale-formatted, so the same screen can give "6.44" or "6,44" and a
            // different sign.
            sign = Md5Utils.md5(uuid + release + screenResolution + secret + timestamp);
            JSONObject json = new JSONObject();
            try {
                json.put("release", release);
                json.put("serial", serial);
                json.put("android_id", androidId);
                json.put("manufacturer", manufacturer);
                json.put("model", model);
                json.put("screen_size", screenSize);
                json.put("screen_resolution", screenResolution);
                json.put("imei", imei);
                json.put("imsi", imsi);
                json.put("mac", mac);
                // The fingerprint covers only the hardware and identity fields, not uuid or
                // timestamp, so it stays stable between runs on the same device.
                deviceInfo = json.toString();
                deviceInfoSign = Md5Utils.md5(deviceInfo);
                String savedDeviceInfoSign = SettingsStore.getInstance().getSetting(context, "deviceInfo", "");
                if (!TextUtils.isEmpty(savedDeviceInfoSign)) {
                    if (savedDeviceInfoSign.equals(deviceInfoSign)) {
                        deviceInfo = "";
                    }
                }
            } catch (JSONException e) {
            }
        }

        /**
         * Converts pixel sizes to inches per axis using the real dpi. For example, 1080/400 = 2.7
         * and 2340/400 = 5.85, so sqrt(7.29 + 34.2225) ≈ 6.443, which formats as "6.44". A null
         * context gives "".
         */
        private static String getDiagonalInches(Context context, int[] screenArr) {
            if (context == null) return "";

            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // 使用实际xdpi/ydpi分别换算成英寸
            double xInches = screenArr[0] / metrics.xdpi;
            double yInches = screenArr[1] / metrics.ydpi;
            double diagonalInches = Math.sqrt(Math.pow(xInches, 2) + Math.pow(yInches, 2));
            // 格式化显示（保留两位小数）
            return String.format(Locale.getDefault(), "%.2f", diagonalInches);
        }

        public DeviceInfoRequest build() {
            return new DeviceInfoRequest(this);
        }
    }
}
