/*
 * A pager tab for the login screen that shows a TabBean's cname in one text view. Selection makes
 * the text red, bold and 15sp, and deselection returns it to dark gray, normal weight and 13sp.
 */
package com.ixsato.android.ui.customview

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.ixsato.android.R
import com.ixsato.android.bean.TabBean

import kotlinx.android.synthetic.main.login_tab_bar.view.*

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class LoginTabBar(context: Context, tab: TabBean) : LinearLayout(context), IPagerTitleView {
    /**
     * Parsed once per instance and reused by both callbacks.
     */
    private val selectedTextColor = Color.parseColor("#e34356")
    private val deselectedTextColor = Color.parseColor("#333333")

    init {

        LayoutInflater.from(context).inflate(R.layout.login_tab_bar, this)

        // Only the color is set here, so typeface and size keep the layout's values until the
        // first onSelected or onDeselected call.
        tvName.setTextColor(deselectedTextColor)
        tvName.text = tab.cname
    }


    override fun onSelected(index: Int, totalCount: Int) {
        tvName.setTextColor(selectedTextColor)
        tvName.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        // A float textSize is in scaled pixels, so it follows the user's font-size setting.
        tvName.textSize = 15f
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        tvName.setTextColor(deselectedTextColor)
        tvName.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        tvName.textSize = 13f
    }

    /**
     * Empty, so size and color do not change gradually during swipes.
     */
    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {

    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {

    }


}
