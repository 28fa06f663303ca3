/*
 * Handles the ad response. It stores the ad in CommonDataManager, then calls getAdapter, then
 * getGoodsList with the same isRefresh flag, in that order.
 */
package com.ixsato.android.presenter

import com.ixsato.android.bean.AdBean
import com.ixsato.android.common.CommonDataManager
import com.obrivia.mvp.framelibrary.contract.Contract
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver

import io.reactivex.disposables.CompositeDisposable

class IndexFirstPresenterRefreshClosure(
    private val presenter: IndexFirstPresenter,
    private val isRefresh: Boolean,
    contractPresenter: Contract.Presenter,
    disposable: CompositeDisposable
) : SimpleObserver<AdBean>(contractPresenter, disposable) {

    override fun onNext(data: AdBean) {
        super.onNext(data)
        CommonDataManager.adBean = data
        presenter.getAdapter()
        presenter.getGoodsList(isRefresh)
    }


}
