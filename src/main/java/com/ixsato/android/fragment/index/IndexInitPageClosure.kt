/*
 * Builds the tab bar and page adapter for an Index screen, doing all view work on the UI thread. A
 * CommonNavigator adapter draws one title tab per barList entry, and tapping a tab jumps the pager
 * to that page. The pager gets a new PageAdapter, and a page-change listener forwards every scroll
 * and selection event to the tabbar. Tabs drive the pager on click, and the pager drives the
 * tabbar on swipe.
 */
package com.ixsato.android.fragment.index

import android.content.Context
import android.graphics.Color
import android.support.v4.view.ViewPager

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

/**
 * Typed as a function so an instance can be passed wherever a (AnkoAsyncContext<Index>) -> Unit
 * block is expected.
 */
internal class IndexInitPageClosure(private val owner: Index) : (AnkoAsyncContext<Index>) -> Unit {
    override fun invoke(p1: AnkoAsyncContext<Index>) {
        // Views may only be changed on the main thread; Anko skips this block if the Index it
        // holds is gone.
        p1.uiThread {
            val context = owner.context
            val navigator = CommonNavigator(context)
                .apply navigator@{
                    adapter = object : CommonNavigatorAdapter() {
                        override fun getCount(): Int {
                            // Read on each call, so the tab count follows barList's current size.
                            return owner.barList.size
                        }

                        override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                            val tabView = SimplePagerTitleView(context)
                                .apply {
                                    text = owner.barList[index].title
                                    //未选中的字体颜色
                                    normalColor = Color.parseColor("#343434")
                                    //选中字体颜色
                                    selectedColor = Color.parseColor("#ff3545")
                                    textSize = 15f
                                    setOnClickListener {
                                        // Passing false jumps without the smooth-scroll animation;
                                        // the pager's onPageSelected then updates the tabbar
                                        // through the listener below.
                                        owner.pager.setCurrentItem(index, false)
                                    }
                                }
                            return tabView
                        }

                        override fun getIndicator(context: Context): IPagerIndicator? {
                            val indicator = LinePagerIndicator(context)
                                .apply {
                                    setColors(Color.RED)
                                    mode = LinePagerIndicator.MODE_NORMAL
                                    lineHeight = 4f
                                }
                            return indicator
                        }

                    }
                }
            owner.tabbar.navigator = navigator


            val childFragmentManager = owner.childFragmentManager
            // The adapter is stored on the owner before the pager uses it, and the child fragment
            // manager keeps the page fragments nested under the owner.
            owner.pagerAdapter = owner.PageAdapter(childFragmentManager)

            owner.pager.adapter = owner.pagerAdapter

            // The pager does not notify the tabbar by itself, so each callback is passed on
            // unchanged; without this the indicator line and selected color would not follow
            // swipes.
            owner.pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(p0: Int) {
                    owner.tabbar.onPageScrollStateChanged(p0)
                }

                override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
                    owner.tabbar.onPageScrolled(p0, p1, p2)
                }

                override fun onPageSelected(p0: Int) {
                    owner.tabbar.onPageSelected(p0)
                }
            })
        }
    }
}
