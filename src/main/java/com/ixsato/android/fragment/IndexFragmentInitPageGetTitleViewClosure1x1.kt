/*
 * Title-change listener for one home tab: selecting the tab switches its text to bold, and
 * deselecting returns it to the default typeface.
 */
package com.ixsato.android.fragment

import android.graphics.Typeface
import android.widget.TextView

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

/**
 * 首页顶部 tab 的标题: 选中时加粗, 离开时还原
 */
internal class IndexFragmentInitPageGetTitleViewClosure1x1(private val titleTextView: TextView) :
    CommonPagerTitleView.OnPagerTitleChangeListener {

    override fun onSelected(index: Int, totalCount: Int) {
        titleTextView.typeface = Typeface.DEFAULT_BOLD
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        titleTextView.typeface = Typeface.DEFAULT
    }

    /**
     * Left empty, so the style changes at once on selection rather than gradually while swiping.
     */
    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
    }
}
