/*
 * Shows a tabbed screen of twelve fixed categories. initData turns the names into TabModels in
 * barList, then attaches a MagicIndicator tab strip and a ViewPager that both read that same list,
 * so they share count and order. Tapping a title moves the pager. The pager's page-change
 * callbacks are forwarded to the indicator so its underline follows swipes. Each page is a
 * JiuItemFragment that PageAdapter creates lazily, caches in pages and hands the tab's id as
 * "cid"; the back button, registered through RxView, closes the activity in onClick.
 */
package com.ixsato.android.activity

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.LinearLayout

import com.alibaba.android.arouter.facade.annotation.Route
import com.ixsato.android.R
import com.ixsato.android.fragment.JiuItemFragment
import com.ixsato.android.model.TabModel
import com.ixsato.android.utils.RxView

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

@Route(path = "/meiquan/jiu")
class JiuActivity : BaseActivity(), RxView.Action1 {
    /**
     * Fragment cache keyed by pager position, written only by PageAdapter.getItem, so each
     * position gets a single instance that is reused afterwards.
     */
    var pages: HashMap<Int, Fragment> = hashMapOf()
    /**
     * Tabs in display order; both adapters take their count from its size, so initData fills it
     * before attaching either adapter.
     */
    var barList: ArrayList<TabModel> = arrayListOf()

    override fun initView() {

    }

    override fun setContentView() {
        setContentView(R.layout.activity_jiu)
    }

    override fun initData() {
        val barNames = arrayOf("精选", "上新", "服装", "居家", "鞋包", "配饰", "食品", "数码", "家电", "母婴", "美妆", "运动")
        for ((index, name) in barNames.withIndex()) {
            val mode = TabModel()
            mode.title = name
            // Ids are one-based: the first name gets id 1 and the twelfth (index 11) gets id 12,
            // and this id is what the page later receives as "cid".
            mode.id = index + 1
            barList.add(mode)
        }
        val commonNavigator = CommonNavigator(this)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int = barList.size

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                val simplePagerTitleView = SimplePagerTitleView(context)
                val title = barList[index]
                simplePagerTitleView.text = title.title
                simplePagerTitleView.normalColor = Color.parseColor("#343434")
                simplePagerTitleView.selectedColor = Color.parseColor("#ff3545")
                simplePagerTitleView.textSize = 15f
                simplePagerTitleView.setOnClickListener() {
                    // Passing false jumps straight to the tapped page instead of animating through
                    // every page in between.
                    findViewById<ViewPager>(R.id.pager).setCurrentItem(index, false)
                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                val indicator = LinePagerIndicator(context)
                indicator.setColors(Color.parseColor("#ff0000"))
                indicator.mode = LinePagerIndicator.MODE_MATCH_EDGE
                indicator.lineHeight = 4f
                return indicator
            }
        }
        findViewById<MagicIndicator>(R.id.tabbar).navigator = commonNavigator
        val mPageAdapter = PageAdapter(supportFragmentManager)
        findViewById<ViewPager>(R.id.pager).adapter = mPageAdapter
        // Nothing else links the indicator to the pager here; these three forwards keep its
        // selected title and line position in step with swipes and tab taps.
        findViewById<ViewPager>(R.id.pager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                findViewById<MagicIndicator>(R.id.tabbar).onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                findViewById<MagicIndicator>(R.id.tabbar).onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                findViewById<MagicIndicator>(R.id.tabbar).onPageSelected(position)
            }

        })
    }

    override fun setEvent() {
        RxView.setOnClickListeners(this, findViewById<LinearLayout>(R.id.back))
    }

    override fun onClick(view: View) {
        when (view.id) {
            // The back view's id is looked up again at click time and used as the branch value;
            // clicks on any other view fall through and do nothing.
            findViewById<LinearLayout>(R.id.back).id -> {
                finish()
            }
        }
    }

    inner class PageAdapter(fr: FragmentManager) : FragmentPagerAdapter(fr) {


        override fun getCount(): Int {
            return barList.size
        }

        /**
         * On the first request for a position a fragment is built from that tab, e.g. position 2
         * yields cid 3; later requests return the cached instance.
         */
        override fun getItem(position: Int): Fragment {
            if (!pages.containsKey(position)) {
                val fragment = JiuItemFragment()
                val bundle = Bundle()
                val title = barList[position]
                bundle.putInt("cid", title.id)
                fragment.arguments = bundle
                pages[position] = fragment

            }
            return pages[position]!!

        }
    }

}
