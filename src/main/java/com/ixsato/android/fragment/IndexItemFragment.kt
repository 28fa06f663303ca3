/*
 * Shows the product list for one category, whose id is read from the "cid" argument. The first
 * time the view is created, it stacks adapters into a MyRecyclerView in this order: an optional
 * banner, an optional four-column image grid (both taken from ServerApi.ad by cid), a sticky
 * header, and a two-column goods grid bound to dataList. It then loads page 1. Pull-to-refresh
 * reloads page 1 and replaces dataList; load-more requests the next page and appends to it. The
 * sticky header calls orderChange, which stores the sort order and reloads from page 1. adapter is
 * assigned only in initView, so refresh must not complete before initView has run.
 */
package com.ixsato.android.fragment

import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.alibaba.android.vlayout.layout.StickyLayoutHelper
import com.bumptech.glide.Glide
import com.ixsato.android.R
import com.ixsato.android.adapter.BannerAdapter
import com.ixsato.android.adapter.DrawableTopGridAdapter
import com.ixsato.android.adapter.GoodItemAdapter
import com.ixsato.android.adapter.StickAdapter
import com.ixsato.android.face.StickAdapterFace
import com.ixsato.android.http.CustomObserver
import com.ixsato.android.http.ServerApi
import com.ixsato.android.model.GoodsInfoModel
import com.ixsato.android.utils.DisplayUtils
import com.ixsato.android.views.MyRecyclerView

class IndexItemFragment : Fragment(),StickAdapterFace {

    /**
     * lateinit: assigned in initView and used by every successful load in refresh.
     */
    lateinit var adapter: GoodItemAdapter

    /**
     * Set by orderChange, so that successful refresh results scroll the list; cleared only when a
     * load-more result arrives.
     */
    var isScroll = false

    /**
     * Cached so that onCreateView returns the same view when it is called again, which keeps the
     * adapters and list contents.
     */
    private var rootView: View? = null
    var cid = 1
    private var page = 1
    var dataList = ArrayList<GoodsInfoModel>()
    /**
     * Sort order sent with every getGoodsList call; it stays empty until orderChange supplies one.
     */
    private var order = ""
    private var isInit = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if(rootView == null)
        rootView = inflater!!.inflate(R.layout.recycle_layout, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cid = arguments.getInt("cid")
        // The first call builds the adapters and loads data; later calls find them in place and
        // only end the loading state.
        if (dataList.size == 0 && isInit) {
            initView()
            refresh(true)
            isInit = false
        }else{
            this.view.findViewById<MyRecyclerView>(R.id.myRecyclerView).loadFinish(true)
        }
        // The refresh and load-more listeners are registered again on every onViewCreated call.
        setEvent()
    }

    private fun setEvent() {
        view.findViewById<MyRecyclerView>(R.id.myRecyclerView).setOnRefreshListener{
            refresh(true)
        }
        view.findViewById<MyRecyclerView>(R.id.myRecyclerView).setOnLoadMoreListener{
            refresh(false)
        }

    }

