/*
 * Builds the tabs of a paged footprint screen. On construction it pairs each title in
 * Constants.TEXT.footprint with the type at the same index in footprintType. It then hands the
 * view a CommonNavigator and a FootprintPagerAdapter, and both read the same tabList. The
 * navigator draws one FootprintBar per tab and reports taps to the view by position.
 */
package com.ixsato.android.presenter

import android.content.Context
import android.support.v4.app.FragmentManager

import com.ixsato.android.adapter.FootprintPagerAdapter
import com.ixsato.android.bean.TabBean
import com.ixsato.android.common.Constants
import com.ixsato.android.contract.FootprintContrat
import com.ixsato.android.ui.customview.FootprintBar
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class FootprintPresenter(context: Context, var mView:FootprintContrat.FootprintViewI, private var fr:FragmentManager): BasePresenter<FootprintContrat.FootprintViewI>() {
    private lateinit var pagerAdapter: FootprintPagerAdapter
    var context = context
    private var tabList = ArrayList<TabBean>()
    /**
     * Runs during construction, so mView.initPager is called before the constructor returns.
     * tabList must be declared above this block so it is already initialized here.
     */
    init {
        getData()
    }

    fun getData() {

        val listTitle = Constants.TEXT.footprint
        val listType = Constants.TEXT.footprintType
        // footprintType needs at least as many entries as footprint, or indexing throws. A second
        // call appends duplicate tabs because tabList is never cleared.
        for (i in 0 until listTitle.size) {

            tabList.add(TabBean().apply {
                title = listTitle[i]
                type = listType[i]
            })
        }

        val commonNavigator = getCommonNavigator(context)
        commonNavigator.adjustMode = true
        pagerAdapter = FootprintPagerAdapter(fr, tabList)
        mView.initPager(commonNavigator, pagerAdapter, tabList)

    }

    private fun getCommonNavigator(context: Context): CommonNavigator {
       val commonNavigator = CommonNavigator(context)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {

            // Read live from tabList, so the count follows whatever the list holds when the
            // navigator asks.
            override fun getCount(): Int {
                return tabList.size
            }

            override fun getTitleView(context: Context?, pos: Int): IPagerTitleView {
                return FootprintBar(context, tabList[pos].title).apply {
                    // Each title view captures its own pos, so a tap forwards that tab's index.
                    setOnClickListener { mView.onTabClick(pos) }
                }
            }

            // Returning null draws no indicator under the titles.
            override fun getIndicator(context: Context?): IPagerIndicator? {
                return null
            }

        }
        return commonNavigator
    }
}
