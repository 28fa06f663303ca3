/*
 * Loads paged order lists for one tab and feeds them into an adapter the view displays. initView
 * runs the first load only once: it builds the adapter around the shared list and calls refresh
 * for page 1. Later calls only tell the view that loading has finished. refresh stores isRefresh
 * and the page number. When the response arrives, getOrderDataResult reads that flag to decide
 * whether to replace the list or append to it. The adapter field is assigned only when context is
 * non-null.
 */
package com.ixsato.android.presenter

import android.content.Context

import com.ixsato.android.adapter.OrderItemAdapter
import com.ixsato.android.bean.OrderBean
import com.ixsato.android.contract.OrderItemContract
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.model.OrderModel
import com.obrivia.mvp.framelibrary.bean.PageBean
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

class OrderItemPresenter(private val mView: OrderItemContract.OrderItemViewI, private val context: Context?) :
    BasePresenter<OrderItemContract.OrderItemViewI>(), OrderItemContract.OrderItemPresenterI {
    private var page = 1//默认第一页
    private var isRefresh = true
    private var isInit = true
    private lateinit var adapter: OrderItemAdapter
    private var list = ArrayList<OrderBean>()
    private val model = OrderModel()

    fun initView(status:Int,siteType:Int =  -1,orderType:Int = -1,startTime:Int,endTime:Int) {
        // The first-load path runs only while the list is still empty and isInit has not been
        // cleared, so returning to the tab does not reload it.
        if (list.size == 0 && isInit) {
            isInit = false
            initData()
            refresh(true,siteType,orderType,status, startTime = startTime, endTime = endTime)
        } else {
            mView.finishLoad(true)
        }
    }

    /**初始化adapter*/
    private fun initData() {
        context?.apply {
            adapter = OrderItemAdapter(context!!, list)
            mView.addAdapter(adapter)
        }
    }

    fun refresh(isRefresh: Boolean, siteType: Int, orderType: Int = -1,status: Int, keyword:String = "", startTime:Int = 0, endTime:Int = 0) {
        this.isRefresh = isRefresh
        // A refresh resets to page 1 and each load-more moves one page on; starting from 1, two
        // calls with false request pages 2 and then 3.
        page = if (isRefresh) 1 else page + 1
            model.getListData(siteType,orderType,status,keyword,startTime,endTime,page).compose(
                SimpleDataTransformer(
                    bindToLifecycle()
                )
            ).subscribe(object : SimpleObserver<PageBean<OrderBean>>(this, compositeDisposable) {
                override fun onNext(data: PageBean<OrderBean>) {
                    super.onNext(data)
                    // An empty page goes to the error view instead of being appended, and that
                    // includes an empty later page during load-more.
                    if (data.list.size > 0) getOrderDataResult(data.list)
                    else mView.loadDataError()//无数据时显示错误界面
                }
            })
    }

    private fun getOrderDataResult(data: ArrayList<OrderBean>) {
        mView.loadFinishData(isRefresh)
        // Clearing only on refresh keeps earlier pages when loading more, and the adapter is
        // handed the same list instance it was built with.
        if (isRefresh) list.clear()
        list.addAll(data)
        adapter.update(list)
    }

    override fun loadErrorData() {
        super.loadErrorData()
        mView.loadDataError()
    }
}
