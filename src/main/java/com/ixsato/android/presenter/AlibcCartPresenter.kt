/*
 * Lists couponable products from the user's Taobao cart. getCartData either reuses the cart cached
 * in CommonDataManager or opens the cart page via AlibcUtils. That page's data comes back as a
 * local broadcast, which requestCartData sends to the model, then caches and shows. showData
 * builds the grid adapter on first use and updates it afterwards, then reports coupon count and
 * saving to the view. destroy must run to unregister the receiver.
 */
package com.ixsato.android.presenter

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.support.v4.content.LocalBroadcastManager
import android.webkit.WebChromeClient
import android.webkit.WebViewClient

import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.ixsato.android.adapter.GoodItemAdapter
import com.ixsato.android.bean.GoodsInfoBean
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.contract.AlibcCartContract
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.model.AlibcModel
import com.ixsato.android.utils.AlibcUtils
import com.obrivia.mvp.framelibrary.bean.PageBean
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

/**
 * 淘宝购物车：购物车页（JsAppApi.alibcCartData）报来的商品交给 goods/cart，列出可领券的商品
 */
class AlibcCartPresenter(private val mView: AlibcCartContract.IAlibcCartView, private val activity: Activity) :
    BasePresenter<AlibcCartContract.IAlibcCartView>(), AlibcCartContract.IAlibcCartPresenter {
    private val model = AlibcModel()
    private var adapter: GoodItemAdapter? = null

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            // A broadcast without the extra sends an empty string.
            requestCartData(intent.getStringExtra("cartData") ?: "")
        }
    }

    init {
        // Registered in the constructor, so broadcasts are received from creation until destroy.
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, IntentFilter("com.ixsato.ypkb.alibcCart"))
    }

    fun getCartData(isRefresh: Boolean) {
        val data = CommonDataManager.alibcCartData
        // A refresh, or having no cached data yet, opens the cart page again instead of reusing
        // the old result.
        if (!isRefresh && data != null) {
            showData(data)
        } else {
            AlibcUtils.showCart(activity, WebViewClient(), WebChromeClient())
        }
    }

    private fun requestCartData(cartData: String) {
        model.requestCartData(cartData)
            .compose(SimpleDataTransformer(bindToLifecycle()))
            .subscribe(object : SimpleObserver<PageBean<GoodsInfoBean>>(this, compositeDisposable) {
                override fun onNext(data: PageBean<GoodsInfoBean>) {
                    super.onNext(data)
                    // Cached before display, so a later non-refresh getCartData shows it without
                    // reopening the page.
                    CommonDataManager.alibcCartData = data
                    showData(data)
                }
            })
    }

    private fun showData(data: PageBean<GoodsInfoBean>) {
        if (adapter == null) {
            // Two-column grid; the adapter is handed to the view only once, and later results go
            // through update.
            adapter = GoodItemAdapter(data.list, activity, GridLayoutHelper(2))
            mView.setAdapter(adapter!!)
        } else {
            adapter!!.update(data.list)
        }
        mView.requestDataSuccess(data.coupon_num, data.province_money)
    }

    override fun destroy() {
        super.destroy()
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver)
    }
}
