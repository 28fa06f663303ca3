/*
 * Tab title for the MagicIndicator navigator that shows the given title in black and turns the
 * theme red when selected.
 */
package com.ixsato.android.ui.customview

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.TextView

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/**
 * 足迹页的标签：选中为主题色
 */
class FootprintBar(context: Context?, title: String?) : TextView(context), IPagerTitleView {
    init {
        text = title
        gravity = Gravity.CENTER
        textSize = 15F
        // Starts in the deselected color until the navigator calls onSelected.
        setTextColor(Color.parseColor("#000000"))
    }

    override fun onEnter(index: Int, total: Int, percent: Float, leftToRight: Boolean) {
    }

    override fun onDeselected(index: Int, total: Int) {
        setTextColor(Color.parseColor("#000000"))
    }

    override fun onLeave(index: Int, total: Int, percent: Float, leftToRight: Boolean) {
    }

    override fun onSelected(index: Int, total: Int) {
        // Selection sets the red theme color. Deselection restores black.
        setTextColor(Color.parseColor("#ff1951"))
    }
}
