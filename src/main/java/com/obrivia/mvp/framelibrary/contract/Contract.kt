/*
 * Declares the MVP pairing: a presenter binds a view with attachView and releases it through
 * detachView and destroy, while the view exposes loading, error and paging callbacks.
 */
package com.obrivia.mvp.framelibrary.contract

import android.content.Context

interface Contract {
    interface View {

        fun showLoading()

        fun dismissLoading()

        fun showError(msg: String?,showError:Boolean=true)

        fun loadDataError()

        fun noMoreData()

        fun loadFinishData( isRefresh:Boolean)

    }

    interface Presenter {

        fun attachView(view: View)

        fun showLoading()

        fun dismissLoading()

        fun showError(msg: String?,context: Context?=null)

        fun loadErrorData()

        fun noMoreData()

        fun detachView()

        fun destroy()

    }
}
