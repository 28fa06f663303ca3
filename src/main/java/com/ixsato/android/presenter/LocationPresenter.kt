/*
 * Shows the phone location list. getAdapter builds the adapter lazily, and getData fills it once
 * from the phone location API and then tells the view that loading has finished. getAdapter has to
 * run before getData.
 */
package com.ixsato.android.presenter

import android.app.Activity

import com.ixsato.android.adapter.LocationAdapter
import com.ixsato.android.bean.PhoneLocationBean
import com.ixsato.android.http.HttpConfig
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.obrivia.mvp.framelibrary.contract.Contract
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

import java.util.ArrayList

class LocationPresenter(private val activity: Activity,private val mView: Contract.View) :
        BasePresenter<Contract.View>(), Contract.Presenter{

    private var adapter: LocationAdapter?=null

    fun getAdapter(): LocationAdapter {
        if(adapter==null) {
            // Selecting an entry closes the hosting activity.
            adapter = LocationAdapter(activity){
                activity.finish()
            }
        }
        return adapter!!
    }

    fun getData(){
        // With no adapter yet, adapter?.itemCount is null and the check fails, so nothing loads.
        // When items are already present, the request is skipped as well.
        if(adapter?.itemCount==0){
            HttpConfig.apiFace.getPhoneLocation()
                    .compose(SimpleDataTransformer(bindToLifecycle()))
                    .subscribe(object :SimpleObserver<ArrayList<PhoneLocationBean>>(this){
                        override fun onNext(data: ArrayList<PhoneLocationBean>) {
                            super.onNext(data)
                            adapter?.setDatas(data)
                            mView.loadFinishData(true)
                        }
                    })
        }
    }
}
