/*
 * A pager tab with an icon and a title built from a MainMenuItemBean. The bean is kept so the
 * selection callbacks can choose between its remote image URLs and its bundled drawable resources.
 * onSelected uses active or actionImgRes and a pink title. onDeselected uses img or imgRes and a
 * gray title.
 */
package com.ixsato.android.ui.customview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.ixsato.android.R
import com.ixsato.android.bean.MainMenuItemBean
import com.ixsato.android.utils.ImageViewBind

import kotlinx.android.synthetic.main.tabview.view.*

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

@SuppressLint("ViewConstructor")
class MainTabBar(context: Context?, tabData: MainMenuItemBean) : LinearLayout(context), IPagerTitleView {
    /**
     * Kept for the life of the view, because each callback reads it again.
     */
    private var tabData: MainMenuItemBean
    private val selectedTextColor: Int
    private val deselectedTextColor: Int

    init {
        this.tabData = tabData
        selectedTextColor = Color.parseColor("#ff1d61")
        deselectedTextColor = Color.parseColor("#777777")
        // Inflate before touching titleView or imageView, which resolve inside this view.
        LayoutInflater.from(context).inflate(R.layout.tabview, this)
        // No icon is set here, so imageView gets its first image from onSelected or onDeselected.
        titleView.text = this.tabData.title


    }


    override fun onSelected(index: Int, totalCount: Int) {
        // Remote icon when a URL is set, otherwise the bundled resource
        if (tabData.active.isNotEmpty()) {
            // Loaded through ImageViewBind with fitCenter scaling.
            ImageViewBind.setImage(context, imageView, tabData.active, imageOption = "fitCenter")
        } else {
            imageView.setImageResource(tabData.actionImgRes)
        }
        titleView.setTextColor(selectedTextColor)

    }

    override fun onDeselected(index: Int, totalCount: Int) {
        // Mirrors onSelected, using img and imgRes for the unselected icon.
        if (tabData.img.isNotEmpty()) {
            ImageViewBind.setImage(context, imageView, tabData.img, imageOption = "fitCenter")
        } else {
            imageView.setImageResource(tabData.imgRes)
        }
        titleView.setTextColor(deselectedTextColor)


    }

    /**
     * Empty, so the icon and color swap at once instead of blending while scrolling.
     */
    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {

    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {

    }


}
