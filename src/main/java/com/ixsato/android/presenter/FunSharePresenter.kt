/*
 * Creates a FunShareAdapter from the given context when the presenter is built and exposes it
 * publicly so the view can attach it.
 */
package com.ixsato.android.presenter

import android.content.Context

import com.ixsato.android.adapter.FunShareAdapter
import com.ixsato.android.contract.MainShareContract
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

class FunSharePresenter(private val context: Context, private val mView: MainShareContract.FunShareViewI) :
    BasePresenter<MainShareContract.FunShareViewI>(), MainShareContract.FunSharePresenterI {

    /**
     * Built once at construction and never replaced.
     */
    val adapter = FunShareAdapter(context)


}
