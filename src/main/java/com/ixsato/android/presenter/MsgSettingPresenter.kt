/*
 * Backs a push-setting screen. On construction it creates a vertical layout and a
 * MsgSettingAdapter around a PushBean and gives both to the view. refresh loads the current
 * PushBean through MsgModel.open, and updateState sends one type's new state through setopen. Each
 * fetched PushBean replaces the field and is passed to the adapter through update, because the
 * adapter's copy is not changed in place.
 */
package com.ixsato.android.presenter

import android.content.Context
import android.support.v7.widget.LinearLayoutManager

import com.ixsato.android.adapter.MsgSettingAdapter
import com.ixsato.android.bean.PushBean
import com.ixsato.android.contract.MsgContract
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.model.MsgModel
import com.ixsato.android.utils.AppUtils
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

class MsgSettingPresenter(private var context: Context?, private var mView: MsgContract.MsgSettingViewI) : BasePresenter<MsgContract.MsgSettingViewI>(), MsgContract.MsgSettingPresenterI {
    private var model = MsgModel()
    private var pushBean = PushBean()
    private lateinit var manager: LinearLayoutManager
    private lateinit var adapter: MsgSettingAdapter

    init {
        initView()
    }

    fun initView() {
        // Manager and adapter are set only when context is non-null, and getSettingData relies on
        // adapter having been set.
        context?.let {
            manager = LinearLayoutManager(it, LinearLayoutManager.VERTICAL, false)
            adapter = MsgSettingAdapter(pushBean, it, this)
            mView.addAdapter(manager, adapter)
        }
    }

    fun refresh() {
        model.open().compose(SimpleDataTransformer<PushBean>(bindToLifecycle()))
                .subscribe(object : SimpleObserver<PushBean>(this, compositeDisposable) {
                    override fun onNext(data: PushBean) {
                        super.onNext(data)
                        getSettingData(data)
                    }
                })
    }

    private fun getSettingData(data: PushBean) {
        mView.loadFinishData(true)
        pushBean = data
        adapter.update(pushBean)
    }

    fun jumpSetting() {
        AppUtils.jumpSetting(context!!)
    }

    /**
     * Gives the view a ready-made label string, chosen by whether the app may post notifications.
     */
    fun isOpen() {
        if (AppUtils.isOpenNotification(context!!)) {
            mView.isopen("已开启")
        } else {
            mView.isopen("去开启")
        }
    }

    /**
     * Only the base observer sees the result, and the adapter's data is not reloaded after the
     * change.
     */
    override fun updateState(type: String, state: Int) {

        model.setopen(type, state).compose(SimpleDataTransformer<ArrayList<String>>(bindToLifecycle()))
                .subscribe(object : SimpleObserver<ArrayList<String>>(this, compositeDisposable) {
                    override fun onNext(data: ArrayList<String>) {
                        super.onNext(data)
                    }
                })
    }

}
