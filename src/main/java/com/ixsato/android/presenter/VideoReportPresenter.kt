/*
 * Drives a vertical list of report options: initView builds the layout manager and adapter, hands
 * both to the view, then loads the options from the model. The adapter reports taps back through
 * onItemClick, which keeps exactly one item chosen and stores that item's type. submitReport sends
 * that stored type with the given id and text. initView must run before data arrives, because
 * until then the adapter is null and the safe-call updates are skipped.
 */
package com.ixsato.android.presenter

import android.content.Context
import android.support.v7.widget.LinearLayoutManager

import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.ixsato.android.adapter.VideoReportAdapter
import com.ixsato.android.bean.GoodsInfoBean
import com.ixsato.android.contract.VideoReportContract
import com.ixsato.android.face.OnItemClickFace
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.model.VideoReportModel
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

class VideoReportPresenter(var context: Context, var mView: VideoReportContract.VideoReportViewI) : BasePresenter<VideoReportContract.VideoReportViewI>(), VideoReportContract.VideoReportPresenterI, OnItemClickFace {

    private var list: ArrayList<GoodsInfoBean> = ArrayList()

    private val model = VideoReportModel()

    private var adapter: VideoReportAdapter? = null
    private var manager: LinearLayoutManager? = null

    /**
     * Report type of the last tapped item; it stays 0 until onItemClick runs, and submitReport
     * sends whatever value it holds.
     */
    private var type: Int = 0

    fun initView() {

        manager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        // The adapter gets the same list reference and this presenter as its click listener, so
        // taps on rows call onItemClick.
        adapter = VideoReportAdapter(context, list, LinearLayoutHelper(), this)

        mView.addAdapter(manager!!, adapter!!)

        getDataResult()
    }

    fun getDataResult() {
        // bindToLifecycle ties the request to the presenter's lifecycle, and the observer
        // registers with compositeDisposable.
        model.getReportList().compose(SimpleDataTransformer<ArrayList<GoodsInfoBean>>(this.bindToLifecycle()))
                .subscribe(object : SimpleObserver<ArrayList<GoodsInfoBean>>(this, compositeDisposable) {
                    override fun onNext(data: ArrayList<GoodsInfoBean>) {
                        super.onNext(data)
                        // Called for every successful response, even an empty one; an empty result
                        // keeps the previous list unchanged.
                        mView.loadFinishData(true)

                        if (data.size > 0) {
                            // Replaces the list reference so that onItemClick indexes the same
                            // data the adapter now shows.
                            list = data
                            adapter?.update(list)
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        mView.loadDataError()
                    }
                })

    }

    override fun onItemClick(position: Int) {
        val size = list.size

        // With 3 items and position 1, items 0 and 2 are cleared, item 1 is chosen and type takes
        // its type; a position outside the range clears every item and leaves type unchanged.
        for (count in 0 until size) {
            when {
                count == position -> {list[count].isChoosed = true
                    type = list[count].type}
                else -> list[count].isChoosed = false
            }
        }

        adapter?.update(list)
    }

    /**
     * Both strings default to empty, and the type comes from the last onItemClick.
     */
    fun submitReport(iid: String = "", str: String = "") {
        model.report(iid, type, str).compose(SimpleDataTransformer<ArrayList<String>>(this.bindToLifecycle()))
                .subscribe(object : SimpleObserver<ArrayList<String>>(this, compositeDisposable) {
                    override fun onNext(data: ArrayList<String>) {
                        super.onNext(data)

                        mView.showError("提交成功")
                    }
                })
    }
}
