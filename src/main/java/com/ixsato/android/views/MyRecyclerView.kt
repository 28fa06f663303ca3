/*
 * Wraps a RecyclerView, driven by a VirtualLayoutManager and one DelegateAdapter, inside a
 * pull-to-refresh layout with a loading overlay and a back-to-top button. Callers stack section
 * adapters with addAdapter, and the class mirrors them in its own list so the delegate can be
 * rebuilt later. setUnLoadMore(true) may append a no-more-data footer as the last adapter.
 * reloadData removes that last adapter again and re-enables load more. Every refresh gesture calls
 * reloadData before the caller's callback.
 */
package com.ixsato.android.views

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.ixsato.android.R
import com.ixsato.android.adapter.NoClickViewAdapter
import com.ixsato.android.utils.RxView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.my_recycler_view.view.*

class MyRecyclerView : RelativeLayout{
    // Holds the adapters in the order they were given to the delegate, because reloadData rebuilds
    // the delegate from this list; it must stay in step with addAdapter and clearAdapter.
    private val adapters = ArrayList<DelegateAdapter.Adapter<*>>()
    private var adapterNum = 0
    // True only while the footer added by setUnLoadMore(true) should be the last entry of
    // adapters.
    private var hasNoMoreAdapter = false
    private lateinit var delegateAdapter: DelegateAdapter
    private lateinit var layoutManager: VirtualLayoutManager

    constructor(context: Context) : super(context){
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs){
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        initView(context)
    }

    private fun initView(context: Context){
        // The inflated layout supplies rvList, refreshLayout, loadView, loadImage and ivBackTop;
        // the frame animation starts here, so the spinner is already running whenever loadView is
        // shown.
        LayoutInflater.from(context).inflate(R.layout.my_recycler_view, this)
        (loadImage.drawable as AnimationDrawable).start()

        layoutManager = VirtualLayoutManager(context)
        rvList.layoutManager = layoutManager
        delegateAdapter = DelegateAdapter(layoutManager, false)
        rvList.adapter = delegateAdapter

        val recycledViewPool = RecyclerView.RecycledViewPool()
        rvList.setRecycledViewPool(recycledViewPool)
        // The pool keeps up to 20 recycled views of view type 0.
        recycledViewPool.setMaxRecycledViews(0, 20)

        RxView.setOnClickListeners(
                RxView.Action1 {
                    // Closes any load-more in progress with no delay, then jumps to the first
                    // item.
                    refreshLayout.finishLoadMore(0)
                    rvList.scrollToPosition(0)
                }, ivBackTop)
    }

    fun addBackTopButton(){
        rvList.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The button appears once the first visible item is past index 10; at position 11
                // it shows, and at 10 it hides again.
                if(layoutManager.findFirstVisibleItemPosition() > 10) ivBackTop.visibility = View.VISIBLE
                else ivBackTop.visibility = View.GONE
            }
        })
    }

    fun addAdapter(adapter: DelegateAdapter.Adapter<*>){
        delegateAdapter.addAdapter(adapter)
        adapterNum++
        adapters.add(adapter)
    }

    fun clearAdapter(){
        // Also resets the flag, so a later reloadData will not strip an adapter the caller added.
        delegateAdapter.clear()
        adapters.clear()
        adapterNum = 0
        hasNoMoreAdapter = false
    }

    /**
     * isRefresh = true (default) finishes a refresh and hides the load view,
     * isRefresh = false finishes a load more
     * */
    fun loadFinish(isRefresh: Boolean = true){
        // With isRefresh true, a visible overlay is hidden first and the refresh then finishes.
        // With isRefresh false, a visible overlay stops load more from being finished.
        if(isRefresh && loadView.visibility == View.VISIBLE) loadView.visibility = View.GONE
        if(refreshLayout != null && loadView.visibility == View.GONE) {
            if(isRefresh) refreshLayout.finishRefresh()
            else refreshLayout.finishLoadMore()
        }
    }

    fun setOnRefreshListener(backcall: (RefreshLayout) -> Unit){
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // Runs first, so load more is enabled again and any no-more footer is gone before
                // the caller fetches new data.
                reloadData()
                backcall.invoke(it)
            }
        })
    }

    fun setOnLoadMoreListener(backcall: (RefreshLayout) -> Unit){
        refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                backcall.invoke(it)
            }
        })
    }

    fun scrollToPositon(position: Int = 0){
        if(rvList == null){
            return
        }
        // Stops any running fling so it cannot carry the list past the target; offset 0 puts the
        // item's top at the list's top edge.
        rvList.stopScroll()
        layoutManager.scrollToPositionWithOffset(position, 0)
    }

    fun setUnRefresh(){
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setEnableOverScrollDrag(false)
    }

    /**
     * disables load more; with isNoMore = true a no-data footer is added
     * */
    fun setUnLoadMore(isNoMore: Boolean){
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setEnableOverScrollDrag(false)
        if(isNoMore){
            // The flag is set before the footer is added, so reloadData knows the last adapter is
            // that footer.
            hasNoMoreAdapter = true
            addAdapter(
                    NoClickViewAdapter(
                            R.layout.list_nodata_buttom, context
                    )
            )
        }
    }

    /**
     * you can set load more again after call reloadData
     * */
    fun reloadData(){
        refreshLayout.setEnableLoadMore(true)
        if(hasNoMoreAdapter){
            hasNoMoreAdapter = false
            delegateAdapter.clear()
            // Drops the last list entry, taken to be the footer, then refills the cleared delegate
            // from what remains.
            adapters.removeAt(adapters.size - 1)
            delegateAdapter.addAdapters(adapters)
        }
    }

    fun showLoadView(show : Boolean = true){
        if(show){
            loadView.visibility = View.VISIBLE
        }else{
            loadView.visibility = View.GONE
        }
    }

    // One flag switches load more, over-scroll drag and footer translation together.
    fun resetLoadMore(refresh: Boolean){
        refreshLayout.setEnableLoadMore(refresh)
        refreshLayout.setEnableOverScrollDrag(refresh)
        refreshLayout.setEnableFooterTranslationContent(refresh)
    }

    fun noRefresh(){
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setEnableHeaderTranslationContent(false)
    }
}
