/*
 * Reports the current network as NONE, WIFI or MOBILE from the active NetworkInfo.
 */
package com.obrivia.mvp.framelibrary.utils

import android.content.Context
import android.net.ConnectivityManager

/**
 * 当前网络类型
 */
object NetModeUtil {
    const val NONE = -1
    const val WIFI = 1
    const val MOBILE = 2

    /**
     * -1 没有网络，1 WIFI，2 手机网络
     */
    @Suppress("DEPRECATION")
    fun GetNetype(context: Context?): Int {
        // A null context or a missing connectivity service both give NONE.
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return NONE
        val info = manager.activeNetworkInfo
        if (info == null || !info.isConnected) return NONE
        // Any connected type other than Wi-Fi, such as ethernet, is reported as MOBILE.
        return if (info.type == ConnectivityManager.TYPE_WIFI) WIFI else MOBILE
    }
}
