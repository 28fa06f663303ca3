/*
 * Loads growth data into a vertical list. Construction builds a LinearLayoutManager and a
 * MemberCenterAdapter over a shared list, hands both to the view, then requests the growth list.
 * Each result goes through setData, which gives the whole bean to the view and refills the shared
 * list for the adapter. ppteam requests an upgrade. On success it stores the returned user info in
 * CommonDataManager and forwards it to the view.
 */
package com.ixsato.android.presenter

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import com.ixsato.android.R
import com.ixsato.android.adapter.MemberCenterAdapter
import com.ixsato.android.bean.AdItemBean
import com.ixsato.android.bean.GrowthBean
import com.ixsato.android.bean.UserInfoBean
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.contract.MemberCenterContract
import com.ixsato.android.dialog.SingleDialog
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.model.MineModel
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

/**
 * 成长
 */
class MemberCenterPresenter (context:Context, mView: MemberCenterContract.MemberCenterViewI): BasePresenter<MemberCenterContract.MemberCenterViewI>(), MemberCenterContract.MemberCenterPresenterI {

    var   mView:MemberCenterContract.MemberCenterViewI = mView
    var   context:Context = context
    /**
     * This same list instance is given to the adapter and refilled by setData.
     */
    private var list = ArrayList<AdItemBean>()
    private val manager: LinearLayoutManager
    /**
     * Read once from the know string resource and passed to each SingleDialog that showDialog
     * builds.
     */
    private val ok: String
    private val adpater: MemberCenterAdapter
    init {
        manager = LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false)
        ok = this.context.resources.getString(R.string.know)
        adpater = MemberCenterAdapter(this.context,list)
        this.mView.initManager(manager,adpater)
        // Called last, after the view has its manager and adapter, so results have somewhere to
        // appear.
        getGrowupList()
    }
    @SuppressLint("CheckResult")
    fun getGrowupList(){
        MineModel().growupList().compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<GrowthBean>(this, compositeDisposable) {
                    override fun onNext(data: GrowthBean) {
                        super.onNext(data)
                       setData(data)

                    }

                    // super.onError runs first, then the view is told that the load failed.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        mView.loadDataError()
                    }
                })
    }
    //商品列表效果刷新
    fun   setData(data: GrowthBean){


        mView.setData(data)
        // Cleared on every result before refilling, so entries from an earlier load are not kept.
        // A response with 5 items leaves exactly 5.
        list.clear()
        mView.loadFinishData(true)
        if (data.list.size > 0) {
            val list = data.list
            this.list.addAll(list)
            adpater.update(this.list)
        }
    }
    @SuppressLint("CheckResult")
    fun ppteam(){
        MineModel().upteam().compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<UserInfoBean>(this, compositeDisposable) {
                    override fun onNext(data: UserInfoBean) {
                        super.onNext(data)
                        // The success text is shown through showError. The user info is stored
                        // globally before the view gets it.
                        mView.showError("升级成功")
                        CommonDataManager.setUserInfo(data)
                        mView.ppteam(data)
                    }
                })
    }
    /**
     * Shows a SingleDialog with the given title and description plus the preloaded ok string.
     */
    fun showDialog(title: String,desc: String){
        if (context == null) return
        SingleDialog(context!!, title, desc, ok).show()
    }
}
