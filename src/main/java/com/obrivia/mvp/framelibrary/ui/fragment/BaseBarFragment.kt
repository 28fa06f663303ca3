/*
 * Wraps a subclass's content view in a shared layout with a status-bar spacer on top, and lets
 * subclasses recolor that spacer and switch the status-bar text mode. onCreateView inflates the
 * wrapper only once per instance, sizes the spacer views to FrameLib.barHeight and appends
 * getLayoutView() into llBaseBarContent. The setters then act on the cached barView. Because this
 * class does not call super.onCreateView, the base class only learns the root in onViewCreated.
 */
package com.obrivia.mvp.framelibrary.ui.fragment

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.support.annotation.ColorRes
import android.support.annotation.DrawableRes
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.obrivia.mvp.framelibrary.FrameLib
import com.obrivia.mvp.framelibrary.R
import com.obrivia.mvp.framelibrary.utils.StatusBarUtil

abstract class BaseBarFragment : BaseFragment() {
    private var rootView: View? = null
    private var barView: View? = null
    private var alphaView: View? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The root is kept across view recreation, so returning from the back stack reuses the
        // same inflated wrapper.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.base_base_bar, container, false)
        }
        barView = rootView!!.findViewById(R.id.barView)
        alphaView = rootView!!.findViewById(R.id.alphaView)

        barView?.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, FrameLib.barHeight)

        // Only on API 19 and 20 does alphaView get the bar height; on other levels it keeps the
        // size given in the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            alphaView?.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, FrameLib.barHeight)
        }
        // getLayoutView() is called on every onCreateView, and its result fills the content column
        // beneath the bar in both width and height.
        val layoutView = getLayoutView()
        layoutView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        rootView!!.findViewById<LinearLayout>(R.id.llBaseBarContent).addView(layoutView)
        return rootView
    }

    /**
     * 设置状态栏背景状态
     *
     * @param blackText 状态栏字体和图标颜色是否为深色
     */
    fun setBackgroundDrawableResource(blackText: Boolean) {
        if (blackText) {
            StatusBarUtil.setLightMode(activity as Activity?)
        } else {
            StatusBarUtil.setDarkMode(activity as Activity?)
        }
    }

    /**
     * 设置barView背景色
     *
     * @param colorID
     * @param blackText 状态栏字体和图标颜色是否为深色
     */
    fun setBarViewBGColor(@ColorRes colorID: Int, blackText: Boolean) {
        barView?.setBackgroundResource(colorID)
        // From API 23 the blackText choice is honored; below that, setLightMode is called whatever
        // blackText says.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (blackText) {
                StatusBarUtil.setLightMode(activity as Activity?)
            } else {
                StatusBarUtil.setDarkMode(activity as Activity?)
            }

        } else {
            StatusBarUtil.setLightMode(activity as Activity?)
        }
    }

    /**
     * 设置barView背景
     *
     * @param resourceID
     * @param blackText  状态栏字体和图标颜色是否为深色
     */
    fun setBarViewBGResource(@DrawableRes resourceID: Int, blackText: Boolean) {
        // This works like setBarViewBGColor but takes a drawable resource; setBackgroundResource
        // accepts either kind of id.
        barView?.setBackgroundResource(resourceID)
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (blackText) {
                StatusBarUtil.setLightMode(activity as Activity?)
            } else {
                StatusBarUtil.setDarkMode(activity as Activity?)
            }

        } else {
            StatusBarUtil.setLightMode(activity as Activity?)
        }
    }
}
