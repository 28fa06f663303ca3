/*
 * Observes a request for a page of goods results. On a refresh where the presenter's tabs equal
 * currentTabs, the reply's keyword is passed to the view first. A non-empty list goes to
 * getGoodResult, while an empty list or a failed request both end in loadDataError.
 */
package com.ixsato.android.presenter

import com.ixsato.android.bean.GoodsInfoBean
import com.obrivia.mvp.framelibrary.bean.PageBean
import com.obrivia.mvp.framelibrary.contract.Contract
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver

import io.reactivex.disposables.CompositeDisposable

class SearchRItemPresenterRefreshClosure(private val presenter: SearchRItemPresenter, private val isRefresh: Boolean,
                                 contractPresenter: Contract.Presenter, disposable: CompositeDisposable
) : SimpleObserver<PageBean<GoodsInfoBean>>(contractPresenter, disposable) {


    override fun onNext(t: PageBean<GoodsInfoBean>) {
        super.onNext(t)
        if (isRefresh&&presenter.tabs == presenter.currentTabs){
            presenter.mView.keyword(t.keyword)
        }
        if (t.list.size > 0) {
            presenter.getGoodResult(t.list)
        } else {
            presenter.mView.loadDataError()
        }
    }

    override fun onError(t: Throwable) {
        super.onError(t)
        presenter.mView.loadDataError()
    }

}
