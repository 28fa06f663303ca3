/*
 * Tab title for the MagicIndicator navigator. It shows the ClassifyBean title and switches between
 * two fixed colors on select and deselect.
 */
package com.ixsato.android.ui.customview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.TextView
import com.ixsato.android.bean.ClassifyBean
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/**
 * 商学院课程列表的类型标签：选中时主题色
 */
@SuppressLint("ViewConstructor")
class CollegeVipTabView(context: Context, bean: ClassifyBean) : TextView(context), IPagerTitleView {

    private val selectedTextColor = Color.parseColor("#ff1951")
    private val deselectedTextColor = Color.parseColor("#333333")

    init {
        text = bean.title
        // The textSize setter takes sp.
        textSize = 14f
        gravity = Gravity.CENTER
        // The padding of 30 is in raw pixels, not dp, so its visible width changes with screen
        // density.
        setPadding(30, 0, 30, 0)
        setTextColor(deselectedTextColor)
    }

    override fun onSelected(index: Int, totalCount: Int) {
        // The index and count are ignored. Only the selection state matters.
        setTextColor(selectedTextColor)
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        setTextColor(deselectedTextColor)
    }

    /**
     * Leave and enter do nothing, so the color changes only when selection completes, not during a
     * swipe.
     */
    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
    }
}
