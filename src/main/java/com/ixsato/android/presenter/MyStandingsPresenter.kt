/*
 * Loads a standings summary and then a paged list for the view. getData fetches the summary,
 * passes it to the view, and only then starts a refreshing list load. requestData fetches page p.
 * A refresh first resets p to 1 and replaces the adapter's rows. A load-more appends rows. The
 * presenter owns the adapter and hands it out through getAdapter.
 */
package com.ixsato.android.presenter

import android.content.Context

import com.ixsato.android.adapter.MyStandingsAdapter
import com.ixsato.android.bean.MyStandingsBean
import com.ixsato.android.contract.MyStandingsContract
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.model.MyStandingsModel
import com.obrivia.mvp.framelibrary.bean.PageBean
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

import com.ixsato.android.bean.MyStandingsListBean

class MyStandingsPresenter(context: Context, private val mView: MyStandingsContract.ViewI)
    : BasePresenter<MyStandingsContract.ViewI>() {

    private val model = MyStandingsModel()
    /**
     * The next page to request, counted from 1. A refresh loads page 1 and leaves p at 2; the next
     * load-more then requests page 2.
     */
    private var p = 1
    private val adapter = MyStandingsAdapter(context)

    fun getData() {
        model.getMyStadings()
                .compose(SimpleDataTransformer<MyStandingsBean>(bindToLifecycle()))
                .subscribe(object : SimpleObserver<MyStandingsBean>(this) {
                    override fun onNext(data: MyStandingsBean) {
                        super.onNext(data)
                        mView.standingsData(data)
                        // The list is loaded only after the summary arrives, so a failed summary
                        // request leaves the list empty.
                        requestData(true)
                    }
                })
    }

    fun getAdapter(): MyStandingsAdapter {
        return adapter
    }

    fun requestData(isRefresh: Boolean) {
        if (isRefresh) {
            p = 1
        }
        model.getList(p)
                .compose(SimpleDataTransformer<PageBean<MyStandingsListBean>>(bindToLifecycle()))
                .subscribe(object : SimpleObserver<PageBean<MyStandingsListBean>>(this) {
                    override fun onNext(data: PageBean<MyStandingsListBean>) {
                        super.onNext(data)
                        // p advances only on success, even when the page comes back empty. A
                        // failed load-more therefore asks for the same page next time.
                        p++
                        mView.loadFinishData(isRefresh)
                        // Only an empty refresh shows the empty state; an empty load-more just
                        // adds no rows.
                        if (data.list.size == 0 && isRefresh) {
                            mView.noData()
                        }
                        if (isRefresh) {
                            // setDatas replaces the rows on refresh, and addDatas appends the new
                            // page to the rows already shown.
                            adapter.setDatas(data.list)
                        } else {
                            adapter.addDatas(data.list)
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // A failed refresh shows the empty state, while a failed load-more keeps
                        // the rows already loaded; both end the loading state.
                        if (isRefresh) {
                            mView.noData()
                        }
                        mView.loadFinishData(isRefresh)
                    }
                })
    }

    /**
     * Overrides the base presenter's hook and only forwards the signal to the view.
     */
    override fun noMoreData() {
        mView.noMoreData()
    }
}
