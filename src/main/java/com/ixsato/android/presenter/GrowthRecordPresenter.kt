/*
 * Loads the growth-value log for a view. initView builds two adapters and hands both to the view,
 * then requests the log: a header adapter built from the cached user's growth number, and a list
 * adapter. Each refresh fetches one page from MineModel. A non-empty page replaces the list shown
 * by the list adapter, and an empty page is reported to the view as an error.
 */
package com.ixsato.android.presenter

import android.content.Context

import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.ixsato.android.adapter.GrowthInfoAdapter
import com.ixsato.android.adapter.MyGoldListAdapter
import com.ixsato.android.bean.GoldScoreBean
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.contract.GrowthValueContract
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.model.MineModel
import com.obrivia.mvp.framelibrary.bean.PageBean
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

/**
 * 成长值记录
 */
class GrowthRecordPresenter(var context: Context?, var mView: GrowthValueContract.GrowthRecordViewI) :
    BasePresenter<GrowthValueContract.GrowthRecordViewI>(), GrowthValueContract.GrowRecordPresenterI {
    /**
     * Cleared on the first setup, so the adapters are added to the view at most once.
     */
    private var isInit = true // 初始化数据
    private var model = MineModel() // 数据层
    private lateinit var infoAdapter: GrowthInfoAdapter
    private lateinit var listAdapter: MyGoldListAdapter
    private var list: ArrayList<GoldScoreBean> = ArrayList()
    private var growth = ""

    /**
     * Setup runs only while nothing is loaded and setup has not yet run, so a later call does
     * nothing and no adapter is added twice.
     */
    fun initView() {
        if (list.size == 0 && isInit) {
            isInit = false
            getAdapter()
            refresh()
        }
    }

    private fun getAdapter() {
        context?.let {
            // growth keeps its previous value when no user info or growup_num is cached, and the
            // header adapter receives it only here, at creation.
            CommonDataManager.getUserInfo()?.growup_num?.let { growth = it }
            infoAdapter = GrowthInfoAdapter(it, growth, LinearLayoutHelper())
            mView.addAdapter(infoAdapter)

            listAdapter = MyGoldListAdapter(it, list, LinearLayoutHelper(), 1)
            mView.addAdapter(listAdapter)
        }
    }

    fun refresh() {
        model.growuplog()
            .compose(SimpleDataTransformer(bindToLifecycle()))
            .subscribe(object : SimpleObserver<PageBean<GoldScoreBean>>(this, compositeDisposable) {
                override fun onNext(data: PageBean<GoldScoreBean>) {
                    super.onNext(data)
                    // An empty page counts as an error rather than an empty result, so entries
                    // already shown stay in the adapter.
                    if (data.list.size > 0) {
                        getDataResult(data.list)
                    } else {
                        mView.loadDataError()
                    }
                }
            })
    }

    /**
     * Needs getAdapter to have run first, because listAdapter is initialised there. The list field
     * is replaced by the page data, not merged with it.
     */
    fun getDataResult(data: ArrayList<GoldScoreBean>) {
        mView.loadFinishData(true)
        list = data
        listAdapter.update(list)
    }
}
