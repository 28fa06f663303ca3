/*
 * Declares the shop detail presenter and view pair. The view takes an adapter, a URL string for
 * jumpTb, and a noData call.
 */
package com.ixsato.android.contract

import com.alibaba.android.vlayout.DelegateAdapter
import com.obrivia.mvp.framelibrary.contract.Contract

interface ShopDetailContract {

    interface ShopDetailPresenterI:Contract.Presenter
    interface ShopDetailViewI:Contract.View{

        fun addAdapter(adapter: DelegateAdapter.Adapter<*>)

        fun jumpTb(url:String)

        fun noData()
    }
}
