/*
 * SimplePagerTitleView whose color switches at the halfway point of a swipe instead of blending.
 */
package com.ixsato.android.ui.customview

import android.content.Context
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

/**
 * 滑过一半时翻转颜色的标题：离开超过一半变normalColor，进入超过一半变selectedColor
 */
class ColorFlipPagerTitleView(context: Context?) : SimplePagerTitleView(context) {
    private val changePercent = 0.5f

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        // For example, leavePercent 0.6 gives normalColor, and 0.4 keeps selectedColor.
        setTextColor(if (leavePercent >= changePercent) normalColor else selectedColor)
    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        setTextColor(if (enterPercent >= changePercent) selectedColor else normalColor)
    }
}
