/*
 * Declares a list view and a detail view, both filled through addAdapter; only the list view also
 * has noData.
 */
package com.ixsato.android.contract

import com.alibaba.android.vlayout.DelegateAdapter
import com.obrivia.mvp.framelibrary.contract.Contract

interface BrandContract {

    interface ListView: Contract.View {
        fun addAdapter(adapter: DelegateAdapter.Adapter<*>)
        fun noData()
    }

    interface DetailView: Contract.View {
        fun addAdapter(adapter: DelegateAdapter.Adapter<*>)
    }
}
