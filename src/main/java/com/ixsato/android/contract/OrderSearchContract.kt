/*
 * Declares the order search presenter and view pair. The view has the same two calls as the order
 * item view: finishLoad with a refresh flag, and addAdapter.
 */
package com.ixsato.android.contract

import com.alibaba.android.vlayout.DelegateAdapter
import com.obrivia.mvp.framelibrary.contract.Contract

interface OrderSearchContract {

    interface OrderSearchPresenterI:Contract.Presenter
    interface OrderSearchViewI:Contract.View{
        fun finishLoad(isRefresh: Boolean)

        fun addAdapter(adapter: DelegateAdapter.Adapter<*>)
    }
}
