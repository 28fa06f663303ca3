/*
 * Loads one log type of gold records page by page into a list adapter. initView runs once, creates
 * MyGoldListAdapter from the shared list and loads page 1. refresh(true) restarts at page 1 and
 * refresh(false) loads the next page. getDataResult replaces the list on refresh or appends to it
 * otherwise, then updates the adapter. The view is told when loading finishes or fails.
 */
package com.ixsato.android.presenter

import android.content.Context
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.ixsato.android.adapter.MyGoldListAdapter
import com.ixsato.android.bean.GoldScoreBean
import com.ixsato.android.bean.ScoreStatisticsBean
import com.ixsato.android.contract.MyGoldContract
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.model.MyGoldModel
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

/**
 * 金币记录通用
 */
class GoldRecordPresenter(
    var context: Context?,
    var logType: Int,
    var mView: MyGoldContract.GoldRecordViewI
) : BasePresenter<MyGoldContract.GoldRecordViewI>() {
    private lateinit var listAdapter: MyGoldListAdapter

    private val model = MyGoldModel()
    private val list = ArrayList<GoldScoreBean>()
    private var isRefresh = true
    private var page = 1
    private var isInit = true

    /**
     * 初始化界面
     */
    fun initView() {
        // Guards against running twice: it returns once initialized or once the list already holds
        // data.
        if (!isInit) {
            return
        }
        if (list.size != 0) {
            return
        }
        isInit = false
        getAdapter()
        refresh(true)
    }

    /**
     * 初始化adapter
     */
    private fun getAdapter() {
        // The adapter is only created when a context was supplied.
        if (context != null) {
            listAdapter = MyGoldListAdapter(context!!, list, LinearLayoutHelper())
            mView.addAdapter(listAdapter)
        }
    }

    /**
     * For example, load-more from page 2 requests page 3; if that request errors, the page goes
     * back to 2 so a retry asks for page 3 again.
     */
    fun refresh(isRefresh: Boolean) {
        this.isRefresh = isRefresh
        if (isRefresh) {
            page = 1
        } else {
            page++
        }
        model.scoreLog(logType,page).compose(SimpleDataTransformer(bindToLifecycle()))
            .subscribe(object : SimpleObserver<ScoreStatisticsBean>(this, compositeDisposable) {
                override fun onError(e: Throwable) {
                    super.onError(e)
                    // This reads the refresh parameter captured by the observer, not the field.
                    if (!isRefresh) page--
                    mView.loadDataError()
                }

                override fun onNext(data: ScoreStatisticsBean) {
                    super.onNext(data)
                    // An empty page is reported through loadDataError rather than passed to
                    // getDataResult.
                    if (data.list.size > 0) {
                        getDataResult(data.list)
                    } else {
                        mView.loadDataError()
                    }
                }
            })
    }

    /**
     * 获取到数据
     */
    fun getDataResult(data: ArrayList<GoldScoreBean>) {
        mView.loadFinishData(isRefresh)

        // Refresh clears old rows first, and load-more appends to them. The same list instance is
        // what the adapter was built with.
        if (isRefresh) {
            list.clear()
        }
        list.addAll(data)
        listAdapter.update(list)
    }
}
