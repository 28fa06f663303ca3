/*
 * Switches the status bar between dark and light icons, and makes it transparent with content
 * drawn beneath it. The mode setters flip one system UI flag from API 23 on. The transparent setup
 * changes window flags, then pushes an optional view down by the status bar height. A weak map
 * remembers views already pushed, so repeated calls move each view only once while the view is
 * alive.
 */
package com.obrivia.mvp.framelibrary.utils

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import java.util.WeakHashMap

/**
 * 状态栏字体和图标颜色
 */
object StatusBarUtil {
    /**
     * Weak keys let offset views be garbage-collected. The value only marks presence.
     */
    private val offsetViews = WeakHashMap<View, Boolean>()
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
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23, so older devices and a null activity
        // are left unchanged.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        val decorView = activity.window.decorView
        // OR sets the flag and AND with its inverse clears only it, keeping every other system UI
        // flag.
        decorView.systemUiVisibility = if (light)
            decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        else
            decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }

    /**
     * 状态栏全透明，内容延伸到状态栏下（用于页面顶部是图片的 Fragment）
     * needOffsetView 不为空时下移一个状态栏的高度
     */
    fun setTransparentForImageViewInFragment(activity: Activity, needOffsetView: View?) {
        // Window.setStatusBarColor needs API 21.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return
        val window = activity.window
        // The translucent flag is cleared and the system-bar-background flag added, because
        // statusBarColor applies only with that combination.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        // These layout flags let content extend under the status bar.
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        // A null view, or one without margin params, gets the window changes but no offset.
        val lp = needOffsetView?.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        // put returns the previous value, so non-null means this view was already offset and must
        // not move again.
        if (offsetViews.put(needOffsetView, true) != null) return
        val resId = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        // Falls back to 0 when the framework does not define status_bar_height.
        val statusBarHeight = if (resId > 0) activity.resources.getDimensionPixelSize(resId) else 0
        // With a topMargin of 10 and a 63px bar, the new top margin is 73.
        lp.setMargins(lp.leftMargin, lp.topMargin + statusBarHeight, lp.rightMargin, lp.bottomMargin)
        needOffsetView.layoutParams = lp
    }
}
