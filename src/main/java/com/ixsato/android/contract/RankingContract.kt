/*
 * Declares views for the ranking pager, its item pages and NRankingViewI, with presenters for the
 * first two. Both pager views take a CommonNavigator in initPage. NRankingViewI accepts any
 * FragmentPagerAdapter, while RankingViewI requires a RankingPagerAdapter.
 */
package com.ixsato.android.contract

import android.support.v4.app.FragmentPagerAdapter
import com.alibaba.android.vlayout.DelegateAdapter
import com.ixsato.android.adapter.RankingPagerAdapter
import com.obrivia.mvp.framelibrary.contract.Contract
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

interface RankingContract {
    interface NRankingViewI:Contract.View{

        fun titleClick(index: Int)

        fun initPage(commonNavigator: CommonNavigator, adapter: FragmentPagerAdapter)
    }
    interface RankingItemPresenterI:Contract.Presenter
    interface RankingItemViewI:Contract.View{
        fun addAdapter(adapter: DelegateAdapter.Adapter<*>)
    }
    interface RankingPresenterI:Contract.Presenter
    interface RankingViewI:Contract.View{

        fun tabClick(index: Int)

        fun initPage(commonNavigator: CommonNavigator,adapter: RankingPagerAdapter)
    }
}
