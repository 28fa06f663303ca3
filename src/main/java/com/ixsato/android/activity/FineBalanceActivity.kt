/*
 * Shows a screen with three tabs, each backed by its own FineBalanceFragment in a ViewPager.
 * initData builds the tab models and fragments in matching order. initPage then connects a
 * MagicIndicator navigator and the pager adapter to those same lists. Swipes reach tabBar through
 * the page-change callbacks, while title clicks go through onPageSelect, so the indicator and the
 * pager stay on the same index either way.
 */
package com.ixsato.android.activity

import android.content.Context
import android.view.View
import android.support.v4.view.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.ixsato.android.R
import com.ixsato.android.adapter.FineBalancePagerAdapter
import com.ixsato.android.fragment.FineBalanceFragment
import com.ixsato.android.model.TabModel
import com.ixsato.android.utils.RxView
import kotlinx.android.synthetic.main.activity_fine_balance.*
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

@Route(path = "/meiquan/fineBalance")
class FineBalanceActivity : BaseActivity(), RxView.Action1, ViewPager.OnPageChangeListener {

    /**
     * pager and tabList are filled together, so index i in one matches index i in the other, and
     * both adapters rely on that pairing.
     */
    private var pager = ArrayList<FineBalanceFragment>()
    private lateinit var pagerAdapter: FineBalancePagerAdapter
    private var tabList = ArrayList<TabModel>()
    /**
     * Updated only by onPageSelect, that is by title clicks; swiping between pages leaves it
     * unchanged.
     */
    var lastIndex = 0
    private var commonAdapter: CommonNavigatorAdapter? = null
    override fun setContentView() {
        setContentView(R.layout.activity_fine_balance)
    }

    override fun initView() {
    }

    override fun initData() {
        // The range 0..2 is inclusive, giving three tabs whose type values are "0", "1" and "2".
        for (i in 0..2) {
            val tabModel = TabModel()
            when (i) {
                0 -> {
                    tabModel.title = "全部"
                    tabModel.type = "0"
                }
                1 -> {
                    tabModel.title = "审核中"
                    tabModel.type = ("1")
                }
                2 -> {
                    tabModel.title = "成功"
                    tabModel.type = "2"
                }
            }

            tabList.add(tabModel)
            // Each fragment is created with no arguments here, one per tab model.
            pager.add(FineBalanceFragment())
        }
        // Runs only after both lists are filled, since the navigator and pager adapters read their
        // sizes and titles.
        initPage()
    }

    override fun setEvent() {
        // Only back is registered, so onClick handles just that view.
        RxView.setOnClickListeners(this,back)
        viewPager.addOnPageChangeListener(this)
    }

    override fun onClick(v: View) {
        when(v.id){
            back.id->{
                finish()
            }
        }
    }

    /**
     * This and the next two callbacks forward ViewPager events to tabBar, so its indicator follows
     * swipes and scroll offsets.
     */
    override fun onPageScrollStateChanged(state: Int) {
        tabBar.onPageScrollStateChanged(state)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        tabBar.onPageScrolled(position, positionOffset, positionOffsetPixels)
    }

    override fun onPageSelected(position: Int) {
        tabBar.onPageSelected(position)
    }

    private fun initPage() {
        val commonNavigator = CommonNavigator(this)
        // Adjust mode spreads the titles evenly across the bar's width instead of letting the bar
        // scroll.
        commonNavigator.isAdjustMode = true
        commonAdapter = object : CommonNavigatorAdapter() {

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = SimplePagerTitleView(context)
                titleView.text = tabList[index].title
                titleView.normalColor = resources.getColor(R.color.text_1f)
                titleView.selectedColor = resources.getColor(R.color.red_2d2e)
                titleView.textSize = 14f
                // Clicking a title jumps straight to that page through onPageSelect, using the
                // same index as tabList.
                titleView.setOnClickListener { onPageSelect(index) }
                return titleView
            }

            override fun getCount(): Int {
                return tabList.size
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                val indicator = LinePagerIndicator(context)
                indicator.setColors(resources.getColor(R.color.red_2d2e))
                // The line under the selected title matches the width of the title text, and
                // lineHeight sets its thickness.
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                indicator.lineHeight = 3f
                return indicator
            }
        }
        commonNavigator.adapter = commonAdapter
        tabBar.navigator = commonNavigator
        pagerAdapter = FineBalancePagerAdapter(supportFragmentManager, pager, tabList)
        viewPager.adapter = pagerAdapter
    }

    fun onPageSelect(index: Int) {
        lastIndex = index
        // false switches page without the slide animation. A real page change also fires
        // onPageSelected, which forwards to tabBar.
        viewPager.setCurrentItem(index, false)
        // Tells tabBar directly as well, so the indicator moves even when the pager was already on
        // that index.
        tabBar.onPageSelected(index)
    }
}
