/*
 * Observer that routes an activation result to the presenter held by study: success runs
 * setActiveData, which shows a message and reloads, and failure shows an error on that presenter's
 * view.
 */
package com.ixsato.android.presenter

import com.obrivia.mvp.framelibrary.contract.Contract
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver

import io.reactivex.disposables.CompositeDisposable

internal class PiggyBankPresenterNoActiveClosure1x1(private val study: PiggyBankPresenterNoActiveClosure, presenter: Contract.Presenter, compositeDisposable: CompositeDisposable):
    SimpleObserver<Any>(presenter, compositeDisposable) {

    override fun onNext(data: Any) {
        super.onNext(data)
        study.presenter.setActiveData()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        study.presenter.mView.showError("激活失败")
    }
}
