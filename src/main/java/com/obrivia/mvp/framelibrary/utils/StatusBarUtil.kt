package com.obrivia.mvp.framelibrary.utils

import android.app.Activity
import android.os.Build
import android.view.View

/**
 * 状态栏字体和图标颜色
 */
object StatusBarUtil {
    /**
     * 深色字体和图标
     */
    fun setLightMode(activity: Activity?) {
        setSystemUi(activity, true)
    }

    /**
     * 浅色字体和图标
     */
    fun setDarkMode(activity: Activity?) {
        setSystemUi(activity, false)
    }

    private fun setSystemUi(activity: Activity?, light: Boolean) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        val decorView = activity.window.decorView
        decorView.systemUiVisibility = if (light)
            decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        else
            decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }
}
