/*
 * Supplies a special-category tab screen. getTabData fetches the categories once, stores them in
 * catList and calls initPage on the view. The view builds its indicator and pager from
 * getCommNavigator and getPagerAdapter, and both read catList at the moment they are called.
 * Because catList is replaced by a new list when data arrives, adapters built earlier keep the old
 * empty list, so the view should build them after initPage.
 */
package com.ixsato.android.presenter

import android.content.Context
import android.support.v4.app.FragmentManager

import com.ixsato.android.adapter.SpecialPagerAdapter
import com.ixsato.android.adapter.SpecialTabAdapter
import com.ixsato.android.bean.CatBean
import com.ixsato.android.contract.SpecialContract
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.model.SpecialModel
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class SpecialPresenter(private val mView: SpecialContract.SpecialViewI) : BasePresenter<SpecialContract.SpecialViewI>(), SpecialContract.SpecialPresenterI {
    private var catList = ArrayList<CatBean>()
    private var model = SpecialModel()

    fun getCommNavigator(context: Context?): CommonNavigator {
        val adapter = SpecialTabAdapter(catList, mView)
        return CommonNavigator(context).apply {
            scrollPivotX = 0.65f
            this.adapter = adapter
        }
    }

    fun getPagerAdapter(fr: FragmentManager, type: String): SpecialPagerAdapter {
        return SpecialPagerAdapter(fr, catList, type)
    }

    fun getTabData(type: String) {
        // A request is sent only while catList is empty. An empty response leaves it empty, so the
        // next call requests again.
        if (catList.size == 0) {
            model.getActivityCat(type)
                    .compose(SimpleDataTransformer<ArrayList<CatBean>>(bindToLifecycle()))
                    .subscribe(object : SimpleObserver<ArrayList<CatBean>>(this@SpecialPresenter, compositeDisposable) {
                        override fun onNext(data: ArrayList<CatBean>) {//网络请求成功
                            super.onNext(data)
                            catList = data
                            // initPage receives false only for exactly one category. For example,
                            // 1 category gives false, while 0 or 3 categories give true.
                            mView.initPage(data.size != 1)
                        }
                    })
        }
    }
}
