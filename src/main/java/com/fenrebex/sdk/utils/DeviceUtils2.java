/*
 * Classifies the active network: no network info, no connection or any exception, such as a
 * missing context, gives 1; wifi gives 2; every other connected type, ethernet included, gives 3.
 * getDeviceType returns that same network code.
 */
package com.fenrebex.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class DeviceUtils2 {
    /** The network the device is on: 1 none, 2 wifi, 3 mobile. */
    public static int getNetworkType() {
        try {
            ConnectivityManager manager = (ConnectivityManager) SdkContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return 1;
            }
            return info.getType() == ConnectivityManager.TYPE_WIFI ? 2 : 3;
        } catch (Exception e) {
            return 1;
        }
    }

    public static int getDeviceType() {
        return getNetworkType();
    }
}