    /**
     * Page handling: a refresh resets page to 1, and each load-more increments page before the
     * request, so successive load-mores ask for 2, 3 and so on.
     */
    private fun refresh(isRefresh: Boolean) {
        if (isRefresh){
            page = 1
        }else{
            page++
        }
        ServerApi.get().getGoodsList(cid,order,page,object : CustomObserver<ArrayList<GoodsInfoModel>>(context){
            override fun onNext(data: ArrayList<GoodsInfoModel>) {
                super.onNext(data)
                view?.findViewById<MyRecyclerView>(R.id.myRecyclerView)?.loadFinish(isRefresh)
                if(isRefresh){
                    // A refresh replaces the list and a load-more appends to it; the goods adapter
                    // holds this same list instance.
                    dataList.clear()
                }else{
                    isScroll = false
                }
                dataList.addAll(data)
                // The adapter receives the whole list together with the size of the newest batch.
                adapter.update(dataList,data.size)

                if(isScroll){
                    // This only happens after orderChange, and keeps happening on refreshes until
                    // a load-more clears isScroll.
                    view?.findViewById<MyRecyclerView>(R.id.myRecyclerView)?.scrollToPositon(13)
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                view?.findViewById<MyRecyclerView>(R.id.myRecyclerView)?.loadFinish(isRefresh)
                // A failed load-more also calls setUnLoadMore(true); a failed refresh only ends
                // the loading state.
                if (!isRefresh){
                    view?.findViewById<MyRecyclerView>(R.id.myRecyclerView)?.setUnLoadMore(true)
                }
            }
        })
    }

    /**
     * The order of the addAdapter calls fixes the vertical order of the sections.
     */
    private fun initView() {
        view.findViewById<MyRecyclerView>(R.id.myRecyclerView).addBackTopButton()

        //首页的轮播图
        if (ServerApi.ad != null && ServerApi.ad!!.catProjectorAd.isNotEmpty()) {
            // The ad maps are keyed by cid as a string, so cid 3 looks up "3".
            val list = ServerApi.ad!!.catProjectorAd[cid.toString()]
            if (list != null && list.size != 0) {
                // The banner height is 110dp, converted to pixels.
                view.findViewById<MyRecyclerView>(R.id.myRecyclerView).addAdapter(BannerAdapter(SingleLayoutHelper(), list, DisplayUtils.dp2px(context, 110f), activity))
            }
        }
        //首页的轮播图下方固定图片
        if (ServerApi.ad != null && ServerApi.ad!!.catTopAd.isNotEmpty() && ServerApi.ad!!.catTopAd[cid.toString()] != null) {
            val list = ServerApi.ad!!.catTopAd[cid.toString()]
            val mHelper = GridLayoutHelper(4)
            // With auto-expand off, a short last row keeps its cell width instead of stretching to
            // fill four columns.
            mHelper.setAutoExpand(false)
            mHelper.setPaddingTop(DisplayUtils.dp2px(context, 10f))
            mHelper.setPaddingBottom(DisplayUtils.dp2px(context, 10f))
            mHelper.setVGap(DisplayUtils.dp2px(context, 5f))
            mHelper.setBgColor(Color.parseColor("#ffffff"))
            mHelper.setMarginBottom(DisplayUtils.dp2px(context, 4f))


            // list!! relies on the null check in the enclosing condition.
            val adapter = DrawableTopGridAdapter(list!!, DisplayUtils.dp2px(context, 45f), mHelper, activity)
            view.findViewById<MyRecyclerView>(R.id.myRecyclerView).addAdapter(adapter)
        }
        //吸顶的布局
        val stickyLayoutHelper = StickyLayoutHelper(true)
        // The sticky header receives this fragment as its StickAdapterFace, so it can call
        // orderChange.
        val stickAdapter = StickAdapter(context, stickyLayoutHelper,this)

        view.findViewById<MyRecyclerView>(R.id.myRecyclerView).addAdapter(stickAdapter)

        val gridLayoutHelper = GridLayoutHelper(2)
        gridLayoutHelper.setGap(8)
        gridLayoutHelper.setAutoExpand(false)
        gridLayoutHelper.setBgColor(resources.getColor(R.color.split))
        //商品的布局
        adapter = GoodItemAdapter(dataList, context, gridLayoutHelper)
        view.findViewById<MyRecyclerView>(R.id.myRecyclerView).addAdapter(adapter)
    }

    override fun onResume() {
        super.onResume()
        // Clears Glide's in-memory cache on both resume and pause; Glide requires this call on the
        // main thread.
        Glide.get(context).clearMemory()
    }

    override fun onPause() {
        super.onPause()
        Glide.get(context).clearMemory()
    }

    /**
     * Called by the sticky header when the user picks a sort order.
     */
    override fun orderChange(order: String) {
        this.order = order
        isScroll = true
        refresh(true)
    }
}
