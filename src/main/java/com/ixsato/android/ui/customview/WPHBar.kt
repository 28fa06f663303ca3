/*
 * Acts as a tab title through IPagerTitleView. Selection swaps the tvTitle text color and
 * background between two resource pairs, loaded through Util: text_1e on bg_white_f8_c20 when
 * deselected, and them_f60000 on bg_pink_feeeee_c20 when selected. The swipe callbacks are empty,
 * so the change is immediate.
 */
package com.ixsato.android.ui.customview

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.ixsato.android.R
import com.ixsato.android.utils.Util

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class WPHBar(context: Context?, tab: String) : LinearLayout(context), IPagerTitleView {
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_wph_bar, this)
        findViewById<TextView>(R.id.tvTitle).text = tab
        // The initial style repeats onDeselected, so a new tab starts unselected.
        findViewById<TextView>(R.id.tvTitle).setTextColor(Util.getResColor(context, R.color.text_1e))
        findViewById<TextView>(R.id.tvTitle).background = Util.getResDrawable(context, R.drawable.bg_white_f8_c20)
    }

    /**
     * Empty, so swipe progress does not blend the two styles.
     */
    override fun onEnter(index: Int, total: Int, percent: Float, leftToRight: Boolean) {
    }

    override fun onDeselected(index: Int, total: Int) {
        findViewById<TextView>(R.id.tvTitle).setTextColor(Util.getResColor(context, R.color.text_1e))
        findViewById<TextView>(R.id.tvTitle).background = Util.getResDrawable(context, R.drawable.bg_white_f8_c20)
    }

    override fun onLeave(index: Int, total: Int, percent: Float, leftToRight: Boolean) {
    }

    /**
     * The colour and drawable are looked up again through Util on every selection.
     */
    override fun onSelected(index: Int, total: Int) {
        findViewById<TextView>(R.id.tvTitle).setTextColor(Util.getResColor(context, R.color.them_f60000))
        findViewById<TextView>(R.id.tvTitle).background = Util.getResDrawable(context, R.drawable.bg_pink_feeeee_c20)
    }
}
