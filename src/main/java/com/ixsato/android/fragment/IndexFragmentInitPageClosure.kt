/*
 * Supplies the tab strip of a MagicIndicator CommonNavigator with one tab per entry in the owning
 * fragment's barList. Each tab inflates index_magic_text and shows that entry's title. Selection
 * styling and click handling are handed to two helper classes: one gets the title TextView, the
 * other gets this adapter and the tab index. A white, rounded line indicator is drawn under the
 * tabs. getCount and getTitleView both read barList, so the indices the navigator requests stay
 * within the size reported by getCount.
 */
package com.ixsato.android.fragment

import android.content.Context
import android.graphics.Color
import android.widget.TextView
import com.ixsato.android.R
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

/**
 * 首页商品顶部的tab点击切换
 */
class IndexFragmentInitPageClosure internal constructor(internal val fragment: IndexFragment) : CommonNavigatorAdapter() {

    override fun getCount(): Int {
        return fragment.barList.size
    }

    override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
        val commonPagerTitleView = CommonPagerTitleView(context)
        val customLayout = R.layout.index_magic_text
        commonPagerTitleView.setContentView(customLayout)

        val titleTextView = commonPagerTitleView.findViewById<TextView>(R.id.tvText)
        // index comes from the navigator and is expected to lie in 0 until getCount().
        val title = fragment.barList[index].title

        titleTextView.text = title
        commonPagerTitleView.onPagerTitleChangeListener = IndexFragmentInitPageGetTitleViewClosure1x1(titleTextView)

        // Passing the adapter and index lets the click handler reach the fragment and know which
        // tab was tapped.
        commonPagerTitleView.setOnClickListener(IndexFragmentInitPageGetTitleViewClosure1x2(this, index))

        return commonPagerTitleView
    }

    override fun getIndicator(context: Context): IPagerIndicator? {
        val indicator = LinePagerIndicator(context)
        indicator.setColors(Color.WHITE)
        indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
        // These offset, radius and width values are raw floats, not converted from dp.
        indicator.xOffset = 18f
        indicator.roundRadius = 6f
        indicator.lineWidth = 6f
        return indicator
    }

}
