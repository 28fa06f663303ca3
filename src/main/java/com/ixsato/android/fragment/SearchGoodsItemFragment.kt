/*
 * Shows goods search results for the keyword, order, screen and shop passed in the fragment
 * arguments, with pull-to-refresh and paged load-more. refresh() sends the search request, and its
 * callbacks fill goodsData and push it into GoodItemAdapter. A failed refresh switches to
 * loadCai(), which shows a no-data header above a two-column grid from a second endpoint. The next
 * refresh rebuilds the normal adapter through changeAdapter(). changeLayout() toggles between a
 * list and a two-column grid, and setSpanLine() adds grid spacing once. isRun stops late network
 * callbacks from touching views after onDestroy.
 */
package com.ixsato.android.fragment

import android.graphics.Rect
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.alibaba.fastjson.JSON
import com.ixsato.android.R
import com.ixsato.android.adapter.GoodItemAdapter
import com.ixsato.android.adapter.NoClickViewAdapter
import com.ixsato.android.http.CustomObserver
import com.ixsato.android.http.ServerApi
import com.ixsato.android.model.GoodsInfoModel
import com.ixsato.android.model.GoodsSearchModel
import kotlinx.android.synthetic.main.load_recyclerview_layout.*
import java.util.HashMap

class SearchGoodsItemFragment : Fragment() {
    internal lateinit var adapter: GoodItemAdapter
    /**
     * Set to true after a successful search response.
     */
    internal var hasData = false
    internal var hasSpanLine = false
    /**
     * True once a refresh has failed and the fallback list is showing, so the next refresh
     * restores the normal layout first.
     */
    internal var isCai = false
    private var listLayoutMgr: GridLayoutManager? = null//gridLayoutManager 布局管理
    private var rootView: View? = null
    private var dataList = ArrayList<GoodsInfoModel>()
    var spanCount = 1 //1 表示列表形式 2表示网格形式

