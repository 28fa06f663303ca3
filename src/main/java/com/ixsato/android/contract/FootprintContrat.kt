/*
 * Declares a tabbed footprint screen and the view for each tab. initPager gives the outer view its
 * CommonNavigator, FootprintPagerAdapter and TabBean list in one call. The item view builds its
 * list from DelegateAdapter adapters that it can also remove. It has separate finish and error
 * callbacks for a similar-items load, which the presenter starts from a title and a position.
 */
package com.ixsato.android.contract

import com.alibaba.android.vlayout.DelegateAdapter
import com.ixsato.android.adapter.FootprintPagerAdapter
import com.ixsato.android.bean.TabBean
import com.obrivia.mvp.framelibrary.contract.Contract
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import java.util.ArrayList

interface FootprintContrat {

    interface FootprintViewI: Contract.View {
        fun initPager(
                navigator: CommonNavigator, pagerAdapter: FootprintPagerAdapter,
                tabList: ArrayList<TabBean>
        )

        fun onTabClick(index: Int)
    }

    interface FootprintItemViewI: Contract.View {
        fun addAdapter(adapter: DelegateAdapter.Adapter<*>)
        fun setSimilarIid(iid: String)
        fun updateRefresh(refresh: Boolean)
        fun loadFinishSimilar(refresh: Boolean)
        /**
         * Besides the refresh flag, isNoData tells an empty result apart from other errors.
         */
        fun loadErrorSimilar(refresh: Boolean, isNoData: Boolean)
        fun isDelete()
        /**
         * isChange defaults to false, and implementations inherit that default without restating
         * it.
         */
        fun changAll(isAll: Boolean, isChange: Boolean = false)
        fun refresh()
        fun removeAdapter(adapter: DelegateAdapter.Adapter<*>)
        fun endPage(isEnd: Boolean)
    }

    interface FootprintItemPresenterI: Contract.Presenter {
        fun foundSimilar(title: String, position: Int)
        fun all()
    }

}
