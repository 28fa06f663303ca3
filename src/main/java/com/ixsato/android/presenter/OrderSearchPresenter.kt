/*
 * Drives a paged order list. initView builds the adapter once over this presenter's own list.
 * refresh asks OrderModel for a page and merges the result into that same list. A refresh resets
 * to page 1 and replaces the list, while a load-more moves to the next page, appends to the list,
 * and rolls the page back if the request fails. A page with no items is reported to the view as a
 * load error and is never merged.
 */
package com.ixsato.android.presenter

import android.content.Context

import com.ixsato.android.adapter.OrderItemAdapter
import com.ixsato.android.bean.OrderBean
import com.ixsato.android.contract.OrderItemContract
import com.ixsato.android.contract.OrderSearchContract
import com.ixsato.android.face.CopyFace
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.model.OrderModel
import com.ixsato.android.utils.TimeUtils
import com.obrivia.mvp.framelibrary.bean.PageBean
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

class OrderSearchPresenter(private val mView: OrderSearchContract.OrderSearchViewI,
                           private val context: Context?,
                           private val face: CopyFace) : BasePresenter<OrderItemContract.OrderItemViewI>(), OrderItemContract.OrderItemPresenterI {

    private val model: OrderModel = OrderModel()
    private var page: Int = 1
    /**
     * The adapter is built over this same list, so getOrderDataResult changes it in place and then
     * calls adapter.update.
     */
    private var list = ArrayList<OrderBean>()
    private lateinit var adapter: OrderItemAdapter
    /**
     * Makes sure initData runs only on the first call, even if the list is still empty. Every
     * later call just tells the view to finish loading.
     */
    private var isInit = true

    fun initView() {
        if (list.size == 0 && isInit) {   //没有数据
            isInit = false
            initData()
        } else {
            mView.finishLoad(true)
        }
    }

    private fun initData() {
        if (context != null) {
            adapter = OrderItemAdapter(context, list)
            mView.addAdapter(adapter)
        }
    }

    /**
     * Stores the mode of the latest refresh call so that the asynchronous onNext and onError
     * callbacks can read it.
     */
    private var isRefresh = true

    fun refresh(isRefresh: Boolean = true, siteType: Int = -1,
                status: Int = -2, keyword: String = "",
                time: Int = TimeUtils.changeTimeStamp(TimeUtils.getDateYM(), "yyyy年MM月").toInt()) {
        this.isRefresh = isRefresh
        // For example, on page 2 a load-more asks for page 3, and a refresh asks for page 1
        // whatever the current page is.
        if (isRefresh) page = 1
        else page++

        model.getListData(siteType, -1, status, keyword, p = page)
                .compose(SimpleDataTransformer<PageBean<OrderBean>>(bindToLifecycle()))
                .subscribe(object : SimpleObserver<PageBean<OrderBean>>(this, compositeDisposable) {
                    override fun onNext(data: PageBean<OrderBean>) {
                        super.onNext(data)
                        if (data.list.size > 0)
                            getOrderDataResult(data.list)
                        else
                            mView.loadDataError()
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // Undoes the increment so the next load-more asks for the same page again.
                        // For example, page 3 fails, page drops back to 2, and the next load-more
                        // asks for 3 again.
                        if (!isRefresh) page--
                    }
                })
    }

    private fun getOrderDataResult(data: ArrayList<OrderBean>) {
        mView.loadFinishData(isRefresh)
        if (isRefresh) list.clear()
        list.addAll(data)
        // Relies on initView having run with a non-null context, because the adapter is lateinit
        // and is assigned only in initData.
        adapter.update(list)
    }

    override fun loadErrorData() {
        super.loadErrorData()
        mView.loadDataError()
    }

}
