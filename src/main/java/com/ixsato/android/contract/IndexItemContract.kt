/*
 * Item view attaches DelegateAdapter adapters and ends a load with a refresh flag.
 */
package com.ixsato.android.contract

import com.alibaba.android.vlayout.DelegateAdapter
import com.obrivia.mvp.framelibrary.contract.Contract

interface IndexItemContract {

    interface IndexItemViewI: Contract.View {
        fun addAdapter(adapter: DelegateAdapter.Adapter<*>)
        fun finishLoad(isRefresh: Boolean)
        fun refreshAnimation()
        /**
         * Takes no adapter, unlike the first index view's removeAdapter.
         */
        fun removeAdapter()
        fun scroll()
    }

    interface IndexItemPresenterI: Contract.Presenter
}
