/*
 * Passes refresh straight to the view as finished loading. It holds no list data and makes no
 * requests.
 */
package com.ixsato.android.presenter

import android.content.Context

import com.ixsato.android.contract.CollegeContract
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

class CollegeLivePresenter(
    private val context: Context,
    private val mView: CollegeContract.LiveViewI
) : BasePresenter<CollegeContract.LiveViewI>(), CollegeContract.LivePresenterI {
    fun refresh(isRefresh: Boolean) {
        mView.loadFinishData(isRefresh)
    }
}
