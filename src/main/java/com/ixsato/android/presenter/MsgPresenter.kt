/*
 * Drives a message list screen. On construction it builds a vertical layout manager and a
 * MsgAdapter over the shared list and hands both to the view. refresh fetches items through
 * MsgModel.pushTab and replaces that list's contents in place. The adapter holds the same list
 * object and this presenter, so the list is cleared and refilled rather than reassigned. The other
 * calls forward to the view, check the system notification setting, or mark a message type as
 * read.
 */
package com.ixsato.android.presenter

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.ixsato.android.adapter.MsgAdapter
import com.ixsato.android.bean.MessageBean
import com.ixsato.android.contract.MsgContract
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.model.MsgModel
import com.ixsato.android.utils.AppUtils
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

class MsgPresenter(private var mView: MsgContract.MsgViewI, private var context: Context) : BasePresenter<MsgContract.MsgViewI>(), MsgContract.MsgPresenterI {
    private var model = MsgModel()
    private var list = ArrayList<MessageBean>()
    private var isInit = true
    private lateinit var manager: LinearLayoutManager
    private lateinit var adapter: MsgAdapter

    /**
     * At construction the list is empty and isInit is true, so initView runs here once. That sets
     * manager and adapter before refresh or getMsgData can use them.
     */
    init {
        if (list.size == 0 && isInit) {
            isInit = false
            initView()
        }
    }

    fun initView() {
        manager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        adapter = MsgAdapter(list, context, this)
        mView.addAdapter(manager, adapter)
    }

    //加载消息列表数据
    fun refresh() {
        model.pushTab()
                .compose(SimpleDataTransformer<ArrayList<MessageBean>>(bindToLifecycle()))
                .subscribe(object : SimpleObserver<ArrayList<MessageBean>>(this, compositeDisposable) {
                    override fun onNext(data: ArrayList<MessageBean>) {
                        super.onNext(data)
                        getMsgData(data)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        mView.loadDataError()
                    }
                })
    }

    /**
     * Tells the view loading finished, then copies data into the adapter's list in place. An empty
     * response leaves the list empty.
     */
    private fun getMsgData(data: ArrayList<MessageBean>) {
        mView.loadFinishData(true)
        list.clear()
        list.addAll(data)
        adapter.update(list)
    }

    override fun loadErrorData() {
        super.loadErrorData()
        mView.loadDataError()
    }

    fun jumpSetting() {
        AppUtils.jumpSetting(context)
    }

    /**
     * The notice is hidden (GONE) when the app may post notifications and shown (VISIBLE)
     * otherwise.
     */
    fun isOpenNotify() {
        if (AppUtils.isOpenNotification(context)) {
            mView.isOpenNotify(View.GONE)
        } else {
            mView.isOpenNotify(View.VISIBLE)
        }
    }

    /**
     * The returned strings go only to the base observer, and no state in this presenter changes.
     */
    override fun setRead(type: String) {
        model.read(type)
                .compose(SimpleDataTransformer<ArrayList<String>>(bindToLifecycle()))
                .subscribe(object : SimpleObserver<ArrayList<String>>(this, compositeDisposable) {
                    override fun onNext(data: ArrayList<String>) {
                        super.onNext(data)
                    }
                })
    }


    override fun jumpSystemNotify(type: String, title: String) {
        mView.jumpSystemNotify(type, title)
    }
}
