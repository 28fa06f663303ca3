/*
 * Pages through withdrawal records of one status and shows them through a list adapter built over
 * a shared list at construction, so refresh must come after construction. Each non-empty fetch
 * result replaces or extends that list, while empty pages and failed requests both reach the
 * view's error callback.
 */
package com.ixsato.android.presenter

import android.content.Context

import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.ixsato.android.adapter.WithdrawRecordAdapter
import com.ixsato.android.bean.WithdrawRecordBean
import com.ixsato.android.contract.WithdrawRecordContract
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.model.MineModel
import com.obrivia.mvp.framelibrary.bean.PageBean
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

class WithdrawRecordItemPresenter(
    private var status:Int,private var context: Context?, private var mView:
    WithdrawRecordContract.WithdrawRecordItemViewI
): BasePresenter<WithdrawRecordContract.WithdrawRecordItemViewI>(),
    WithdrawRecordContract.WithdrawRecordItemPresenterI{
    private var isRefresh = true
    private var page = 1
    private var list = ArrayList<WithdrawRecordBean>()
    private val model = MineModel()
    private var adapter: WithdrawRecordAdapter

    init {
        // A null context throws here, so the presenter cannot be built without one.
        adapter = WithdrawRecordAdapter(context?:throw NullPointerException(),list,LinearLayoutHelper())
        mView.addAdapter(adapter)
    }

    /**
     * True restarts at page 1, while false advances the page counter, for example from 2 to 3,
     * even if that request later fails.
     */
    fun refresh(isRefresh: Boolean) {
        this.isRefresh = isRefresh
        if (isRefresh){
            page = 1
        } else{
            page++
        }
        model.withdrawRecord(status, page)
            .compose(SimpleDataTransformer(bindToLifecycle()))
            .subscribe(object :SimpleObserver<PageBean<WithdrawRecordBean>>(this,compositeDisposable){
                override fun onNext(data: PageBean<WithdrawRecordBean>) {
                    super.onNext(data)
                    if(data.list.isNotEmpty()){
                        getWithRecordDataResult(data.list)
                    }else{
                        mView.loadDataError()
                    }

                }
            })

    }

    override fun loadErrorData() {
        super.loadErrorData()
        mView.loadDataError()
    }

    /**
     * Uses the isRefresh value from the latest refresh call and clears the list first on a
     * refresh, so new data replaces the old.
     */
    private fun getWithRecordDataResult(data:ArrayList<WithdrawRecordBean>){
        mView.loadFinishData(isRefresh)
        if (isRefresh){
            list.clear()
        }
       list.addAll(data)
       adapter.update(list)
    }

}
