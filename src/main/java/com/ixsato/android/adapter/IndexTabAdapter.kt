/*
 * Supplies a MagicIndicator CommonNavigator with one tab title view per CatBean and a single line
 * indicator under the selected tab. A category with a non-empty img gets an IndexIpagerView; any
 * other category gets a white 14dp text title. Either way, a tap goes to the contract view's
 * onBarClick with the tab index, so switching pages is left to that view.
 */
package com.ixsato.android.adapter

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

import com.ixsato.android.bean.CatBean
import com.ixsato.android.contract.IndexContract
import com.ixsato.android.ui.customview.ColorFlipPagerTitleView
import com.ixsato.android.ui.customview.IndexIpagerView

import java.util.ArrayList

import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class IndexTabAdapter(private var catList: ArrayList<CatBean>, private var mView: IndexContract.IndexViewI) :
        CommonNavigatorAdapter() {
    /**
     * The navigator asks for one title view for each index from 0 to size-1, so every index passed
     * to getTitleView must be valid in catList.
     */
    override fun getCount(): Int {
        return catList.size
    }

    override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
        val simplePagerTitleView = ColorFlipPagerTitleView(context)
        val indexTabItem = catList[index]
        // An img of null or the empty string falls through to the plain text title. Only the image
        // branch forces context with !!, so context must be non-null for image tabs.
        if (indexTabItem.img != null && "" != indexTabItem.img) {
            val indexView = IndexIpagerView(context!!, indexTabItem)
            indexView.setOnClickListener { mView.onBarClick(index) }
            return indexView
        } else {
            simplePagerTitleView.text = catList[index].title
            simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            simplePagerTitleView.setNormalColor(Color.parseColor("#ffffff"))//切换前颜色
            simplePagerTitleView.setSelectedColor(Color.parseColor("#ffffff"))//切换后颜色
            simplePagerTitleView.setOnClickListener { mView.onBarClick(index) }
        }
        return simplePagerTitleView
    }

    override fun getIndicator(context: Context?): IPagerIndicator {
        val indicator = LinePagerIndicator(context)
        indicator.mode = 1
        // The line is sized in dp and converted to pixels, so it keeps the same physical size on
        // screens of different density.
        indicator.lineHeight = UIUtil.dip2px(context, 2.0).toFloat()
        indicator.lineWidth = UIUtil.dip2px(context, 10.0).toFloat()
        indicator.roundRadius = UIUtil.dip2px(context, 1.0).toFloat()
        // The start and end interpolators shape how the line's edges move during a page scroll,
        // and the end edge uses a strong deceleration factor of 8.
        indicator.startInterpolator = AccelerateInterpolator()
        indicator.endInterpolator = DecelerateInterpolator(8.0f)
        indicator.setColors(Color.parseColor("#ffffff"))
        return indicator
    }
}
