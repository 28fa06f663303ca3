/*
 * Declares the PreferTopics presenter and view pair; the view's one method, addAdapter, receives a
 * DelegateAdapter.Adapter.
 */
package com.ixsato.android.contract

import com.alibaba.android.vlayout.DelegateAdapter
import com.obrivia.mvp.framelibrary.contract.Contract

interface PreferTopicsContract {

    interface PreferTopicsPresenterI:Contract.Presenter
    interface PreferTopicsViewI:Contract.View{

        fun addAdapter(adapter: DelegateAdapter.Adapter<*>)
    }
}
