/*
 * Shows a pull-to-refresh, load-more list of ranked goods for the category id given in the
 * fragment arguments. The first view creation builds the adapter over dataList and requests page
 * 1; the list's refresh and load-more listeners then call refresh, which fetches a page from
 * ServerApi and hands the whole accumulated dataList to the adapter. The root view and dataList
 * outlive view re-creation, so a second creation only ends the loading state instead of fetching.
 */
package com.ixsato.android.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.ixsato.android.R
import com.ixsato.android.adapter.GoodItemHorizontalAdapter
import com.ixsato.android.http.CustomObserver
import com.ixsato.android.http.ServerApi
import com.ixsato.android.model.GoodsInfoModel
import com.ixsato.android.views.MyRecyclerView

@SuppressLint("ValidFragment")
class RankingFragment() : Fragment() {
    private fun requireView(): View = view!! // support 28's Fragment has no requireView()
    /**
     * Last page requested; refresh resets it to 1 and load-more increments it before the request,
     * so pages go 1, 2, 3 and back to 1 on a pull.
     */
    private var page: Int = 1
    var dataList: ArrayList<GoodsInfoModel> = ArrayList()
    /**
     * Cleared after the first view creation, so later creations never reload even if dataList is
     * still empty; only a pull-to-refresh fetches again.
     */
    private var isInit: Boolean = true
    private var rootView: View? = null
    private var cid: Int = 0
    lateinit var adapter: GoodItemHorizontalAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null) {
            rootView = inflater!!.inflate(R.layout.recycle_layout, container, false)
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Requires arguments to be set; a missing cid key yields 0.
        cid = arguments!!.getInt("cid")

        if (dataList.size == 0 && isInit) {
            isInit = false
            initView()
            refresh(true)
        } else {
            requireView().findViewById<MyRecyclerView>(R.id.myRecyclerView).loadFinish(true)
        }

        setEvent()
    }

    private fun setEvent() {
        requireView().findViewById<MyRecyclerView>(R.id.myRecyclerView).setOnRefreshListener({
            refresh(true)
        })

        requireView().findViewById<MyRecyclerView>(R.id.myRecyclerView).setOnLoadMoreListener({
            refresh(false)
        })
    }

    private fun refresh(isRefresh: Boolean) {
        if (isRefresh) page = 1
        else page++
        ServerApi.get().getRanking(cid, page, object : CustomObserver<ArrayList<GoodsInfoModel>>(context) {
            override fun onNext(data: ArrayList<GoodsInfoModel>) {
                super.onNext(data)
                this@RankingFragment.view?.findViewById<MyRecyclerView>(R.id.myRecyclerView)?.loadFinish(isRefresh)
                // Old items stay until the response arrives; then a refresh replaces them and a
                // load-more appends.
                if (isRefresh) dataList.clear()
                dataList.addAll(data)
                if (activity != null && context != null)
                    adapter.updata(dataList)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                val recyclerView = this@RankingFragment.view?.findViewById<MyRecyclerView>(R.id.myRecyclerView) ?: return
                recyclerView.loadFinish(isRefresh)
                if (!isRefresh) {
                    // A failed load-more turns further load-more off on the list.
                    recyclerView.setUnLoadMore(true)
                }
            }
        })
    }

    private fun initView() {
        adapter = GoodItemHorizontalAdapter(dataList, context!!, LinearLayoutHelper(), true)
        requireView().findViewById<MyRecyclerView>(R.id.myRecyclerView).addAdapter(adapter)
    }
}
