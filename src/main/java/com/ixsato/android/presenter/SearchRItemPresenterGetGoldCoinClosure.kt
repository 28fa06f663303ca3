/*
 * Observes a gold-score request and, on each result, asks the SearchRItemPresenter to show its
 * treasure dialog for the item position captured at construction. Errors are handled only by
 * SimpleObserver.
 */
package com.ixsato.android.presenter

import com.ixsato.android.bean.GoldScoreBean
import com.obrivia.mvp.framelibrary.contract.Contract
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver

import io.reactivex.disposables.CompositeDisposable

class SearchRItemPresenterGetGoldCoinClosure(private val presenter: SearchRItemPresenter, private val position: Int,
                                  contractPresenter: Contract.Presenter, disposable: CompositeDisposable
) : SimpleObserver<GoldScoreBean>(contractPresenter, disposable) {
    override fun onNext(t: GoldScoreBean) {
        super.onNext(t)
        presenter.showTreasureDialog(position,t)
    }
}
