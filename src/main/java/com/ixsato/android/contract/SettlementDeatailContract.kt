/*
 * Declares the settlement detail presenter and view pair. The view only adds and removes single
 * DelegateAdapter.Adapter instances, through two separate calls.
 */
package com.ixsato.android.contract

import com.alibaba.android.vlayout.DelegateAdapter
import com.obrivia.mvp.framelibrary.contract.Contract

interface SettlementDeatailContract {

    interface SettlementDetalPresenterI:Contract.Presenter

    interface SettlementDetailViewI:Contract.View{
        fun removeAdapter(adapter: DelegateAdapter.Adapter<*>)

        fun addAdapter(adapter: DelegateAdapter.Adapter<*>)
    }

}
