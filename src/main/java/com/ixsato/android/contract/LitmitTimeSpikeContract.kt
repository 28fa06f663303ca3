/*
 * Declares a tabbed view, whose initPager takes a CommonNavigator, an LTSPagerAdapter and the
 * FlashSaleBean list together, and an item view filled by DelegateAdapter adapters that receives a
 * url through jumpTb.
 */
package com.ixsato.android.contract

import com.alibaba.android.vlayout.DelegateAdapter
import com.ixsato.android.adapter.LTSPagerAdapter
import com.ixsato.android.bean.FlashSaleBean
import com.obrivia.mvp.framelibrary.contract.Contract
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import java.util.ArrayList

interface LitmitTimeSpikeContract {

    interface LTSViewI: Contract.View {
        fun initPager(commonNavigator: CommonNavigator, adapter: LTSPagerAdapter, list: ArrayList<FlashSaleBean>)
        /**
         * Receives a size as a bare Int, separate from the list passed to initPager.
         */
        fun litmitSize(size: Int)
        fun tableClick(pos: Int)
    }

    interface LTSItemViewI: Contract.View {
        fun addAdapter(adapter: DelegateAdapter.Adapter<*>)
        fun jumpTb(url: String)
    }

    interface LTSPresenterI: Contract.Presenter

}
