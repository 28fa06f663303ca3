/*
 * Builds a tabbed screen from a fixed list of twelve titles, which become TabModel entries with
 * ids 1 to 12. Those entries feed both a MagicIndicator tab strip, through a CommonNavigator, and
 * a ViewPager whose adapter creates one JiuItemFragment per tab, passing the tab's id as "cid".
 * The strip and pager are linked both ways: tapping a title moves the pager, and the pager's
 * scroll and selection callbacks are forwarded to the indicator. The inflated view is cached, and
 * setup runs only on the first onViewCreated.
 */
package com.ixsato.android.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ixsato.android.R
import com.ixsato.android.model.TabModel

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class JiuFragment : Fragment() {
    /**
     * Kept across onCreateView calls so that a recreated view reuses the same hierarchy, with its
     * navigator and pager adapter already attached.
     */
    private var rootView: View? = null

    /**
     * List order defines tab order, and both the navigator adapter and PageAdapter read its size,
     * so it is filled before either is attached.
     */
    var barList = ArrayList<TabModel>()
    /**
     * Caches the page fragments by position so that getItem returns the same instance for a
     * position it has already built.
     */
    var pages = HashMap<Int, Fragment>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null) {
            rootView = inflater!!.inflate(R.layout.jiu_fragment, container, false)
        }
        return rootView!!
    }

    private var isInit = true
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Guards initData, because running it again would append another twelve entries to barList
        // and duplicate every tab.
        if (isInit) {
            initData()
            isInit = false
        }
    }


    private fun initData() {
        for ((i, s) in arrayOf("精选", "上新","服装","居家","鞋包","配饰","食品","数码","家电","母婴","美妆","运动").withIndex()) {
            val model = TabModel()
            model.title = s
            // Ids start at 1, so the first title gets id 1 and the twelfth gets 12;
            // JiuItemFragment shows its header only for cid 1.
            model.id = i + 1
            barList.add(model)
        }
        val commonNavigator = CommonNavigator(context)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return barList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val commonPagerTitleView = SimplePagerTitleView(context)
                val item = barList[index]
                commonPagerTitleView.text = item.title;
                commonPagerTitleView.normalColor= Color.parseColor("#343434")
                commonPagerTitleView.selectedColor = Color.parseColor("#ff3545")
                commonPagerTitleView.textSize = 15F
                // Jumps straight to the page with no smooth scroll; the indicator then updates
                // through the page-change listener registered below.
                commonPagerTitleView.setOnClickListener {
                    view!!.findViewById<ViewPager>(R.id.pager).setCurrentItem(index, false)
                }
                return commonPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                val indicator = LinePagerIndicator(context)
                indicator.setColors(Color.RED)
                indicator.mode = LinePagerIndicator.MODE_NORMAL
                indicator.lineHeight = 4.0f
                return indicator

            }
        }

        // The tab strip only draws scroll and selection state from the events forwarded to it by
        // the pager listener.
        val magicIndicator = view!!.findViewById<MagicIndicator>(R.id.tabbar)
        magicIndicator.navigator = commonNavigator
        // The child fragment manager is used because the pages are nested inside this fragment.
        val adapter = PageAdapter(childFragmentManager)
        view!!.findViewById<ViewPager>(R.id.pager).adapter = adapter
        view!!.findViewById<ViewPager>(R.id.pager)!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                view!!.findViewById<MagicIndicator>(R.id.tabbar).onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                view!!.findViewById<MagicIndicator>(R.id.tabbar).onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                view!!.findViewById<MagicIndicator>(R.id.tabbar).onPageScrollStateChanged(state)
            }
        })
    }

    inner class PageAdapter(fr: FragmentManager) : FragmentPagerAdapter(fr) {

        override fun getCount(): Int {
            return barList.size
        }

        /**
         * Builds a page on its first request and caches it. For example, position 0 gets cid 1
         * from barList[0].
         */
        override fun getItem(position: Int): Fragment {
            if (!pages.containsKey(position)) {
                val jiuItemFragment = JiuItemFragment()
                val bundle = Bundle()
                val item = barList[position]
                bundle.putInt("cid", item.id)
                jiuItemFragment.arguments = bundle
                pages[position] = jiuItemFragment
            }
            return pages[position]!!
        }

    }

}
