/*
 * Declares one presenter type and four views. The tabbed host view and the search view both
 * receive a CommonNavigator with a TeamPagerAdapter, a size value and a tab-click callback. The
 * item view and the invite-detail view receive vlayout adapters, a pair of counts, a team_uid to
 * open a detail, and callbacks that close their dialogs.
 */
package com.ixsato.android.contract

import com.alibaba.android.vlayout.DelegateAdapter
import com.ixsato.android.adapter.TeamPagerAdapter
import com.ixsato.android.bean.ScreenItemBean
import com.obrivia.mvp.framelibrary.contract.Contract
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

interface TeamContract {

    interface TeamViewI : Contract.View {
        fun initPager(commonNavigator: CommonNavigator, adapter: TeamPagerAdapter)
        fun litmitSize(size: Int)
        fun tableClick(pos: Int)
    }

    interface TeamPresenterI : Contract.Presenter

    interface TeamItemViewI : Contract.View {
        fun addAdapter(adapter: DelegateAdapter.Adapter<*>)
        fun setSort(list: ArrayList<ScreenItemBean>)
        /**
         * Receives two counts at once, total first and effect second.
         */
        fun setEffect(total: Int, effect: Int)
        fun choiceSort()
        fun showAnimation()
        fun showWeixinDialog(weixin: String)
        fun jumpInviteDetail(team_uid: Int)
        /**
         * closeSortDialog and closeScreenDialog close two separate dialogs; only the item view has
         * both.
         */
        fun closeSortDialog()
        fun closeScreenDialog()
    }

    interface TeamInviteDetailViewI : Contract.View {
        fun addAdapter(adapter: DelegateAdapter.Adapter<*>)
        fun setEffect(total: Int, effect: Int)
        fun jumpInviteDetail(team_uid: Int)
        fun closeScreenDialog()
    }

    interface TeamSearchViewI : Contract.View {
        fun initPager(commonNavigator: CommonNavigator, adapter: TeamPagerAdapter)
        /**
         * The search view's counterpart of litmitSize in the host view.
         */
        fun litmit(size: Int)
        fun tableClick(pos: Int)
    }
}
