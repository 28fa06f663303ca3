/*
 * Acts as a tab title through IPagerTitleView. Selection swaps the label's background drawable,
 * obtained via Util.getResDrawable, and its text color: #ff2346 text on the corner_ff2346 drawable
 * when deselected, white text on a gradient drawable when selected. The swipe callbacks do
 * nothing, so the switch happens all at once.
 */
package com.ixsato.android.ui.customview

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.ixsato.android.R
import com.ixsato.android.utils.Util

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class ThemeBar(context: Context?, tab: String) : LinearLayout(context), IPagerTitleView {
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_theme_tab, this)
        findViewById<TextView>(R.id.tvTable).text = tab
        // The starting look matches onDeselected, so each tab is created unselected.
        findViewById<TextView>(R.id.tvTable).background = Util.getResDrawable(getContext(), R.drawable.corner_ff2346_bg_c15)
        findViewById<TextView>(R.id.tvTable).setTextColor(Color.parseColor("#ff2346"))
    }

    /**
     * Empty, so partial swipes produce no in-between styling.
     */
    override fun onEnter(index: Int, total: Int, percent: Float, leftToRight: Boolean) {
    }

    override fun onDeselected(index: Int, total: Int) {
        findViewById<TextView>(R.id.tvTable).background = Util.getResDrawable(getContext(), R.drawable.corner_ff2346_bg_c15)
        findViewById<TextView>(R.id.tvTable).setTextColor(Color.parseColor("#ff2346"))
    }

    override fun onLeave(index: Int, total: Int, percent: Float, leftToRight: Boolean) {
    }

    /**
     * A new drawable is fetched on every selection, not cached.
     */
    override fun onSelected(index: Int, total: Int) {
        findViewById<TextView>(R.id.tvTable).background = Util.getResDrawable(getContext(), R.drawable.corner_gradient_fd69bd_bg_c15)
        findViewById<TextView>(R.id.tvTable).setTextColor(Color.parseColor("#ffffff"))
    }
}
