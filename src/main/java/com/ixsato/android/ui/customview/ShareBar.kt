/*
 * Acts as a tab title for a CommonNavigator-style indicator through IPagerTitleView. The selection
 * callbacks switch the label between black text on a transparent background and white text on a
 * gradient drawable. The enter and leave callbacks are empty, so the look changes all at once on
 * selection, not gradually during a swipe.
 */
package com.ixsato.android.ui.customview

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.ixsato.android.R

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class ShareBar(context: Context?, tab:String) : LinearLayout(context), IPagerTitleView {
    init {
           // The initial look is the same as the one set in onDeselected, so a new tab starts out
           // unselected.
           LayoutInflater.from(context).inflate(R.layout.layout_share_tab,this)
           findViewById<TextView>(R.id.tvTable).text = tab
           findViewById<TextView>(R.id.tvTable).setTextColor(Color.parseColor("#000000"))
           findViewById<TextView>(R.id.tvTable).setBackgroundResource(R.color.transparent)
    }

    /**
     * Left empty, so swipe progress (percent) has no effect on how the tab looks.
     */
    override fun onEnter(index: Int, total: Int, percent: Float, leftToRight: Boolean) {
    }

    override fun onDeselected(index: Int, total: Int) {
        findViewById<TextView>(R.id.tvTable).setTextColor(Color.parseColor("#000000"))
        findViewById<TextView>(R.id.tvTable).setBackgroundResource(R.color.transparent)
    }

    override fun onLeave(index: Int, total: Int, percent: Float, leftToRight: Boolean) {
    }

    /**
     * Every selection reloads the gradient resource by id.
     */
    override fun onSelected(index: Int, total: Int) {
        findViewById<TextView>(R.id.tvTable).setTextColor(Color.parseColor("#ffffff"))
        findViewById<TextView>(R.id.tvTable).setBackgroundResource(R.drawable.bg_gradient_ff1915_c15)
    }
}
