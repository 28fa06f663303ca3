/*
 * Builds a page with a title bar, a row of twelve category tabs and a swipeable pager with one
 * IndexItem page per tab. onCreateView builds the layout once through IndexUI, which assigns
 * tabbar and pager; initPage then fills barList and connects the indicator, adapter and page
 * listener to those views. The tab indicator and the pager are kept in step both ways: tapping a
 * title moves the pager, and pager scroll events are passed to the indicator. PageAdapter reads
 * barList for the page count and tab ids, and keeps each created page in pages.
 */
package com.ixsato.android.fragment.jiu

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixsato.android.R
import com.ixsato.android.model.TabData
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.support.v4.viewPager
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.uiThread
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view

class JiuIndex : Fragment() {


    lateinit var pager: ViewPager

    lateinit var tabbar: MagicIndicator
    private var rootView: View? = null

    /**
     * Holds one IndexItem per pager position, created on the first request from
     * PageAdapter.getItem and reused afterward.
     */
    var pages = HashMap<Int, Fragment>()

    private lateinit var pagerAdapter: FragmentPagerAdapter


    lateinit var barList: ArrayList<TabData>


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is cached, so later calls return the same rootView, and IndexUI and initPage
        // run only on the first call.
        if (rootView == null) {

            IndexUI().apply {
                rootView = createView(AnkoContext.create(context!!, this@JiuIndex))
            }


            // Must run after createView, because initPage reads tabbar and pager, which the layout
            // code assigns.
            initPage()


        }


        return rootView!!
    }





    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)



    }

    private fun initPage() {


        barList = ArrayList<TabData>()

        // The titles and ids are fixed here: tab ids are one-based, so index 0 gets id 1 and index
        // 11 gets id 12.
        val titleArray = arrayOf("精选", "上新", "服装", "居家", "鞋包", "配饰", "食品", "数码", "家电", "母婴", "美妆", "运动")
        for (i in titleArray.indices) {
            val tab = TabData()
            tab.title = titleArray[i]
            tab.id = (i + 1)
            barList.add(tab)
        }

        doAsync {

            // The navigator, adapter and listener are set up inside uiThread, so the view work
            // runs on the main thread.
            uiThread {
                val mCommonNavigator = CommonNavigator(context)
                mCommonNavigator.adapter = object : CommonNavigatorAdapter() {
                    override fun getCount(): Int {
                        return barList.size
                    }

                    override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                        val simplePagerTitleView = SimplePagerTitleView(context)
                        simplePagerTitleView.text = barList[index].title
                        simplePagerTitleView.normalColor = Color.parseColor("#343434" )//颜色
                        simplePagerTitleView.selectedColor = Color.parseColor("#ff3545")
                        simplePagerTitleView.textSize = 15f
                        // Tapping a title jumps straight to the matching page, with no
                        // smooth-scroll animation.
                        simplePagerTitleView.setOnClickListener { pager.setCurrentItem(index, false) }
                        return simplePagerTitleView
                    }

                    override fun getIndicator(context: Context): IPagerIndicator? {//指示器
                        val indicator = LinePagerIndicator(context)
                        indicator.setColors(Color.RED)
                        indicator.mode = LinePagerIndicator.MODE_MATCH_EDGE
                        indicator.lineHeight = 4f
                        return indicator
                    }
                }
                tabbar.navigator = mCommonNavigator
                // Uses childFragmentManager because the pages are fragments nested inside this
                // one.
                pagerAdapter = PageAdapter(childFragmentManager)
                pager!!.adapter = pagerAdapter
                // Passes every pager scroll, selection and state change to the indicator, so the
                // tab highlight follows swipes as well as taps.
                pager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                        tabbar!!.onPageScrolled(position, positionOffset, positionOffsetPixels)
                    }

                    override fun onPageSelected(position: Int) {
                        tabbar!!.onPageSelected(position)
                    }

                    override fun onPageScrollStateChanged(state: Int) {
                        tabbar!!.onPageScrollStateChanged(state)
                    }
                })
            }
        }
    }


    inner class IndexUI : AnkoComponent<JiuIndex> {
        override fun createView(ui: AnkoContext<JiuIndex>) = ui.apply {


            verticalLayout {

                linearLayout {
                    textView {
                        textSize = 16f
                        text = "9块9包邮"

                        textColor = Color.WHITE
                    }
                    gravity = Gravity.CENTER
                    topPadding = dip(8)
                    bottomPadding = dip(8)
                    backgroundResource = R.drawable.gradient_button_bg
                }.lparams(width = matchParent, height = dip(42))

                view {
                    backgroundResource = R.color.title_split
                }.lparams(width = matchParent, height = 1)

                // Assigned here so that initPage can attach the navigator to it later.
                tabbar = ankoView({ MagicIndicator(it) }, theme = 0) {
                    backgroundColor = Color.parseColor("#f9f9f9")
                }.lparams(width = matchParent, height = dip(38))


                pager = viewPager {
                    // FragmentPagerAdapter builds fragment tags from the container's id, so the
                    // pager is given a unique generated id.
                    id = View.generateViewId()
                }.lparams(width = matchParent, height = 0) {
                    // Zero height with weight 1 lets the pager fill all the space below the
                    // fixed-height bars.
                    weight = 1f
                }
            }
        }.view


    }

    inner class PageAdapter(fr: FragmentManager) : FragmentPagerAdapter(fr) {


        /**
         * One page per tab, so the twelve titles give twelve pages.
         */
        override fun getCount(): Int = barList.count()

        override fun getItem(position: Int): Fragment {
            // Each page receives its tab id as a string: for example, position 2 creates
            // IndexItem("3").
            if (!pages.containsKey(position)) {

                pages.put(position, IndexItem(
                        barList[position].id.toString()))

            }


            // The entry exists at this point, because it was either cached earlier or inserted
            // just above.
            return pages[position]!!


        }


    }

}
