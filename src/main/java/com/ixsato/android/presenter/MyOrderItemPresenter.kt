/*
 * Loads the orders for one status page by page through OrderModel.getOrderList and feeds them to a
 * MyOrderItemAdapter, whose item clicks open the order detail. dataList mirrors the adapter's
 * items so deleteOrder can find an order's position. page keeps the last requested page between
 * requestData calls.
 */
package com.ixsato.android.presenter

import android.content.Context

import com.ixsato.android.adapter.MyOrderItemAdapter
import com.ixsato.android.bean.OrderBean
import com.ixsato.android.contract.MyOrderContract
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.model.OrderModel
import com.obrivia.mvp.framelibrary.bean.PageBean
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

class MyOrderItemPresenter(private val mView: MyOrderContract.IMyOrderItemView, private val context: Context?, private val status: String) : BasePresenter<MyOrderContract.IMyOrderItemView>() {

    private var page = 1
    private val model = OrderModel()
    private val dataList = arrayListOf<OrderBean>()
    private var adapter: MyOrderItemAdapter? = null
    /**
     * adapter stays null when context is null. The later adapter calls are then skipped, while
     * dataList is still filled.
     */
    fun init() {
        context?.let {
            adapter = MyOrderItemAdapter(it) { bean ->
                mView.goDetail(bean)
            }
            mView.addAdapter(adapter!!)
        }
    }

    //获取数据
    fun requestData(isRefresh: Boolean) {
        if (isRefresh) page = 1 else page++
        model.getOrderList(status, page)
                .compose(SimpleDataTransformer<PageBean<OrderBean>>(bindToLifecycle()))
                .subscribe(object : SimpleObserver<PageBean<OrderBean>>(this, compositeDisposable) {
                    override fun onNext(data: PageBean<OrderBean>) {
                        super.onNext(data)
                        // A refresh replaces the adapter's data and clears dataList, and a
                        // load-more appends to both, so they end up holding the same items.
                        if (isRefresh) {
                            dataList.clear()
                            adapter?.setDatas(data.list)
                        } else {
                            adapter?.addDatas(data.list)
                        }
                        dataList.addAll(data.list)
                        mView.loadFinishData(isRefresh)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // Steps back so a failed load-more retries the same page.
                        if (!isRefresh) page--
                        mView.loadDataError()
                    }
                })
    }

    fun deleteOrder(orderBean: OrderBean) {
        adapter?.let {
            // The index is read from dataList before the bean is removed from it, so it matches
            // the adapter's position.
            it.removeData(dataList.indexOf(orderBean))
            // keep dataList in step with the adapter's items
            dataList.remove(orderBean)
        }
    }
}
