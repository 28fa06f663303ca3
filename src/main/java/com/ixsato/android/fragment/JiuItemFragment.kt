/*
 * Shows one category's goods in a two-column grid, loaded page by page from
 * ServerApi.getSpecialGoodsList using the "cid" argument. On the first onViewCreated the fragment
 * builds its adapters and starts a full refresh; later view recreations reuse the cached rootView
 * and only end the loading state. Pull-to-refresh resets to page 1 and load-more advances the
 * page, and both go through refresh. The response handler replaces or extends dataList, which is
 * the same list held by GoodItemAdapter, then tells the adapter how many items arrived.
 */
package com.ixsato.android.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.ixsato.android.R
import com.ixsato.android.adapter.GoodItemAdapter
import com.ixsato.android.adapter.JiuItemHeaderAdapter
import com.ixsato.android.http.CustomObserver
import com.ixsato.android.http.ServerApi
import com.ixsato.android.model.GoodsInfoModel
import com.ixsato.android.views.MyRecyclerView

import kotlinx.android.synthetic.main.recycle_layout.*

class JiuItemFragment : Fragment() {
    // Assigned in initView, which always runs before the first refresh, so the response callback
    // never reads it unset.
    private lateinit var adapter: GoodItemAdapter
    private var cid = 0
    private var rootView: View? = null
    // Starts at 1; a refresh resets it to 1 and each load-more increments it before the request is
    // sent.
    private var page = 1
    private var dataList = ArrayList<GoodsInfoModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null) {
            rootView = inflater!!.inflate(R.layout.recycle_layout, container, false)
        }
        return rootView
    }

    private var isInit = true
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cid = arguments!!.getInt("cid")
        // This is true only on the first call; afterwards the view and list are reused rather than
        // rebuilt.
        if (dataList.size == 0 && isInit) {
            isInit = false
            initView()
            refresh(true)
        } else {
            // A recreated view has no request in flight, so it only ends the list's loading state.
            this.view!!.findViewById<MyRecyclerView>(R.id.myRecyclerView).loadFinish(true)
        }
        // This runs on every onViewCreated, so the listeners are registered again for each view
        // creation.
        setEvent()
    }


    private fun initView() {
        myRecyclerView.addBackTopButton()

        val adapter = JiuItemHeaderAdapter(SingleLayoutHelper(), activity!!)
        // The header is shown only on the first category (cid 1) and only when ad data with a
        // non-empty nineAd is present.
        if (cid == 1 && ServerApi.ad != null && ServerApi.ad!!.nineAd.size > 0) {
            myRecyclerView.addAdapter(adapter)
        }
        val gridLayoutHelper = GridLayoutHelper(2)
        gridLayoutHelper.setAutoExpand(false)
        gridLayoutHelper.setGap(8)
        gridLayoutHelper.setBgColor(resources.getColor(R.color.split))

        this.adapter = GoodItemAdapter(dataList, context!!, gridLayoutHelper)

        myRecyclerView.addAdapter(this.adapter)
    }

    private fun setEvent() {
        myRecyclerView.setOnRefreshListener {
            refresh(true)
        }
        myRecyclerView.setOnLoadMoreListener {
            refresh(false)
        }
    }

    private fun refresh(isRefresh: Boolean) {
        if (isRefresh) {
            page = 1
            if (myRecyclerView != null) {
                myRecyclerView.resetLoadMore(true)
            }
        } else {
            page++
        }
        // The callback captures isRefresh, so each response knows whether to replace the list or
        // append to it.
        ServerApi.get().getSpecialGoodsList(cid, page, object : CustomObserver<ArrayList<GoodsInfoModel>>(context) {
            override fun onNext(data: ArrayList<GoodsInfoModel>) {
                super.onNext(data)
                if (myRecyclerView != null) {
                    myRecyclerView.loadFinish(isRefresh)
                }
                // A refresh replaces the list and load-more appends to it. update receives the
                // whole list and the size of this batch; for example, 20 new items after 20
                // existing ones gives 40 and 20.
                if (isRefresh) {
                    dataList.clear()
                }
                dataList.addAll(data)
                adapter.update(dataList, data.size)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // The synthetic view is null once the fragment has no view, so a late response
                // stops here without touching the list.
                if (myRecyclerView == null) {
                    return
                }
                myRecyclerView.loadFinish(isRefresh)

                if (!isRefresh) {
                    myRecyclerView.resetLoadMore(false)
                }
            }
        })
    }

}
