/*
 * Declares a tabbed host view that receives a CommonNavigator with a WithdrawPagerAdapter and tab
 * clicks. It also declares a per-tab item view that receives vlayout adapters. Neither presenter
 * adds methods.
 */
package com.ixsato.android.contract

import com.alibaba.android.vlayout.DelegateAdapter
import com.ixsato.android.adapter.WithdrawPagerAdapter
import com.obrivia.mvp.framelibrary.contract.Contract
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

interface WithdrawRecordContract {

    interface WithdrawRecordViewI : Contract.View {
        fun initViewPager(commation: CommonNavigator, adapter: WithdrawPagerAdapter)

        fun tabClick(index: Int)
    }

    interface WithdrawRecordPresenterI : Contract.Presenter

    interface WithdrawRecordItemViewI : Contract.View {
        fun addAdapter(adapter: DelegateAdapter.Adapter<*>)
    }

    interface WithdrawRecordItemPresenterI : Contract.Presenter
}