    /**
     * Guards the one-time adapter setup and first request, because onViewCreated runs again when
     * the cached rootView is reattached.
     */
    private var isInit = true
    private var page = 1
    private var keyword = ""
    private var screen = ""
    private var order = ""
    private var shop = ""
    /**
     * Accumulates every page of results and is what the adapter is updated with; dataList only
     * seeds the first adapter.
     */
    internal var goodsData = ArrayList<GoodsInfoModel>()
    /**
     * Cleared in onDestroy so pending callbacks return early.
     */
    internal var isRun = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is inflated once and reused, so list state survives the view being recreated.
        if (rootView == null) {
            rootView = layoutInflater.inflate(R.layout.load_recyclerview_layout, container, false)
        }
        return rootView

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (loadImage.drawable as AnimationDrawable).start()
        shop = arguments!!.getString("shop", "")
        if (isInit) {
            isInit = false
            adapter = GoodItemAdapter(dataList, context!!,GridLayoutHelper(2))
            recyclerView.layoutManager = LinearLayoutManager(context)
            adapter.changeLayout(R.layout.goods_item_horizontal)
            recyclerView.adapter = adapter
            refresh(true)
        }
        setEvent()
    }


    /**
     * Swaps list mode (spanCount 1) and grid mode (spanCount 2). The first fully visible item is
     * captured before the layout manager is replaced and scrolled back to afterwards, so the user
     * keeps their place.
     */
    fun changeLayout() {
        var col = 2
        if (recyclerView == null) {
            return
        }
        var pos = 0
        if (recyclerView.layoutManager != null) {
            val mLayoutManager = recyclerView.layoutManager
            // GridLayoutManager extends LinearLayoutManager, so this cast also covers grid mode.
            pos = (mLayoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
        }
        if (spanCount == 1) {
            adapter.changeLayout(R.layout.goods_item_holder)
            listLayoutMgr = GridLayoutManager(context, 2)
            recyclerView.layoutManager = listLayoutMgr
            col = 2
        } else {
            adapter.changeLayout(R.layout.goods_item_horizontal)
            recyclerView.layoutManager = LinearLayoutManager(context)
            col = 1
        }
        spanCount = col
        recyclerView.adapter = adapter
        recyclerView.scrollToPosition(pos)
        setSpanLine()
    }

    /**
     * Adds the spacing decoration only once per hasSpanLine reset, so switching layouts repeatedly
     * does not stack gaps.
     */
    private fun setSpanLine() {
        if (hasSpanLine) {
            return
        }
        hasSpanLine = true
        val decor = object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // The decoration reads listLayoutMgr at layout time rather than capturing it, so
                // it follows whichever grid manager was set most recently.
                if (listLayoutMgr == null) {
                    return
                }
                val gridLayoutManager = listLayoutMgr
                // With 5 items and 2 columns, position 2 gets a bottom gap (5-1-2=2, which is at
                // least 2), and position 3 gets none. Even positions get the right gap.
                val pos = gridLayoutManager!!.getPosition(view)
                // Items outside the last row get a bottom gap
                if (listLayoutMgr!!.itemCount - 1 - pos >= listLayoutMgr!!.spanCount) {
                    outRect.bottom = 6
                }
                // Items outside the last column get a right gap
                if (pos % listLayoutMgr!!.spanCount < listLayoutMgr!!.spanCount - 1) {
                    outRect.right = 6
                }
            }

        }
        recyclerView.addItemDecoration(decor)
    }


    private fun setEvent() {
        // Pull-to-refresh reloads page 1 without the full-screen loading overlay and re-enables
        // load-more, which a failure may have turned off.
        refreshLayout.setOnRefreshListener { _ ->
            refresh(true, false)
            refreshLayout.setEnableLoadMore(true)
        }
        refreshLayout.setOnLoadMoreListener { refresh(false) }
    }

    /**
     * Undoes loadCai's VirtualLayoutManager and DelegateAdapter by restoring a grid manager with
     * spanCount columns and the matching item layout. It also re-enables refresh and load-more,
     * which the fallback path disabled.
     */
    private fun changeAdapter() {
        if (recyclerView == null) {
            return
        }
        when(spanCount){
            1-> adapter.changeLayout(R.layout.goods_item_horizontal)
            2-> adapter.changeLayout(R.layout.goods_item_holder)
        }
        listLayoutMgr= GridLayoutManager(context,spanCount)
        recyclerView.layoutManager = listLayoutMgr
        recyclerView.adapter = adapter
        setSpanLine()
        if (null != refreshLayout) {
            refreshLayout.setEnableRefresh(true)
        }
        if (null != refreshLayout) {
            refreshLayout.setEnableLoadMore(true)
        }
    }

    override fun onResume() {
        super.onResume()
        // The loading overlay is hidden on resume only when results are already present.
        if (goodsData.size > 0) {
            if (loadView != null) {
                if (loadView.visibility == View.VISIBLE) {
                    loadView.visibility = View.GONE
                }
            }
        }
    }

    /**
     * isRefresh resets to page 1, and otherwise the next page is requested. showLoadView controls
     * whether the full-screen overlay appears during a refresh.
     */
    fun refresh(isRefresh: Boolean, showLoadView: Boolean = true) {
        if (isRefresh && showLoadView) {
            if (loadView != null) {
                if (loadView.visibility == View.GONE) {
                    loadView.visibility = View.VISIBLE
                }
            }
        }
        if (isRefresh) {
            page = 1
            if (isCai) {
                changeAdapter()
            }
        } else {
            page++
        }
        val screenStr = arguments!!.getString("screen", "")
        // The screen argument is parsed as a string map and its shop entry is overwritten. For
        // example, {"brand":"a"} with shop "7" is sent with both brand "a" and shop "7". With no
        // screen argument, only the shop entry is sent.
        screen = if (screenStr != ""){
            val parseObject = JSON.parseObject(screenStr, HashMap<String, String>()::class.java) as HashMap<String, String>
            parseObject["shop"] = shop
            val jsonString = JSON.toJSONString(parseObject)
            jsonString
        } else {
            JSON.toJSONString(hashMapOf("shop" to shop))
        }
        order = arguments!!.getString("order", "")
        keyword = arguments!!.getString("keyword", "")
        ServerApi.get().getGoodsSearch(keyword, order, page, screen, object : CustomObserver<GoodsSearchModel>(context) {
            override fun onNext(data: GoodsSearchModel) {
                super.onNext(data)
                if (!isRun) {
                    return
                }
                loadFinish(isRefresh)
                // On refresh the list is scrolled to the top and emptied before the new page is
                // appended, so old results never mix with page 1.
                if (isRefresh) {
                    scrollToHeader()
                    goodsData.clear()
                    adapter.update(goodsData)
                } else {
                    if (null != refreshLayout) {
                        refreshLayout.setEnableLoadMore(true)
                    }
                }
                hasData = true
                goodsData.addAll(data.goods)
                adapter.update(goodsData,data.goods.size)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // A failed refresh switches to the fallback list. isCai makes the next refresh
                // rebuild the normal adapter, and clearing hasSpanLine outside grid mode lets
                // setSpanLine add its decoration again.
                if (isRefresh) {
                    isCai = true
                    if (spanCount != 2) {
                        hasSpanLine = false
                    }
                    setUnLoadMore()
                    loadCai()
                }
                // A failed load-more with results already shown stops further paging and ends the
                // load-more indicator.
                if (goodsData.size != 0) {
                    if (!isRefresh) {
                        setUnLoadMore()
                        loadFinish(isRefresh)
                    }
                }
            }

        })
    }

    internal fun loadCai() {
        ServerApi.get().caiGoodsList(object : CustomObserver<ArrayList<GoodsInfoModel>>(context) {
            override fun onNext(data: ArrayList<GoodsInfoModel>) {
                super.onNext(data)
                // goodsData is replaced before the view checks, so a later onResume sees the
                // fallback items.
                goodsData = data
                if (recyclerView == null) {
                    return
                }
                val layoutManager = VirtualLayoutManager(context!!)
                recyclerView.layoutManager = layoutManager
                // The delegate adapter stacks the no-data layout above a two-column grid with an
                // 8-unit gap on the split colour.
                val delegateAdapter = DelegateAdapter(layoutManager)
                delegateAdapter.addAdapter(NoClickViewAdapter(R.layout.search_nodata_layout, context!!))
                val gridLayoutHelper = GridLayoutHelper(2)
                gridLayoutHelper.setGap(8)
                gridLayoutHelper.setAutoExpand(false)

                gridLayoutHelper.setBgColor(resources.getColor(R.color.split))
                if (!isRun) {
                    return
                }
                adapter = GoodItemAdapter(goodsData, context!!, gridLayoutHelper)
                delegateAdapter.addAdapter(adapter)
                recyclerView.adapter = delegateAdapter

                // Pull-to-refresh stays disabled while the fallback list is shown, and
                // loadFinish(true) ends the refresh indicator.
                setUnRefresh()
                loadFinish(true)

            }


        })
    }

    /**
     * Hides the overlay and finishes whichever indicator matches the request kind: refresh for
     * page 1, load-more otherwise.
     */
    internal fun loadFinish(isRefresh: Boolean) {
        if (loadView != null) {
            if (loadView.visibility == View.VISIBLE) {
                loadView.visibility = View.GONE
            }
        }
        if (refreshLayout != null) {
            if (isRefresh) {
                refreshLayout.finishRefresh()
            } else {
                refreshLayout.finishLoadMore()
            }
        }
    }

    /**
     * The parameter is used as the pixel offset of item 0, default 0. stopScroll first prevents an
     * active fling from overriding the jump.
     */
    private fun scrollToHeader(position: Int = 0) {
        if (null != recyclerView) {
            recyclerView.stopScroll()
            if (null != recyclerView.layoutManager) {
                (recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(0, position)
            }
        }
    }

    fun setUnRefresh() {
        if (null == refreshLayout) {
            return
        }
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setEnableOverScrollDrag(false)
    }

    /**
     * Turns off both load-more and overscroll dragging.
     */
    internal fun setUnLoadMore() {
        if (null == refreshLayout) {
            return
        }
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setEnableOverScrollDrag(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Makes network callbacks that arrive after destruction return early.
        isRun = false
    }
}
