/*
 * Declares two presenter and view pairs: the search result pager and its item pages. The pager
 * view receives a CommonNavigator, a SearchResultPagerAdapter and a TabBean list, plus ShareBean
 * data through share. Each item view adds, removes or clears adapters, and receives an ad, a sort
 * title, load completion and the keyword.
 */
package com.ixsato.android.contract

import android.support.annotation.ColorRes
import com.alibaba.android.vlayout.DelegateAdapter
import com.ixsato.android.adapter.SearchResultPagerAdapter
import com.ixsato.android.bean.AdItemBean
import com.ixsato.android.bean.ShareBean
import com.ixsato.android.bean.TabBean
import com.obrivia.mvp.framelibrary.contract.Contract
import java.util.ArrayList
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

interface SearchResultContract {
    interface SearchRItemPresenterI:Contract.Presenter
    interface SearchRItemViewI:Contract.View{
        fun sortTitle(title: String)

        fun refreshAnimation()

        fun closeSortPopState()

        fun removeAdapter(adapter: DelegateAdapter.Adapter<*>)

        fun setRecycleBg(@ColorRes color:Int)

        fun closeScreenPopState()

        fun getAd(ad: AdItemBean)

        /**
         * 加载完成
         */
        fun loadFinish(isRefresh: Boolean)

        /**
         * 关键词
         */
        fun keyword(keyword: String)

        fun addAdapter(adapter: DelegateAdapter.Adapter<*>)

        fun cleanAdapter()
    }
    interface SearchResultPresentI:Contract.Presenter
    interface SearchResultViewI:Contract.View{

        fun share(data: ShareBean)

        fun initPager(commonAdapter: CommonNavigator,adapter: SearchResultPagerAdapter,tabList:ArrayList<TabBean>)

        fun tableClick(position: Int)
    }
}
