/*
 * Tab title view for a pager indicator that shows an icon and a title from a TabModel. The model
 * is kept as a field so each selection callback can pass its img or active value to
 * ImageViewBindings.setImage and recolor the title.
 */
package com.ixsato.android.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ixsato.android.R
import com.ixsato.android.model.TabModel
import com.ixsato.android.utils.ImageViewBindings

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

@SuppressLint("ViewConstructor")
class MainTabBar(context: Context?, private var tabData: TabModel) : LinearLayout(context), IPagerTitleView {
    private val SELECTED_TEXT_COLOR: Int = Color.parseColor("#ff1d61")
    private val DESELECTED_TEXT_COLOR: Int = Color.parseColor("#777777")


    init {
        LayoutInflater.from(context).inflate(R.layout.tabview, this)
        // No icon is set here, so the image shows only what the layout provides until the
        // indicator calls onSelected or onDeselected.
        findViewById<TextView>(R.id.titleView).setTextColor(DESELECTED_TEXT_COLOR)
        findViewById<TextView>(R.id.titleView).text = tabData.title
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        ImageViewBindings.setImage(findViewById<ImageView>(R.id.imageView), tabData.img, null, "")
        findViewById<TextView>(R.id.titleView).setTextColor(DESELECTED_TEXT_COLOR)

    }

    override fun onSelected(index: Int, totalCount: Int) {
        // The active value replaces the icon while the tab is selected, and onDeselected swaps it
        // back to img.
        ImageViewBindings.setImage(findViewById<ImageView>(R.id.imageView), tabData.active, null, "")
        findViewById<TextView>(R.id.titleView).setTextColor(SELECTED_TEXT_COLOR)
    }

    override fun onEnter(p0: Int, p1: Int, p2: Float, p3: Boolean) {
    }

    override fun onLeave(p0: Int, p1: Int, p2: Float, p3: Boolean) {
    }
}
