package com.ixsato.android.lib

import android.os.Build
import android.view.View
import android.view.Window

/** 旧版工具 */
object Util {
    /** 状态栏文字: dark 为 true 时深色, 否则浅色 */
    fun setStatusMode(window: Window, dark: Boolean) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        val flags = window.decorView.systemUiVisibility
        window.decorView.systemUiVisibility = if (dark) flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        else flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }
}
