/*
 * Works like BaseBarFragment, but the wrapper layout also carries a TitleHeaderBar whose left
 * button goes back through the host activity. The wrapper is inflated and filled with
 * getLayoutView() only when the root is first created, so a reused root is not populated twice.
 * After the base class's onViewCreated, initTitle wires the back button, while titleHeaderBar and
 * setTitle look the bar up in the current view.
 */
package com.obrivia.mvp.framelibrary.ui.fragment

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.support.annotation.ColorRes
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.obrivia.mvp.framelibrary.FrameLib
import com.obrivia.mvp.framelibrary.R
import com.obrivia.mvp.framelibrary.ui.activity.XActivity
import com.obrivia.mvp.framelibrary.ui.customview.TitleHeaderBar
import com.obrivia.mvp.framelibrary.utils.StatusBarUtil

abstract class BaseTitleBarFragment : BaseFragment() {
    private var rootView: View? = null
    private var barView: View? = null
    private var alphaView: View? = null
    private var llContent: LinearLayout? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // This is captured before inflating, since a check made after inflating would always see a
        // root.
        val isNewRoot = rootView == null
        if (isNewRoot) {
            rootView = inflater.inflate(R.layout.base_title_bar_layout, container, false)
        }
        barView = rootView!!.findViewById(R.id.barView)
        alphaView = rootView!!.findViewById(R.id.alphaView)
        llContent = rootView!!.findViewById(R.id.llBaseBarContent)
        // The lookups above run each time, while the sizing and content insertion run only for a
        // new root.
        if (isNewRoot) initBarView()
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initTitle()
    }

    private fun initBarView() {
        barView?.layoutParams =
                RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, FrameLib.barHeight)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            alphaView?.layoutParams =
                    RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, FrameLib.barHeight)
        }
        val layoutView = getLayoutView()
        layoutView.layoutParams =
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        llContent?.addView(layoutView)
    }

    private fun initTitle() {
        val titleHeaderBar = view!!.findViewById<TitleHeaderBar>(R.id.titleHeaderBar)
        titleHeaderBar.setLeftOnclickListener(View.OnClickListener {
            // The host is cast to XActivity and its onBackPressed is called; a null activity skips
            // the call.
            if (activity != null) {
                (activity as XActivity).onBackPressed()
            }
        })
    }

    /**
     * This reads view!!, so it works only while the fragment has a view, between onCreateView and
     * onDestroyView; setTitle has the same limit.
     */
    val titleHeaderBar: TitleHeaderBar
        get() = view!!.findViewById(R.id.titleHeaderBar)

    fun setTitle(title: String) {
        view!!.findViewById<TitleHeaderBar>(R.id.titleHeaderBar).setTitile(title)
    }

    //设置背景色
    fun setBarViewBGColor(@ColorRes colorID: Int, blackText: Boolean) {
        // Unlike BaseBarFragment's version, blackText is applied on every API level.
        barView?.setBackgroundResource(colorID)
        if (blackText) {
            StatusBarUtil.setLightMode(activity as Activity?)
        } else {
            StatusBarUtil.setDarkMode(activity as Activity?)
        }
    }
}
