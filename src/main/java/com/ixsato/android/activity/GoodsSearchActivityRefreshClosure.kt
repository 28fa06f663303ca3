/*
 * Handles the response to one goods-search request for GoodsSearchActivity, writing into the
 * activity's shared goodsData list and adapter and setting the list view's load state. onNext
 * appends a page of goods, and on a refresh it first resets the adapter and the list. onError ends
 * the loading indicator. If a refresh fails with nothing loaded, it calls loadCai; if a load-more
 * fails with goods already shown, it calls setUnLoadMore(true).
 */
package com.ixsato.android.activity

import android.content.Context
import com.ixsato.android.R
import com.ixsato.android.http.CustomObserver
import com.ixsato.android.model.GoodsSearchModel
import com.ixsato.android.views.MyRecyclerView

/**
 * Receives a page of search results; on refresh the list is reset before the new goods are appended.
 */
class GoodsSearchActivityRefreshClosure(
    private val activity: GoodsSearchActivity,
    private val isRefresh: Boolean,
    context: Context
) : CustomObserver<GoodsSearchModel>(context) {

    override fun onNext(data: GoodsSearchModel) {
        super.onNext(data)
        // super.onNext still runs first, but nothing else happens once activity.isRun is false.
        if (!activity.isRun) return
        if (activity.findViewById<MyRecyclerView>(R.id.recyclerView) != null) {
            activity.findViewById<MyRecyclerView>(R.id.recyclerView).loadFinish(isRefresh)
        }
        if (isRefresh) {
            activity.findViewById<MyRecyclerView>(R.id.recyclerView).clearAdapter()
            activity.findViewById<MyRecyclerView>(R.id.recyclerView).addAdapter(activity.adapter)
            activity.goodsData.clear()
            activity.scrollToHeader()
        }
        activity.hasData = true
        activity.goodsData.addAll(data.goods)
        // update gets the whole list and the count of new goods, so with 20 already held and a
        // page of 10 it receives 30 items and 10.
        activity.adapter.update(activity.goodsData, data.goods.size)
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        activity.findViewById<MyRecyclerView>(R.id.recyclerView).loadFinish(isRefresh)
        // Only a failed refresh with no goods held turns off refresh and load-more and calls
        // loadCai.
        if (activity.goodsData.size == 0 && isRefresh) {
            activity.findViewById<MyRecyclerView>(R.id.recyclerView).setUnRefresh()
            activity.findViewById<MyRecyclerView>(R.id.recyclerView).setUnLoadMore(false)
            activity.loadCai()
        }
        if (activity.goodsData.size != 0 && !isRefresh) {
            activity.findViewById<MyRecyclerView>(R.id.recyclerView).setUnLoadMore(true)
        }
    }
}
