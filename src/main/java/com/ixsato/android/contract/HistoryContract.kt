/*
 * History view repeats the footprint item view's delete and select-all callbacks, and adds an
 * edit-state toggle, toasts and finish.
 */
package com.ixsato.android.contract

import com.alibaba.android.vlayout.DelegateAdapter
import com.obrivia.mvp.framelibrary.contract.Contract

interface HistoryContract {

    interface HistoryViewI: Contract.View {
        fun addAdapter(adapter: DelegateAdapter.Adapter<*>)
        fun isDelete()
        /**
         * isChange defaults to false for callers that leave it out.
         */
        fun changAll(isAll: Boolean, isChange: Boolean = false)
        fun editState(isEdit: Boolean)
        fun showToast(string: String)
        fun finish()
    }

    interface HistoryPresenterI: Contract.Presenter {
        fun foundSimilar(title: String, position: Int)
        fun all()
    }
}
