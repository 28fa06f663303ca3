/*
 * Wraps every page layout in an outer layout from getBarLayoutId. Inside it, a barView strip sits
 * above the content, and llBaseBarContent holds the page. The bar color and the no-network flag
 * can be set before or after the views exist, because the color is stored in barColorId and
 * reapplied when the layout is built. Network changes only toggle tvNoNet after
 * setShowNoNetLayout(true).
 */
package com.ixsato.android.ui.activity.base

import android.os.Build
import android.support.annotation.ColorRes
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.ixsato.android.R
import com.obrivia.mvp.framelibrary.FrameLib
import com.obrivia.mvp.framelibrary.utils.StatusBarUtil

/**
 * 带状态栏占位(barView)的Activity基类，页面布局放在 llBaseBarContent 里
 */
abstract class BaseBarActivity : BaseActivity() {
    private var barView: View? = null
    private var noNetView: View? = null

    // getLayoutId() 里设置的颜色，布局建好后再用上
    @ColorRes
    private var barColorId = 0

    // 没有网络时是否显示无网络页面
    private var showNoNetLayout = false

    /**
     * 外层布局
     */
    protected open fun getBarLayoutId(): Int = R.layout.base_base_bar

    override fun setContentView(layoutResID: Int) {
        val rootView = layoutInflater.inflate(getBarLayoutId(), null)
        barView = rootView.findViewById(R.id.barView)
        // The strip is given full width and FrameLib.barHeight height in code, replacing whatever
        // the outer layout declared.
        barView?.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, FrameLib.barHeight)
        // A color stored before the layout existed is applied here. Zero means none was set.
        if (barColorId != 0) barView?.setBackgroundResource(barColorId)
        // alphaView is resized only on KitKat, when the translucent-flag branch of setStatusBar is
        // active.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            rootView.findViewById<View>(R.id.alphaView).layoutParams =
                RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, FrameLib.barHeight)
        }
        noNetView = rootView.findViewById(R.id.tvNoNet)
        val llContent = rootView.findViewById<LinearLayout>(R.id.llBaseBarContent)
        val layoutView = layoutInflater.inflate(layoutResID, llContent, false)
        layoutView.layoutParams =
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        llContent.addView(layoutView)
        // Calls the View overload, so BaseActivity.setStatusBar still runs. Calling the resource
        // overload here would re-enter this method.
        setContentView(rootView)
    }

    /**
     * 设置barView背景色
     *
     * @param blackText 状态栏字体和图标颜色是否为深色
     */
    override fun setBarViewBGColor(@ColorRes colorId: Int, blackText: Boolean) {
        // The color is stored so that a call made before setContentView takes effect when the
        // layout is built.
        barColorId = colorId
        barView?.setBackgroundResource(colorId)
        if (blackText) StatusBarUtil.setLightMode(this) else StatusBarUtil.setDarkMode(this)
    }

    fun setShowNoNetLayout(show: Boolean) {
        showNoNetLayout = show
        // Turning the flag off hides the view at once. Turning it on waits for the next network
        // change.
        if (!show) noNetView?.visibility = View.GONE
    }

    override fun onNetWorkChange(isConnectivity: Boolean) {
        super.onNetWorkChange(isConnectivity)
        if (showNoNetLayout) noNetView?.visibility = if (isConnectivity) View.GONE else View.VISIBLE
    }
}
