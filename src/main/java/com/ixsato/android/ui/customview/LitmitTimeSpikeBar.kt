/*
 * Shows the same time-slot tab as LimitTimeBar, but on a colored header. Both texts stay white,
 * and the only selected cue is a white rounded background behind tvState with red text. The
 * constructor inflates the layout, binds tab.time and tab.title, and then applies the deselected
 * look. Colors are looked up again on every callback.
 */
package com.ixsato.android.ui.customview

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.ixsato.android.R
import com.ixsato.android.bean.FlashSaleBean
import com.ixsato.android.utils.Util

import kotlinx.android.synthetic.main.bar_litmit_time_spike.view.*

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class LitmitTimeSpikeBar(context: Context?, tab: FlashSaleBean) : LinearLayout(context), IPagerTitleView {
    init {
        // This must run before the tvTitle and tvState accesses, which resolve views inside the
        // inflated layout.
        LayoutInflater.from(context).inflate(R.layout.bar_litmit_time_spike, this)
        tvTitle.text = tab.time
        tvTitle.setTextColor(Util.getResColor(context,R.color.white))
        // Init repeats onDeselected's styling, so the tab looks unselected before the navigator's
        // first callback.
        tvTitle.setBackgroundResource(R.color.transparent)
        tvState.text = tab.title
        tvState.setTextColor(Util.getResColor(context,R.color.white))
        tvState.setBackgroundResource(R.color.transparent)


    }


    override fun onSelected(index: Int, totalCount: Int) {
        tvTitle.setTextColor(Util.getResColor(context,R.color.white))
        tvTitle.setBackgroundResource(R.color.transparent)
        tvState.setTextColor(Util.getResColor(context,R.color.them_ff1951))
        // Shows a white pill with red text, and onDeselected resets both views to transparent and
        // white.
        tvState.setBackgroundResource(R.drawable.corner_white_bg_c20)


    }

    override fun onDeselected(index: Int, totalCount: Int) {
        tvTitle.setTextColor(Util.getResColor(context,R.color.white))
        tvTitle.setBackgroundResource(R.color.transparent)
        tvState.setTextColor(Util.getResColor(context,R.color.white))
        tvState.setBackgroundResource(R.color.transparent)
    }

    /**
     * Does nothing, so the states change only on full selection or deselection.
     */
    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {

    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {

    }


}
