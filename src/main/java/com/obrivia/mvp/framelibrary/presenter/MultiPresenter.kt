/*
 * Passes attachView, detachView and destroy on to child presenters registered with bind, so one
 * view drives several presenters. attachView and detachView run this presenter's own lifecycle
 * first, then each child's in bind order.
 */
package com.obrivia.mvp.framelibrary.presenter

import com.obrivia.mvp.framelibrary.contract.Contract

import java.util.ArrayList

/**
 * 管理多个presenter
 */
class MultiPresenter : BasePresenter<Contract.View>() {

    private val mPresenters = ArrayList<BasePresenter<out Contract.View>>()

    fun bind(vararg presenters: BasePresenter<out Contract.View>) {
        mPresenters.addAll(presenters)
    }

    override fun attachView(view: Contract.View) {
        super.attachView(view)
        for (basePresenter in mPresenters) {
            basePresenter.attachView(view)
        }
    }

    override fun detachView() {
        super.detachView()
        for (basePresenter in mPresenters) {
            basePresenter.detachView()
        }
    }

    override fun destroy() {
        for (basePresenter in mPresenters) {
            basePresenter.destroy()
        }
        // After the clear, later calls reach no child until bind is called again.
        mPresenters.clear()
    }

}
