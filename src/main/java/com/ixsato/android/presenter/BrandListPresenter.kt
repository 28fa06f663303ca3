/*
 * Pages through the brand list into one adapter that the constructor hands to the view, replacing
 * the adapter's data on refresh and appending to it on load-more.
 */
package com.ixsato.android.presenter

import android.content.Context

import com.ixsato.android.adapter.BrandListAdapter
import com.ixsato.android.bean.BrandBean
import com.ixsato.android.contract.BrandContract
import com.ixsato.android.http.HttpConfig
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.obrivia.mvp.framelibrary.bean.PageBean
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

class BrandListPresenter(context: Context, private val mView: BrandContract.ListView) : BasePresenter<BrandContract.ListView>() {
    private val adapter = BrandListAdapter(context)
    private var p = 1

    init {
        mView.addAdapter(adapter)
    }

    fun getData(isRefresh: Boolean) {
        // p starts at 1 and is incremented only after a successful reply, so a failed load-more
        // requests the same page again next time.
        if (isRefresh) p = 1
        HttpConfig.getApiFace().getBrandList(p)
                .compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<PageBean<BrandBean>>(this@BrandListPresenter) {
                    override fun onNext(data: PageBean<BrandBean>) {
                        super.onNext(data)
                        p++
                        mView.loadFinishData(isRefresh)
                        // noData is raised for an empty first page or for any failed refresh,
                        // while an empty later page just appends nothing.
                        if(isRefresh&&data.list.size==0)mView.noData()
                        if (isRefresh) adapter.setDatas(data.list)
                        else adapter.addDatas(data.list)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        if (isRefresh) mView.noData()
                        mView.loadFinishData(isRefresh)
                    }
                })
    }

}
