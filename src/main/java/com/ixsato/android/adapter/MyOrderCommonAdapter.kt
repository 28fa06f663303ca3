/*
 * Feeds the MagicIndicator CommonNavigator with one text tab per ClassifyBean and a line indicator
 * under the selected tab. A tap on a tab is not linked to a pager here; the tapped index goes to
 * the onTabClick callback, which must change the page itself. dataList is read on each call, so
 * the count and titles follow the list the caller passed.
 */
package com.ixsato.android.adapter

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.TypedValue

import com.ixsato.android.R
import com.ixsato.android.bean.ClassifyBean
import com.ixsato.android.utils.Util

import java.util.ArrayList

import kotlin.Unit

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class MyOrderCommonAdapter(private val dataList: ArrayList<ClassifyBean>, private val onTabClick: (Int) -> Unit) :
        CommonNavigatorAdapter() {
    override fun getTitleView(context: Context?, pos: Int): IPagerTitleView {
        val view = SimplePagerTitleView(context)
        // With a null context the view is returned blank, with no title, colours or click handler,
        // because the colours need a context to resolve.
        if (context != null) {
            view.text = dataList[pos].title
            view.normalColor = ContextCompat.getColor(context,R.color.text_27)
            view.selectedColor = ContextCompat.getColor(context,R.color.them_ff2346)
            // COMPLEX_UNIT_DIP makes 13 scale with screen density but not with the user's
            // font-size setting.
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13F)
            // Each title view captures its own pos, so a tap reports that tab's index.
            view.setOnClickListener { onTabClick.invoke(pos) }
        }
        return view
    }

    override fun getCount() = dataList.size
    override fun getIndicator(context: Context?): IPagerIndicator {
        val indicator = LinePagerIndicator(context)
        indicator.setColors(Util.getResColor(context, R.color.them_ff2346))
        // MODE_WRAP_CONTENT makes the line as wide as the title text rather than the whole tab.
        // The lineHeight of 6F is a raw value passed in without any dip conversion.
        indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
        indicator.lineHeight = 6F
        return indicator
    }

}
