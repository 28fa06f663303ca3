/*
 * Builds the tabbed header and pager for withdrawal records, all during construction. The tab
 * titles come from Constants, and a tab navigator draws one title view per entry and an underline
 * indicator. A pager adapter is built over the same titles and a position-keyed fragment map. The
 * finished navigator and adapter then go to the view in a single initViewPager call. Tab clicks do
 * not switch pages here; they report the position to the view through tabClick.
 */
package com.ixsato.android.presenter

import android.content.Context
import android.support.v4.app.FragmentManager
import android.support.v4.content.ContextCompat
import android.util.TypedValue

import com.ixsato.android.R
import com.ixsato.android.adapter.WithdrawPagerAdapter
import com.ixsato.android.common.Constants
import com.ixsato.android.contract.WithdrawRecordContract
import com.ixsato.android.ui.fragment.WithDrawRecordItemFragment
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

  class WithdrawRecordPresenter(context: Context?,mView: WithdrawRecordContract.WithdrawRecordViewI,fr:
        FragmentManager): BasePresenter<WithdrawRecordContract.WithdrawRecordViewI>(),
    WithdrawRecordContract.WithdrawRecordPresenterI{
    internal var mView = mView
    internal var tabList = ArrayList<String>()
    private var pager = HashMap<Int,WithDrawRecordItemFragment>()
    private lateinit var adapter: WithdrawPagerAdapter

    init {
        // Must run before the navigator and pager adapter are built. The navigator reads this
        // field on every call, while the pager adapter keeps the list instance it is given.
        tabList = Constants.TEXT.getWithDrawal()
        val commnavigation = getCommnavigation(context)
        // Set before initViewPager hands the navigator to the view.
        commnavigation.isAdjustMode = true
         // The fragment map goes in empty and is keyed by tab position; this class never fills it.
         adapter = WithdrawPagerAdapter(fr,tabList,pager)
        mView.initViewPager(commnavigation,adapter)
    }

    private fun getCommnavigation(context: Context?): CommonNavigator {
        val navigator = CommonNavigator(context)
        navigator.adapter = object : CommonNavigatorAdapter(){
            override fun getTitleView(context: Context?, pos: Int): IPagerTitleView {
                val simpleView = SimplePagerTitleView(context)
                // With a null context the title view is returned blank, with no text, colours,
                // size or click handling.
                context?.let {
                    simpleView.text = tabList[pos]
                    simpleView.normalColor = ContextCompat.getColor(context, R.color.text_27)
                    simpleView.selectedColor = ContextCompat.getColor(context, R.color.them_ff2346)
                    // The 13 is in density-independent units, as the unit argument sets, so it
                    // keeps the same size across screen densities.
                    simpleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13f)
                    simpleView.setOnClickListener {
                        mView.tabClick(pos)
                    }
                }
                return simpleView
            }

            override fun getCount(): Int {
                return tabList.size
            }

            // Returns null when there is no context, so that case has no underline. Otherwise the
            // line uses the selected title colour and wraps to the title's width.
            override fun getIndicator(context: Context?): IPagerIndicator? {
                context?.let {
                    val linePagerIndicator = LinePagerIndicator(context)
                    linePagerIndicator.setColors(ContextCompat.getColor(context, R.color.them_ff2346))
                    linePagerIndicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                    linePagerIndicator.lineHeight = 4f
                    return linePagerIndicator
                }
                return null
            }

        }
        return navigator
    }
}
