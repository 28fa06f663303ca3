/*
 * Shows special advertisement topics in a list. The adapter is created once and handed to the view
 * at construction. getDataResult later fills it from CommonDataManager's cached ad data and tells
 * the view loading finished.
 */
package com.ixsato.android.presenter

import android.content.Context
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.ixsato.android.adapter.PreferTopicsAdapter
import com.ixsato.android.bean.AdItemBean
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.contract.PreferTopicsContract
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

class PreferTopicsPresenter(private var context: Context, private var mView: PreferTopicsContract.PreferTopicsViewI) : BasePresenter<PreferTopicsContract.PreferTopicsViewI>(), PreferTopicsContract.PreferTopicsPresenterI {
    private var list = ArrayList<AdItemBean>()
    private lateinit var adapter: PreferTopicsAdapter
    /**
     * Guards initView so that repeated calls cannot create and add a second adapter.
     */
    private var isInit = true

    init {
        initView()
    }

    fun initView() {
        if (list.size == 0 && isInit) {
            isInit = false
            adapter = PreferTopicsAdapter(context, list, LinearLayoutHelper())
            mView.addAdapter(adapter)
        }
    }

    fun getDataResult() {
        // Throws a null-pointer exception if the ad data has not been cached yet. The field is
        // replaced rather than filled, so the adapter only sees the new items through update.
        list = CommonDataManager.adBean!!.specialAd
        mView.loadFinishData(true)
        adapter.update(list)
    }

}
