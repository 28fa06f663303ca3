/*
 * Reads device identifiers and the screen size. It gets the telephony device ID when
 * READ_PHONE_STATE is granted and the full display size using reflection where the API level
 * allows. It reads the Wi-Fi MAC either from WifiManager or from the wlan0 network interface. The
 * two MAC methods catch every exception and fall back to the fixed address 02:00:00:00:00:00.
 */
package com.fenrebex.sdk.utils;

import android.content.Context;
import android.graphics.Point;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.net.NetworkInterface;
import java.util.Collections;

public final class DeviceUtils {

    /**
     * Returns an empty string unless READ_PHONE_STATE is granted. SdkContext.getContext throws
     * NullPointerException when no context has been set.
     */
    public static String getDeviceId2() {
        return SdkContext.getContext() != null ? (!PermissionUtils.hasPermission(SdkContext.getContext(), "android.permission.READ_PHONE_STATE") ?
                                                  "" : ((TelephonyManager) SdkContext.getContext().getSystemService("phone")).getDeviceId()) :
               "";
    }

    /**
     * Returns {width, height} in pixels. It starts from DisplayMetrics, which can exclude system
     * decorations such as the navigation bar.
     */
    public static int[] getScreenSize(Context context) {
        int[] iArr = new int[2];
        Display defaultDisplay = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        // On API 14 to 16, Display's getRawWidth and getRawHeight are called by reflection. A
        // failure keeps the metrics values.
        if (Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT < 17) {
            try {
                width = ((Integer) Display.class.getMethod("getRawWidth", new Class[0]).invoke(defaultDisplay, new Object[0]))
                    .intValue();
                height = ((Integer) Display.class.getMethod("getRawHeight", new Class[0]).invoke(defaultDisplay,
                    new Object[0])).intValue();
            } catch (Exception e) {
            }
        }
        // From API 17, getRealSize gives the full display. For example, metrics of 1080x1794 can
        // become 1080x1920. A failure keeps the earlier values.
        if (Build.VERSION.SDK_INT >= 17) {
            try {
                Point point = new Point();
                Display.class.getMethod("getRealSize", Point.class).invoke(defaultDisplay, point);
                width = point.x;
                height = point.y;
            } catch (Exception e2) {
            }
        }
        iArr[0] = width;
        iArr[1] = height;
        return iArr;
    }

    /**
     * Asks WifiManager for the current connection's MAC. A null service, a null connection info or
     * any exception gives the placeholder, which recent Android versions also report in place of
     * the real address.
     */
    public static String getWifiMacAddress() {
        try {
            WifiManager wifiManager = (WifiManager) SdkContext.getContext().getApplicationContext().getSystemService(
                Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                if (connectionInfo != null) {
                    return connectionInfo.getMacAddress();
                }
            }
            return "02:00:00:00:00:00";
        } catch (Exception e) {
            return "02:00:00:00:00:00";
        }
    }

    /**
     * Searches the network interfaces for one named wlan0, ignoring case, and formats its hardware
     * address as lowercase colon-separated hex.
     */
    public static String getWlanMacAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (networkInterface.getName().equalsIgnoreCase("wlan0")) {
                    byte[] hardwareAddress = networkInterface.getHardwareAddress();
                    // A null or empty address skips this interface and the search continues.
                    if (!(hardwareAddress == null || hardwareAddress.length <= 0)) {
                        StringBuilder sb = new StringBuilder();
                        for (byte b : hardwareAddress) {
                            // %02x on a Byte prints two lowercase digits, and negative bytes print
                            // unsigned, so -1 gives "ff".
                            sb.append(String.format("%02x:", Byte.valueOf(b)));
                        }
                        // Drops the trailing colon, so "aa:bb:" becomes "aa:bb".
                        return sb.deleteCharAt(sb.length() - 1).toString();
                    }
                }
            }
            return "02:00:00:00:00:00";
        } catch (Exception e) {
            return "02:00:00:00:00:00";
        }
    }
}
