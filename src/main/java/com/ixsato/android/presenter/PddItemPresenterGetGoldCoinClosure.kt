/*
 * An RxJava observer for a gold-score request. After the base observer's own onNext handling, it
 * passes each received GoldScoreBean, together with the item position fixed at construction, to
 * PddItemPresenter.showTreasureDialog.
 */
package com.ixsato.android.presenter

import com.ixsato.android.bean.GoldScoreBean
import com.obrivia.mvp.framelibrary.contract.Contract
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver

import io.reactivex.disposables.CompositeDisposable

class PddItemPresenterGetGoldCoinClosure(private val presenter: PddItemPresenter,private val position:Int, contractPresenter: Contract.Presenter, disposable: CompositeDisposable) : SimpleObserver<GoldScoreBean>(contractPresenter, disposable) {
    override fun onNext(data: GoldScoreBean) {
        super.onNext(data)
        presenter.showTreasureDialog(position,data)
    }
}
