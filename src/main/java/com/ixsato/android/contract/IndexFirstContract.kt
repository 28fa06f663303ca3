/*
 * The first index tab view is built from DelegateAdapter adapters. It can remove them one at a
 * time or all at once, reset load-more, and show an AdItemBean.
 */
package com.ixsato.android.contract

import com.alibaba.android.vlayout.DelegateAdapter
import com.ixsato.android.bean.AdItemBean
import com.obrivia.mvp.framelibrary.contract.Contract

interface IndexFirstContract {

    interface IndexFirstViewI: Contract.View {
        fun addAdapter(adapter: DelegateAdapter.Adapter<*>)
        fun resetLoadMore()
        fun removeAdapter(adapter: DelegateAdapter.Adapter<*>)
        fun cleanAdapter()
        fun showAd(adBean: AdItemBean)
    }

    interface IndexFirstPresenterI: Contract.Presenter {
        /**
         * The tab is identified by an integer type, not by a list position.
         */
        fun onTabClick(type: Int)
    }

}
