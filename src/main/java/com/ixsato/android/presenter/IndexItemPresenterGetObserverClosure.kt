/*
 * Receives one page of goods and folds it into the presenter's shared list. A refresh swaps in the
 * page, while any other load clears isScroll and appends; both adapters then get the whole list
 * and the view hears that loading finished.
 */
package com.ixsato.android.presenter

import com.ixsato.android.bean.GoodsInfoBean
import com.obrivia.mvp.framelibrary.bean.PageBean
import com.obrivia.mvp.framelibrary.contract.Contract
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver

import io.reactivex.disposables.CompositeDisposable

class IndexItemPresenterGetObserverClosure(
    private val presenter: IndexItemPresenter,
    private val isRefresh: Boolean, presenter1: Contract.Presenter?,
    disposable: CompositeDisposable?
) : SimpleObserver<PageBean<GoodsInfoBean>>(presenter1, disposable) {
    override fun onNext(data: PageBean<GoodsInfoBean>) {
        super.onNext(data)
        // An empty page, even on refresh, leaves the list untouched and reports loadDataError
        // instead of loadFinishData.
        if (data.list.size > 0) {
            if (isRefresh) {
                presenter.goodsList = data.list
            } else {
                presenter.isScroll = false
                presenter.goodsList.addAll(data.list)
            }
            presenter.adapter?.update(presenter.goodsList)
            presenter.adapterH?.update(presenter.goodsList)

            presenter.mView.loadFinishData(isRefresh)
        } else {
            presenter.mView.loadDataError()
        }
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        presenter.mView.loadFinishData(isRefresh)
    }
}
