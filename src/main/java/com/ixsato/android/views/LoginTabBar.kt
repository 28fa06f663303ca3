/*
 * Tab title view for a pager indicator that shows a TabModel's cname. Selection changes the
 * label's color, weight and text size and shows the vDivier view. Deselection restores each of
 * those four, so the two callbacks must stay in step.
 */
package com.ixsato.android.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.ixsato.android.R
import com.ixsato.android.model.TabModel

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

@SuppressLint("ViewConstructor")
class LoginTabBar(context: Context?, tab: TabModel) : LinearLayout(context), IPagerTitleView {
    private val SELECTED_TEXT_COLOR: Int = Color.parseColor("#e34356")
    private val DESELECTED_TEXT_COLOR: Int = Color.parseColor("#333333")

    init {
        LayoutInflater.from(context).inflate(R.layout.login_tab_bar, this)
        // Only the color is set here, so the weight, size and divider visibility come from the
        // layout until onSelected or onDeselected first runs.
        findViewById<TextView>(R.id.tvName).setTextColor(DESELECTED_TEXT_COLOR)
        findViewById<TextView>(R.id.tvName).text = tab.cname
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        findViewById<TextView>(R.id.tvName).setTextColor(DESELECTED_TEXT_COLOR)
        findViewById<TextView>(R.id.tvName).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        // A float textSize is taken as scaled pixels (sp), so selecting the tab grows the label
        // from 13 to 15 sp.
        findViewById<TextView>(R.id.tvName).textSize = 13f
        findViewById<View>(R.id.vDivier).visibility = View.INVISIBLE
    }

    override fun onSelected(index: Int, totalCount: Int) {
        findViewById<TextView>(R.id.tvName).setTextColor(SELECTED_TEXT_COLOR)
        findViewById<TextView>(R.id.tvName).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        findViewById<TextView>(R.id.tvName).textSize = 15f

        findViewById<View>(R.id.vDivier).visibility = View.VISIBLE
    }

    override fun onEnter(p0: Int, p1: Int, p2: Float, p3: Boolean) {
    }

    override fun onLeave(p0: Int, p1: Int, p2: Float, p3: Boolean) {
    }
}
