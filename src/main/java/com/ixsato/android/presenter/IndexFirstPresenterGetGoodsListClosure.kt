/*
 * Handles a goods page response for IndexFirstPresenter. It ends the view's loading state, fills
 * or extends the presenter's list, and pushes that list to the adapter.
 */
package com.ixsato.android.presenter

import com.ixsato.android.bean.GoodsInfoBean
import com.obrivia.mvp.framelibrary.bean.PageBean
import com.obrivia.mvp.framelibrary.contract.Contract
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver

import io.reactivex.disposables.CompositeDisposable

class IndexFirstPresenterGetGoodsListClosure(
    private val presenter: IndexFirstPresenter,
    private val isRefresh: Boolean,
    contractPresenter: Contract.Presenter,
    disposable: CompositeDisposable
) :
    SimpleObserver<PageBean<GoodsInfoBean>>(contractPresenter, disposable) {
    override fun onNext(data: PageBean<GoodsInfoBean>) {
        super.onNext(data)
        presenter.mView.loadFinishData(isRefresh)
        // The branch depends on presenter.page, not isRefresh. Page 1 replaces the list with the
        // response's list, and any later page appends to it.
        if (presenter.page == 1) {
            presenter.dataList = data.list
        } else {
            presenter.dataList.addAll(data.list)
        }
        presenter.adapter?.update(presenter.dataList)
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        // A failed load-more steps page back by one, so the next attempt asks for the same page
        // again.
        if (!isRefresh) presenter.page--
        presenter.mView.loadFinishData(isRefresh)
    }

}
