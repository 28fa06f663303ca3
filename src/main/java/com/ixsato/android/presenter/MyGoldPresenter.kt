/*
 * Runs a paged gold-score screen built from two adapters: an info adapter for the summary
 * (topData) and a list adapter for score entries. initView adds both to the view once. refresh
 * loads a page through MyGoldModel.scoreLog, and getDataResult either replaces or extends the
 * shared list and updates the summary. page and isRefresh persist between calls, so load-more
 * continues from the last page. updateInfo reloads from page one when
 * CommonDataManager.exChangeGold has been set.
 */
package com.ixsato.android.presenter

import android.content.Context

import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.ixsato.android.adapter.MyGoldInfoAdapter
import com.ixsato.android.adapter.MyGoldListAdapter
import com.ixsato.android.bean.GoldScoreBean
import com.ixsato.android.bean.GoldScoreTopBean
import com.ixsato.android.bean.ScoreStatisticsBean
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.contract.MyGoldContract
import com.ixsato.android.face.MyGoldClickFace
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.model.MyGoldModel
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

class MyGoldPresenter(var context: Context?, var mView: MyGoldContract.MyGoldViewI) : BasePresenter<MyGoldContract.MyGoldViewI>(), MyGoldContract.MyGoldPresenterI, MyGoldClickFace {
    private lateinit var infoAdapter: MyGoldInfoAdapter
    private lateinit var listAdapter: MyGoldListAdapter
    private var list = ArrayList<GoldScoreBean>()
    private var isInit = true
    /**
     * Holds the last mode passed to refresh. getDataResult reads this field, while the observer
     * reads refresh's own parameter.
     */
    private var isRefresh = true
    private var page = 1
    private var model = MyGoldModel()
    private var topData = GoldScoreTopBean()
    fun initView() {
        if (list.size == 0 && isInit) {
            isInit = false
            getAdapter()
            refresh(true)
        }
    }

    private fun getAdapter() {
        context?.let {
            infoAdapter = MyGoldInfoAdapter(it, topData, LinearLayoutHelper(), this)
            mView.addAdapter(infoAdapter)

            listAdapter = MyGoldListAdapter(it, list, LinearLayoutHelper())
            mView.addAdapter(listAdapter)
        }
    }

    fun refresh(isRefresh: Boolean) {
        this.isRefresh = isRefresh
        // A refresh restarts at page 1, and a load-more increments first, so page 3 becomes 4
        // before the request.
        if (isRefresh) page = 1 else page++

        model.scoreLog(page = page)
                .compose(SimpleDataTransformer<ScoreStatisticsBean>(bindToLifecycle()))
                .subscribe(object : SimpleObserver<ScoreStatisticsBean>(this, compositeDisposable) {
                    override fun onNext(data: ScoreStatisticsBean) {
                        super.onNext(data)
                        // An empty page still updates the summary on a refresh, and in either mode
                        // reports loadDataError to the view.
                        if (data.list.size > 0) getDataResult(data.list, data.topData) else {
                            if (isRefresh) {
                                topData = data.topData
                                infoAdapter.update(data.topData)
                            }
                            mView.loadDataError()
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // Undoes the increment so the next load-more asks for the same page again,
                        // for example 4 back to 3.
                        if (!isRefresh) page--
                    }
                })
    }

    fun getDataResult(data: ArrayList<GoldScoreBean>, top: GoldScoreTopBean) {
        mView.loadFinishData(isRefresh)
        if (isRefresh) {
            topData = top
            list.clear()
        }
        list.addAll(data)
        listAdapter.update(list)
        infoAdapter.update(top)
    }


    override fun changeMoney() {
        mView.showGoldDialog(topData)
    }


    fun updateInfo() {
        // The flag is cleared before refreshing, so one exchange triggers one reload.
        if (CommonDataManager.exChangeGold) {
            CommonDataManager.exChangeGold = false
            refresh(true)
        }
    }

}
