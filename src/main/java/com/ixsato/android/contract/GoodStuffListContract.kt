/*
 * List view is filled only by attaching DelegateAdapter adapters through addAdapter; the presenter
 * interface is empty.
 */
package com.ixsato.android.contract

import com.alibaba.android.vlayout.DelegateAdapter
import com.obrivia.mvp.framelibrary.contract.Contract

interface GoodStuffListContract {

    interface IGoodStuffView: Contract.View {
        fun addAdapter(adapter: DelegateAdapter.Adapter<*>)
    }

    interface IGoodStuffPresenter: Contract.Presenter
}
