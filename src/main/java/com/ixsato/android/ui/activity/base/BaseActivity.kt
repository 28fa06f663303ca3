package com.ixsato.android.ui.activity.base

import android.support.annotation.ColorRes

import com.obrivia.mvp.framelibrary.ui.activity.XActivity
import com.obrivia.mvp.framelibrary.utils.StatusBarUtil

/**
 * app的Activity基类
 */
abstract class BaseActivity : XActivity() {
    // 回到页面时是否检查剪切板
    private var showClipboard = true

    /**
     * 设置页面背景和状态栏字体颜色
     *
     * @param blackText 状态栏字体和图标颜色是否为深色
     */
    fun setBackgroundDrawableResource(@ColorRes colorId: Int, blackText: Boolean) {
        window.setBackgroundDrawableResource(colorId)
        if (blackText) StatusBarUtil.setLightMode(this) else StatusBarUtil.setDarkMode(this)
    }

    fun showClipboard(show: Boolean) {
        showClipboard = show
    }
}
