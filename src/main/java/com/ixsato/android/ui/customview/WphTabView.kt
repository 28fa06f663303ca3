/*
 * Tab title view for the MagicIndicator navigator: it inflates its own layout, shows the CatBean
 * title, and swaps text colour and background when the navigator reports selection. Enter and
 * leave progress is ignored, so the look changes at once instead of following the scroll.
 */
package com.ixsato.android.ui.customview

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.ixsato.android.R
import com.ixsato.android.bean.CatBean

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class WphTabView(context: Context?,tabData: CatBean) : LinearLayout(context), IPagerTitleView {

    private val selectedTextColor = Color.parseColor("#e90900")
    private val deselectedTextColor = Color.parseColor("#151513")

    init {
        // Inflating with this as the root attaches the layout's children to this LinearLayout,
        // which lets the later findViewById calls find titleView and llContent.
        LayoutInflater.from(context).inflate(R.layout.wph_tab_view, this)
        val titleView = findViewById<TextView>(R.id.titleView)
        titleView.text = tabData.title
    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {

    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        findViewById<TextView>(R.id.titleView).setTextColor(deselectedTextColor)
        findViewById<LinearLayout>(R.id.llContent).setBackgroundResource(R.drawable.bg_f8_c15)
    }

    override fun onSelected(index: Int, totalCount: Int) {
        findViewById<TextView>(R.id.titleView).setTextColor(selectedTextColor)
        findViewById<LinearLayout>(R.id.llContent).setBackgroundResource(R.drawable.bg_feeeee_c15)
    }

}
