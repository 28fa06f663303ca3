/*
 * Loads a paged list of settlement entries through MineModel.earning and feeds two adapters
 * registered with the view at construction: one for a tip message and one backed by this
 * presenter's list. refresh(true) restarts at page 1 and replaces the list, while refresh(false)
 * requests the next page and appends to it. The isRefresh field is set before each request and
 * read by getDataResult when the response arrives.
 */
package com.ixsato.android.presenter

import android.content.Context
import com.ixsato.android.adapter.SettleDetailAdapter
import com.ixsato.android.adapter.SettleTopAdapter
import com.ixsato.android.bean.SettleBaseBean
import com.ixsato.android.bean.SettleDetailBean
import com.ixsato.android.contract.SettlementDeatailContract
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.model.MineModel
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.obrivia.mvp.framelibrary.http.observer.SimplePageObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter
import android.text.TextUtils

class SettlementDeatailPresenter (private var context: Context, internal var mView: SettlementDeatailContract.SettlementDetailViewI) : BasePresenter<SettlementDeatailContract.SettlementDetailViewI>(), SettlementDeatailContract.SettlementDetalPresenterI {

    private var page = 1
    private var isRefresh = true
    private var list = ArrayList<SettleDetailBean>()
    private var model: MineModel = MineModel()
    internal var topAdapter: SettleTopAdapter? = null
    private var adapter: SettleDetailAdapter? = null

    init {
        topAdapter = SettleTopAdapter(context)
        mView.addAdapter(topAdapter ?: throw NullPointerException())
        adapter = SettleDetailAdapter(context, list, LinearLayoutHelper())
        mView.addAdapter(adapter ?: throw NullPointerException())
    }

    /**
     * The page moves before the request: from page 3, loading more asks for page 4, and if that
     * fails onError steps back to 3 so the next attempt asks for 4 again.
     */
    fun refresh(isRefresh: Boolean) {
        this.isRefresh = isRefresh
        if (isRefresh) {
            page = 1
        } else {
            page++
        }

        model.earning(page).compose(SimpleDataTransformer(bindToLifecycle())).subscribe(object : SimplePageObserver<SettleBaseBean>(this) {

            override fun onNext(data: SettleBaseBean) {
                super.onNext(data)
                if (isRefresh) {
                    // Only on a refresh: a non-empty tipsMsg fills the top adapter, while an empty
                    // one removes that adapter from the view.
                    if (!TextUtils.isEmpty(data.tipsMsg)) { topAdapter?.setData(data.tipsMsg) } else { mView.removeAdapter(topAdapter ?: throw NullPointerException()) }
                }
                // An empty page leaves the list untouched and reports loadDataError instead.
                if (data.list.size > 0) { getDataResult(data.list) } else { mView.loadDataError() }
            }

            override fun onError(e: Throwable) {
                if (!isRefresh && page > 1) {
                    page--
                }
                super.onError(e)
            }
        })
    }

    override fun loadErrorData() {
        super.loadErrorData()
        mView.loadDataError()
    }

    /**
     * Tells the view loading finished, clears the list on a refresh, appends the new entries and
     * hands the whole list to the adapter; overlapping refresh and load-more calls share the one
     * isRefresh field.
     */
    internal fun getDataResult(data: ArrayList<SettleDetailBean>) {
        mView.loadFinishData(isRefresh)
        if (isRefresh)
            list.clear()
        list.addAll(data)
        adapter?.update(list)

    }

}
