/*
 * Feeds the platform tabs of SearchGoodsListActivity to a MagicIndicator navigator: count and
 * titles are read from the activity's barList each time the navigator asks, so index must lie
 * within it. A tapped title jumps the activity's pager to that page without a scroll animation,
 * and the indicator is a red line as wide as the title view.
 */
package com.ixsato.android.activity

import android.content.Context
import android.graphics.Color

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

import kotlinx.android.synthetic.main.search_goods_list_activity.*

/**
 * 搜索商品列表的平台标签（barList），点标签翻到那一页
 */
class TabAdapter(private val activity: SearchGoodsListActivity) : CommonNavigatorAdapter() {

    override fun getCount(): Int {
        return activity.barList.size
    }

    override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
        val titleView = SimplePagerTitleView(context)
        titleView.text = activity.barList[index].title
        titleView.normalColor = Color.parseColor("#343434")
        titleView.selectedColor = Color.parseColor("#ff3545")
        // Assigning textSize calls TextView.setTextSize(float), which takes the value in sp.
        titleView.textSize = 15f
        titleView.setOnClickListener {
            activity.pager.setCurrentItem(index, false)
        }
        return titleView
    }

    override fun getIndicator(context: Context): IPagerIndicator? {
        val indicator = LinePagerIndicator(context)
        indicator.setColors(Color.RED)
        indicator.mode = LinePagerIndicator.MODE_MATCH_EDGE
        indicator.lineHeight = 4F
        return indicator
    }
}
