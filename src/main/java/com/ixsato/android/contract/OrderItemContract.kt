/*
 * Declares the order item presenter and view pair. The view takes an adapter, and isRefresh in
 * finishLoad tells it whether the load that ended was a refresh.
 */
package com.ixsato.android.contract

import com.alibaba.android.vlayout.DelegateAdapter
import com.obrivia.mvp.framelibrary.contract.Contract

interface OrderItemContract {

    interface OrderItemPresenterI:Contract.Presenter
    interface OrderItemViewI:Contract.View{

        fun addAdapter(adapter: DelegateAdapter.Adapter<*>)

        //加载完成
        fun finishLoad(isRefresh:Boolean)
    }

}
