/*
 * Builds MagicIndicator navigator tabs from the category list. Each tab is a colour-flipping
 * title, dark when normal and red when selected, sized 14dp. A tap reports its index to the view's
 * onBarClick. The shared indicator is a rounded red line, 2dp high, that animates between tabs.
 */
package com.ixsato.android.adapter

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import com.ixsato.android.bean.CatBean
import com.ixsato.android.contract.SpecialContract
import com.ixsato.android.ui.customview.ColorFlipPagerTitleView
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class SpecialTabAdapter(private val catList: ArrayList<CatBean>,private var mView:SpecialContract.SpecialViewI) : CommonNavigatorAdapter() {
    override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
        // One title view is created per index, so catList order sets tab order.
        val bv: ColorFlipPagerTitleView = ColorFlipPagerTitleView(context)
        bv.text = catList[index].title
        bv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14F)
        bv.normalColor = Color.parseColor("#1e1e1e")
        bv.setSelectedColor(Color.parseColor("#ff2e46"))
        // The click only hands the index to the view, and the view decides how to switch pages.
        bv.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                mView.onBarClick(index)
            }
        })
        return bv
    }

    override fun getCount(): Int {
        return catList.size
    }

    override fun getIndicator(context: Context?): IPagerIndicator {
        val indicator = LinePagerIndicator(context)
        // In wrap-content mode the line's width follows the selected title's content.
        indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
        indicator.lineHeight = UIUtil.dip2px(context, 2.0).toFloat()
        indicator.lineWidth = UIUtil.dip2px(context, 10.0).toFloat()
        indicator.roundRadius = UIUtil.dip2px(context, 1.0).toFloat()
        // Different interpolators for the line's start and end edges make it stretch and then
        // shrink while moving between tabs. The factor 8 gives a strong deceleration.
        indicator.startInterpolator = AccelerateInterpolator()
        indicator.endInterpolator = DecelerateInterpolator(8F)
        indicator.setColors(Color.parseColor("#ff3751"))
        return indicator
    }

}
