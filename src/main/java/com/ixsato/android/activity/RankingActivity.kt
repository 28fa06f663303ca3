/*
 * Shows a ranking screen with one tab and one page per category from ServerApi.catList. initData
 * first turns those categories into barList, then builds the tab bar and the pager. Both read
 * barList for their count and titles, so it must be filled before either adapter is attached. When
 * catList is null, barList stays empty and the screen shows no tabs and no pages. Tab clicks move
 * the pager, and the pager's scroll events are passed back to the tab bar so that the two stay in
 * sync.
 */
package com.ixsato.android.activity

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager

import com.alibaba.android.arouter.facade.annotation.Route
import com.ixsato.android.R
import com.ixsato.android.fragment.RankingFragment
import com.ixsato.android.http.ServerApi
import com.ixsato.android.model.CatModel
import com.ixsato.android.model.TabModel

import kotlinx.android.synthetic.main.activity_ranking.*

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

@Route(path = "/meiquan/ranking")
class RankingActivity : BaseActivity() {
    override fun setContentView() {
        setContentView(R.layout.activity_ranking)
    }

    override fun initView() {

    }

    lateinit var catList: List<CatModel>
    var barList: ArrayList<TabModel> = ArrayList()

    override fun initData() {
        if (ServerApi.catList != null) {
            catList = ServerApi.catList!!
            // A fresh list is created so that a repeated initData does not add a second set of
            // tabs.
            barList = ArrayList()
            // Tab i and page i both come from category i. For example, with categories [A (cid 3),
            // B (cid 7)], tab 1 shows B and page 1 is created with cid 7.
            for (i in 0 until catList.size) {
                val model = TabModel()
                model.title = catList[i].cname
                model.id = catList[i].cid
                barList.add(model)
            }
        }

        val navigator = CommonNavigator(this)
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return barList!!.size
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                val placeTv = SimplePagerTitleView(context)
                placeTv.text = barList!![index].title
                placeTv.normalColor = Color.parseColor("#343434")
                placeTv.selectedColor = Color.parseColor("#ff3545")
                placeTv.textSize = 15f
                placeTv.setOnClickListener {
                    // Passing false jumps straight to the page without the smooth-scroll
                    // animation.
                    pager.setCurrentItem(index, false)
                }
                return placeTv
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                val indicator = LinePagerIndicator(context)
                indicator.setColors(Color.RED)
                indicator.mode = LinePagerIndicator.MODE_MATCH_EDGE
                indicator.lineHeight = 4F
                return indicator
            }
        }
        // Attaching the navigator reads getCount and getTitleView immediately, so barList must
        // already be filled at this point.
        tabbar.navigator = navigator

        val adapterViewPager = PageAdapter(supportFragmentManager)
        pager.adapter = adapterViewPager
        // Without this relay, swiping the pager would not move the tab bar's selection or its
        // indicator line.
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                tabbar.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                tabbar.onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                tabbar.onPageScrollStateChanged(state)
            }
        })
    }

    override fun setEvent() {
        back.setOnClickListener {
            finish()
        }
    }

    /**
     * Caches one fragment per page position, so each position keeps the same RankingFragment
     * instance for the life of the activity.
     */
    var pages: HashMap<Int, Fragment> = HashMap()

    inner class PageAdapter(fr: FragmentManager) : FragmentPagerAdapter(fr) {
        override fun getCount(): Int {
            return barList!!.size
        }

        override fun getItem(position: Int): Fragment {
            // A fragment is built only the first time a position is requested. Its category id
            // goes into the "cid" argument, which RankingFragment can read from its bundle.
            if (!pages.containsKey(position)) {
                var mFragment = RankingFragment()
                val bundle = Bundle()
                bundle.putInt("cid", barList[position].id)
                mFragment.arguments = bundle
                pages[position] = mFragment
            }
            return pages[position]!!
        }
    }
}
