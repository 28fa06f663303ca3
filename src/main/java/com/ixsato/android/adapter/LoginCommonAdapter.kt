/*
 * Supplies the tab titles and the underline indicator for a MagicIndicator common navigator,
 * driven by barList. Each title view shows its TabBean's cname at 14dp in a grey normal colour and
 * a red selected colour. A tap forwards the tab's position to the presenter's onTabClick instead
 * of changing pages here. The tab count is the list size, so the titles and the indicator follow
 * barList.
 */
package com.ixsato.android.adapter

import android.content.Context
import android.graphics.Color
import android.util.TypedValue

import com.ixsato.android.bean.TabBean
import com.ixsato.android.contract.LoginMethodContract
import com.ixsato.android.ui.customview.LoginPagerTitleView

import java.util.ArrayList

import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class LoginCommonAdapter(
    private var context: Context,
    private var barList: ArrayList<TabBean>,
    private var presenterI: LoginMethodContract.LoginMethodPresenterI
) : CommonNavigatorAdapter() {
    /**
     * The ctx argument is ignored; the view is built with the constructor's context.
     */
    override fun getTitleView(ctx: Context?, position: Int): IPagerTitleView {
        val simplePagerTitleView = LoginPagerTitleView(context)
        simplePagerTitleView.text = barList[position].cname
        simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        simplePagerTitleView.normalColor = Color.parseColor("#333333")
        simplePagerTitleView.selectedColor = Color.parseColor("#e34356")
        // Each view captures its own position, so the presenter learns which tab was tapped.
        simplePagerTitleView.setOnClickListener { presenterI.onTabClick(position) }
        return simplePagerTitleView
    }

    override fun getCount(): Int {
        return barList.size
    }

    override fun getIndicator(ctx: Context?): IPagerIndicator? {
        val indicator = LinePagerIndicator(context)
        indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
        // Sizes are given in dp and converted to pixels with UIUtil.dip2px, for example a 1.5dp
        // line height and a 1dp corner radius.
        indicator.lineHeight = UIUtil.dip2px(context, 1.5).toFloat()
        indicator.lineWidth = UIUtil.dip2px(context, 10.0).toFloat()
        indicator.roundRadius = UIUtil.dip2px(context, 1.0).toFloat()
        indicator.setColors(Color.parseColor("#ff2e46"))
        return indicator
    }
}
