/*
 * Fans list view is filled through addAdapter and can close its commission and screen dialogs.
 */
package com.ixsato.android.contract

import com.alibaba.android.vlayout.DelegateAdapter
import com.obrivia.mvp.framelibrary.contract.Contract

interface FansListContract {

    interface FansListViewI: Contract.View {
        fun addAdapter(adapter: DelegateAdapter.Adapter<*>)
        /**
         * Callers may omit title and then pass an empty string; implementations inherit this
         * default and cannot restate it.
         */
        fun setCommssionTitle(title: String = "")
        fun showAnimation()
        fun closeCommssionDialog()
        fun closeScreenDialog()
    }

    interface FansListPresenterI: Contract.Presenter
}
