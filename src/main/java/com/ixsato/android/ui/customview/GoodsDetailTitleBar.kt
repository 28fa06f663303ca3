/*
 * Tab title view for a MagicIndicator navigator that shows a category title with an underline. The
 * layout is inflated and filled once in init. After that, the navigator changes its look only
 * through onSelected and onDeselected, which show or hide the underline and switch the title
 * between red and black. The scroll-progress callbacks are empty, so the change happens in one
 * step at selection time rather than blending during a swipe.
 */
package com.ixsato.android.ui.customview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.ixsato.android.R
import com.ixsato.android.bean.CatBean

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

@SuppressLint("ViewConstructor")
class GoodsDetailTitleBar(context: Context?, tabData: CatBean) : LinearLayout(context), IPagerTitleView {


    /**
     * 选中的颜色
     */
    private val selectedTextColor = Color.parseColor("#ff1951")

    /**
     * 未选中的颜色
     */
    private val deselectedTextColor = Color.parseColor("#000000")

    init {
        LayoutInflater.from(context).inflate(R.layout.ranking_title_bar, this)
        findViewById<TextView>(R.id.tvTitle).text = tabData.title
        // The underline gets its color only here; later state changes only show or hide it.
        findViewById<View>(R.id.line).setBackgroundColor(selectedTextColor)

    }

    /**
     * Left empty, like onEnter, so nothing changes while a page is partly scrolled.
     */
    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {

    }

    override fun onDeselected(index: Int, totalCount: Int) {
        findViewById<View>(R.id.line).visibility = View.GONE
        findViewById<TextView>(R.id.tvTitle).setTextColor(deselectedTextColor)
    }

    override fun onSelected(index: Int, totalCount: Int) {
        findViewById<View>(R.id.line).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvTitle).setTextColor(selectedTextColor)


    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {

    }
}
