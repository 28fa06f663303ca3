/*
 * Detail list view attaches DelegateAdapter adapters, opens a single InComeExpendBean entry
 * through jumpDetail, and can close its popup state.
 */
package com.ixsato.android.contract

import com.alibaba.android.vlayout.DelegateAdapter
import com.ixsato.android.bean.InComeExpendBean
import com.obrivia.mvp.framelibrary.contract.Contract

interface IcExDetailContract {

    interface IcExDetailViewI: Contract.View {
        fun addAdapter(adapter: DelegateAdapter.Adapter<*>)
        fun jumpDetail(bean: InComeExpendBean)
        fun closePopState()
    }

    interface IcExDetailPresenterI: Contract.Presenter
}
