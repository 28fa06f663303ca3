/*
 * Declares two presenter and view pairs: one for the Pdd pager and one for its item pages. The
 * pager view gets a CommonNavigator with a PddPagerAdapter, plus a LinearLayoutManager with an
 * IndexMd1Adapter. Each item view takes adapters, load completion, a refresh animation and a
 * scroll call.
 */
package com.ixsato.android.contract

import android.support.v7.widget.LinearLayoutManager
import com.alibaba.android.vlayout.DelegateAdapter
import com.ixsato.android.adapter.IndexMd1Adapter
import com.ixsato.android.adapter.PddPagerAdapter
import com.obrivia.mvp.framelibrary.contract.Contract
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

interface PddContract {
    interface PddItemPresenterI:Contract.Presenter
    interface PddItemViewI:Contract.View{
        fun finishLoad(isRefresh: Boolean)

        fun addAdapter(adapter: DelegateAdapter.Adapter<*>)

        fun refreshAnimation()

        fun scroll()
    }
    interface PddPresenterI:Contract.Presenter
    interface PddViewI:Contract.View{
        fun tabClick(index: Int)

        fun initPager(commonation:CommonNavigator,adapter: PddPagerAdapter)

        /**
         * visible is an Int, not a Boolean, so callers pass a numeric visibility value.
         */
        fun dividerVisible(visible:Int)

        fun addAdapter(manager: LinearLayoutManager,adapter: IndexMd1Adapter)
    }
}
