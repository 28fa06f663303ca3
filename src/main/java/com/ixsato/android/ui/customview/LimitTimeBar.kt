/*
 * Renders one flash-sale time slot as a pager tab. The constructor inflates a layout into this
 * view and fills its two text views from a FlashSaleBean. The pager navigator then switches the
 * look through onSelected and onDeselected. Colors are resolved once per instance, so each state
 * change only applies cached ints.
 */
package com.ixsato.android.ui.customview

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.ixsato.android.R
import com.ixsato.android.bean.FlashSaleBean
import com.ixsato.android.utils.Util

import kotlinx.android.synthetic.main.bar_litmit_time.view.*

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

@SuppressLint("ViewConstructor")
class LimitTimeBar(context: Context?, tab: FlashSaleBean) : LinearLayout(context), IPagerTitleView {
    /**
     * Read from the context at construction, so the selection callbacks do no resource lookups.
     */
    private val red = Util.getResColor(context, R.color.them_ff1951)
    private val gray = Util.getResColor(context, R.color.text_999)
    private val black = Util.getResColor(context, R.color.black)
    private val white = Util.getResColor(context, R.color.white)

    init {

        // Inflating with this as root must come first, because the synthetic tvTitle and tvState
        // lookups search this view's children.
        LayoutInflater.from(context).inflate(R.layout.bar_litmit_time, this)
        tvTitle.text = tab.time
        tvState.text = tab.title
    }


    override fun onSelected(index: Int, totalCount: Int) {
        tvTitle.setTextColor(red)
        // The selected look is a gradient pill with white text, and onDeselected clears it to a
        // transparent color with gray text.
        tvState.setBackgroundResource(R.drawable.bg_gradient_them_c20)
        tvState.setTextColor(white)
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        tvTitle.setTextColor(gray)
        tvState.setBackgroundResource(R.color.transparent)
        tvState.setTextColor(gray)
    }

    /**
     * Left empty, so the style switches at once on selection instead of fading with scroll
     * progress.
     */
    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {

    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {

    }


}
