/*
 * Status-bar helper that toggles only the light-status-bar bit in the decor view's system UI flags
 * and keeps the other bits.
 */
package com.ixsato.android.lib

import android.os.Build
import android.view.View
import android.view.Window

/** 旧版工具 (fragment/FindCoupon, fragment/mine/MineFragment) */
object Util {
    /** 状态栏字色: dark 为 true 时深色字 (SYSTEM_UI_FLAG_LIGHT_STATUS_BAR), false 时白字 */
    fun setStatusMode(window: Window, dark: Boolean) {
        // Below Android 6.0 (API 23) the flag doesn't exist, so nothing changes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        val flags = window.decorView.systemUiVisibility
        window.decorView.systemUiVisibility =
            if (dark) flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR else flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }
}
