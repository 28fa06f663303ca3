/*
 * Builds a home tab by stacking several adapters into one myRecyclerView: ad sections, a
 * navigation grid, split views, and a paged goods list last. initView adds the sections once, and
 * refresh(true) then loads page 1 through ServerApi.get().getGoodsList. Pull-to-refresh and
 * load-more both call refresh again. Goods collect in dataList and go to the list adapter through
 * updata. The inflated root view is kept, so sections and loaded goods survive when the view is
 * recreated.
 */
package com.ixsato.android.fragment

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.ixsato.android.R
import com.ixsato.android.adapter.BannerAdapter
import com.ixsato.android.adapter.DrawableTopGridAdapter
import com.ixsato.android.adapter.GoodItemHorizontalAdapter
import com.ixsato.android.adapter.IndexItemAdAdapter
import com.ixsato.android.adapter.NoClickViewAdapter
import com.ixsato.android.http.CustomObserver
import com.ixsato.android.http.ServerApi
import com.ixsato.android.model.GoodsInfoModel
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.DisplayUtils
import com.ixsato.android.utils.ImageViewBindings
import kotlinx.android.synthetic.main.index_first_item_fragment_layout.*

@Suppress("UNCHECKED_CAST")
class IndexFirstItemFragment : Fragment() {
    // Assigned only in initView, so initView must run before any refresh response arrives;
    // onViewCreated keeps that order.
    private lateinit var adapter: GoodItemHorizontalAdapter
    private var cid: Int = 0
    private var rootView: View? = null
    // Page number sent to getGoodsList: refresh(true) resets it to 1 and refresh(false) advances
    // it, e.g. from 1 to 2 on the first load-more.
    private var page: Int = 1
    private var dataList: ArrayList<GoodsInfoModel> = arrayListOf()

    // 判断fragment是否初始化过recycleview
    private var isInit: Boolean = true


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate only once; later calls return the same view, which still holds the adapters
        // already added to myRecyclerView.
        if (rootView == null) {
            rootView = inflater!!.inflate(R.layout.index_first_item_fragment_layout, container, false)
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set up the sections only on the first creation, while there is no data; the reused view
        // already has them, and adding them again would duplicate sections.
        if (dataList.size == 0 && isInit) {
            initView()
            refresh(true)
            isInit = false
        } else {
            // 关闭刷新progressbar
            myRecyclerView.loadFinish(true)
        }
        setEvent()

        // Only the first shakeAd entry is shown, in a floating image that the close button hides.
        ServerApi.ad?.shakeAd?.apply {
            if (size > 0) {
                llRedPacket.visibility = View.VISIBLE
                val advertModel = this[0]

                ImageViewBindings.setImage(ivRedPacket, advertModel.img, null, ImageViewBindings.GIF)
                ivRedPacket.setOnClickListener {
                    AppRoute.adJump(activity as Activity, advertModel)
                }

                ivRedPacketClose.setOnClickListener {
                    llRedPacket.visibility = View.GONE
                }
            }
        }
    }

    private fun setEvent() {

        myRecyclerView.setOnRefreshListener { refresh(true) }
        myRecyclerView.setOnLoadMoreListener { refresh(false) }

    }


    private fun refresh(isRefresh: Boolean) {
        if (isRefresh) {
            page = 1
        } else {
            page++
        }
        ServerApi.get().getGoodsList(cid, "", page, object : CustomObserver<ArrayList<GoodsInfoModel>>(context) {
            override fun onNext(data: ArrayList<GoodsInfoModel>) {
                super.onNext(data)
                // The ?. skips the list update when the response arrives after the view has gone.
                myRecyclerView?.loadFinish(isRefresh)
                if (isRefresh) {
                    // A refresh replaces the list; load-more appends the new page after the
                    // existing items.
                    dataList.clear()
                }
                dataList.addAll(data)
                adapter.updata(dataList)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                myRecyclerView ?: return
                myRecyclerView.loadFinish(isRefresh)
                // A failed load-more marks the list as unable to load more, while a failed refresh
                // only ends the loading state.
                if (!isRefresh) {
                    myRecyclerView.setUnLoadMore(true)
                }
            }
        })
    }

    // Sections are added in display order. Each ad section is added only when ServerApi.ad exists
    // and its list is non-empty, while both split views and the goods list are always added.
    private fun initView() {

        myRecyclerView.addBackTopButton()

        // 首页 顶部轮播图
        if (null != ServerApi.ad && ServerApi.ad!!.projectorAd.size > 0) {
            val bannerAdapter = BannerAdapter(SingleLayoutHelper(), ServerApi.ad!!.projectorAd ?: arrayListOf()
                    , DisplayUtils.dp2px(context, 115.8f), activity as Activity)
            myRecyclerView.addAdapter(bannerAdapter)
        }
        // 首页 导航按钮 网格布局
        val layoutHelper = GridLayoutHelper(5)
        layoutHelper.isAutoExpand = false
        // Padding and gaps are given in dp and converted to pixels for the current screen.
        layoutHelper.paddingTop = DisplayUtils.dp2px(context, 10f)
        layoutHelper.paddingBottom = DisplayUtils.dp2px(context, 10f)
        layoutHelper.vGap = DisplayUtils.dp2px(context, 5f)
        layoutHelper.bgColor = Color.parseColor("#ffffff")
        if (null != ServerApi.ad && ServerApi.ad!!.indexNav.size > 0) {
            val navAdapter = DrawableTopGridAdapter(ServerApi.ad!!.indexNav
                    , DisplayUtils.dp2px(context, 50f)
                    , layoutHelper, activity as Activity)
            myRecyclerView.addAdapter(navAdapter)

        }
        myRecyclerView.addAdapter(NoClickViewAdapter(R.layout.index_split_line, context))
        // 首页 上方广告banner
        if (null != ServerApi.ad && ServerApi.ad!!.indexAdTop.size > 0) {
            val topAdAdapter = BannerAdapter(SingleLayoutHelper(), ServerApi.ad!!.indexAdTop
                    , DisplayUtils.dp2px(context, 110f)
                    , (activity as Activity))
            myRecyclerView.addAdapter(topAdAdapter)

        }
        // 首页 三部曲
        if (null != ServerApi.ad && ServerApi.ad!!.indexAd.size > 0) {
            val itemAdAdapter = IndexItemAdAdapter(SingleLayoutHelper(), activity as Activity)
            myRecyclerView.addAdapter(itemAdAdapter)

        }
        myRecyclerView.addAdapter(NoClickViewAdapter(R.layout.index_split_adapter, context))
        // Added last, so goods appear below every other section. It is built over dataList, which
        // stays empty until the first response.
        adapter = GoodItemHorizontalAdapter(dataList,
                (activity as Context)
                , LinearLayoutHelper(), false)
        myRecyclerView.addAdapter(adapter)
    }

}
