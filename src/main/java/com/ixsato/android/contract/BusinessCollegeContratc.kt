/*
 * Holds view contracts for four screens and no presenter interfaces. Two views are filled with
 * adapters: the list view takes DelegateAdapter pieces and can clear them, and the video item view
 * takes one BcVideoItemAdapter. The video view is set up from a CommonNavigator paired with a
 * BcVideoPagerAdapter.
 */
package com.ixsato.android.contract

import com.alibaba.android.vlayout.DelegateAdapter
import com.ixsato.android.adapter.BcVideoItemAdapter
import com.ixsato.android.adapter.BcVideoPagerAdapter
import com.ixsato.android.bean.CollegeBean
import com.ixsato.android.bean.CollegeTypeBean
import com.ixsato.android.bean.ScreenItemBean
import com.obrivia.mvp.framelibrary.contract.Contract
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import java.util.ArrayList

interface BusinessCollegeContratc {

    interface BusinessCollegeViewI: Contract.View {
        fun addAdapter(adapter: DelegateAdapter.Adapter<*>)
        fun initListData(list: ArrayList<CollegeTypeBean>)
        /**
         * Takes no arguments, so it applies to every adapter this view holds, not to a single one.
         */
        fun cleanAdapter()
    }

    interface BcVideoViewI: Contract.View {
        fun reLogin(isLogin: Boolean)
        fun initTabData(list: ArrayList<ScreenItemBean>)
        /**
         * The navigator and pager adapter come in one call, so the view can bind the tab strip and
         * the pages together.
         */
        fun initPager(commonNavigator: CommonNavigator, pager: BcVideoPagerAdapter)
        fun tableClick(pos: Int)
    }

    interface BcVideoItemViewI: Contract.View {
        fun addAdapter(adapter: BcVideoItemAdapter)
        fun scrollToPosition(position: Int)
        /**
         * Only this view declares a loading-view callback.
         */
        fun showLoadView()
    }

    interface BcVoiceCoureseViewI: Contract.View {
        fun setFav(isFav: Boolean)
        fun closeCatalogPop()
        fun setData(bean: CollegeBean)
    }
}
