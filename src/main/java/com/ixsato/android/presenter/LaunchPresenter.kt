/*
 * Loads start-up data for the launch screen. getAd fires an advertisement request and a tab
 * request side by side and stores each result in CommonDataManager. Only the advertisement outcome
 * reaches the view, through adResult; the tab list is only cached for later screens.
 */
package com.ixsato.android.presenter

import android.content.Context

import com.ixsato.android.bean.AdBean
import com.ixsato.android.bean.TabBean
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.contract.LaunchContract
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.model.LaunchModel
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

import java.util.ArrayList

class LaunchPresenter(private var mView: LaunchContract.LaunchViewI, private val context: Context) : BasePresenter<LaunchContract.LaunchViewI>(),
        LaunchContract.LaunchPresenterI{
    private val model=LaunchModel()

    fun getAd(){
        // Copies the current uid to lastUid before either request runs.
        CommonDataManager.lastUid=CommonDataManager.uid
        model.getAdData(context)
                .compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<AdBean>(this, compositeDisposable){
                    override fun onNext(data: AdBean) {
                        super.onNext(data)
                        // Stored before adResult(true), so the view can read adBean as soon as it
                        // is notified.
                        CommonDataManager.adBean=data
                        mView.adResult(true)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        mView.adResult(false)
                    }
                })

        // Runs in parallel with the advertisement request. With no onError override, a failed tab
        // load leaves searchTab unchanged and the view is not told.
        model.tabs().compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<ArrayList<TabBean>>(this, compositeDisposable){
                    override fun onNext(data: ArrayList<TabBean>) {
                        super.onNext(data)
                        CommonDataManager.searchTab=data
                    }
                })
    }
}
