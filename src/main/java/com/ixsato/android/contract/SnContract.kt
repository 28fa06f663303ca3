/*
 * Declares two views. The item view is filled by adding vlayout adapters and taking the goods list
 * out again, and it ends loading through finishLoad. The host view receives a tab navigator with
 * its SnPagerAdapter, a divider visibility value, and a linear list adapter.
 */
package com.ixsato.android.contract

import android.support.v7.widget.LinearLayoutManager
import com.alibaba.android.vlayout.DelegateAdapter
import com.ixsato.android.adapter.IndexMd1Adapter
import com.ixsato.android.adapter.SnPagerAdapter
import com.obrivia.mvp.framelibrary.contract.Contract
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

// 苏宁频道：分类页与分类下的商品列表
interface SnContract {
    interface SnItemViewI : Contract.View {
        fun finishLoad(isRefresh: Boolean)

        /**
         * Adds one more vlayout row adapter; removeAdapter takes the goods list back out.
         */
        fun addAdapter(adapter: DelegateAdapter.Adapter<*>)

        // 切换单列/双列时去掉商品列表
        fun removeAdapter()

        fun refreshAnimation()

        fun scroll()
    }

    interface SnViewI : Contract.View {
        fun tabClick(index: Int)

        fun initPager(commonation: CommonNavigator, adapter: SnPagerAdapter)

        fun dividerVisible(visible: Int)

        /**
         * Gets both the LinearLayoutManager and the IndexMd1Adapter to attach to its list.
         */
        fun addAdapter(manager: LinearLayoutManager, adapter: IndexMd1Adapter)
    }
}
