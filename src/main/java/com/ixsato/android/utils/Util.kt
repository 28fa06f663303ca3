package com.ixsato.android.utils

import android.content.Context
import android.content.pm.PackageManager

object Util {
    /**
     * 渠道号，来自清单的UMENG_CHANNEL
     */
    fun getChannel(context: Context): String {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        return info.metaData?.getString("UMENG_CHANNEL") ?: ""
    }
}
