/*
 * Wraps a RecyclerView in a pull-to-refresh and load-more layout, together with a loading
 * indicator, a no-data view and a back-to-top button, all inflated from one layout. Every
 * constructor runs initView, which builds a VirtualLayoutManager and a DelegateAdapter. Callers
 * then add child adapters, and their items appear one after another in the list. The public
 * methods change refresh, loading and visibility state by looking up the child views by id on each
 * call instead of caching them. initView must run before any other member is used because
 * delegateAdapter and layoutManager are lateinit.
 */
package com.ixsato.android.ui.customview

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.support.annotation.ColorRes
import android.support.annotation.DrawableRes
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.ixsato.android.R
import com.ixsato.android.face.MyRecyclerFace
import com.ixsato.android.utils.RxView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.obrivia.mvp.framelibrary.utils.DisplayUtils

class MyRecyclerView : RelativeLayout {
    constructor(context: Context) : super(context) {
        initView(context)
    }


    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }


    /**
     * Created and attached to rvList in initView; assigning another instance later does not change
     * what rvList shows.
     */
    lateinit var delegateAdapter: DelegateAdapter

    /**
     * Readable from outside but only set here; setBackTopButton and scrollToPosition rely on it.
     */
    lateinit var layoutManager: VirtualLayoutManager
        private set


    private fun initView(context: Context) {
        // Passing this as the root attaches the inflated children to this layout, so every later
        // findViewById searches that tree.
        LayoutInflater.from(context).inflate(R.layout.my_recycler_view, this)
        (findViewById<ImageView>(R.id.loadImage).drawable as AnimationDrawable).start()
        // Reporting 300 pixels of extra layout space makes the manager lay out items that far
        // beyond the visible edge, so they are ready before they scroll in.
        layoutManager = object: VirtualLayoutManager(context) {
            override fun getExtraLayoutSpace(state: RecyclerView.State?): Int {
                return 300
            }
        }
        findViewById<RecyclerView>(R.id.rvList).layoutManager=layoutManager
        // Must follow the layoutManager assignment, because the adapter is built around that
        // manager.
        delegateAdapter = DelegateAdapter(layoutManager, false)
        findViewById<RecyclerView>(R.id.rvList).adapter=delegateAdapter

        /* set the max recycled size of all item views */
        val viewPool= RecyclerView.RecycledViewPool()
        // Only view type 0 gets a limit of 40 recycled views; other types keep the pool's default
        // limit.
        findViewById<RecyclerView>(R.id.rvList).setRecycledViewPool(viewPool)
        viewPool.setMaxRecycledViews(0, 40)


        // Tapping ivBackTop first ends any pending load-more with zero delay, then jumps to the
        // first item without animation.
        RxView.setOnClickListeners({
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(0)
            findViewById<RecyclerView>(R.id.rvList).scrollToPosition(0)
        }, findViewById(R.id.ivBackTop))
    }


    /**
     * Lets callers observe scrolling alongside the listener that addBackTopButton registers.
     */
    fun addOnScrollListener(listener: RecyclerView.OnScrollListener) {
        findViewById<RecyclerView>(R.id.rvList).addOnScrollListener(listener)
    }

    //控制回到顶部的按钮显示
    fun showBackTopButton(show: Boolean) {
        // GONE rather than INVISIBLE, so the hidden button takes no layout space.
        if (show) {
            findViewById<ImageView>(R.id.ivBackTop).visibility = View.VISIBLE

        } else {
            findViewById<ImageView>(R.id.ivBackTop).visibility = View.GONE
        }
    }

    /**
     * Each call registers another listener, so the visibility check runs once per registration on
     * every scroll event.
     */
    fun addBackTopButton() {
        findViewById<RecyclerView>(R.id.rvList).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                setBackTopButton()
            }
        })
    }

    fun setBackTopButton() {

        // Positions count across all child adapters; for example, a first visible position of 11
        // shows the button and 10 hides it.
        if (layoutManager.findFirstVisibleItemPosition() > 10) {
            (findViewById<ImageView>(R.id.ivBackTop)).visibility = View.VISIBLE
        } else {
            (findViewById<ImageView>(R.id.ivBackTop)).visibility = View.GONE

        }
    }

    private var headerItemCount = 0

    /**
     * Appends the adapter after all existing child adapters and records it in the local adapters
     * list.
     */
    fun addAdapter(adapter: DelegateAdapter.Adapter<*>) {

        delegateAdapter.addAdapter(adapter)

        adapters.add(adapter)

    }


    /**
     * With the default isRefresh = true it ends a pull-down refresh; pass false to end a load-more
     * instead.
     */
    fun loadFinish(isRefresh: Boolean = true) {


        findViewById<LinearLayout>(R.id.loadView)?.let {
            if (it.visibility == View.VISIBLE) {
                (findViewById<ImageView>(R.id.loadImage)?.drawable as AnimationDrawable).start()
            }
        }

        findViewById<LinearLayout>(R.id.loadView)?.visibility = View.GONE


        findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.let {
            if (findViewById<LinearLayout>(R.id.loadView).visibility == View.GONE) {
                if (isRefresh) {
                    it.finishRefresh()
                } else {
                    it.finishLoadMore()
                }
            }
        }
    }

    /**
     * The no-more-data flag is cleared before the callback, so a refresh lets loading more work
     * again after setUnLoadMore(true).
     */
    fun setOnRefreshListener(backCall: (RefreshLayout) -> Unit) {

        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            it.setNoMoreData(false)
            backCall(it)
        }
    }

    fun setOnLoadMoreListener(backCall: (RefreshLayout) -> Unit) {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            backCall(it)
        }
    }

    private fun getHeaderItemCount() {

        for (position in 0 until delegateAdapter.adaptersCount - 1) {
            headerItemCount += delegateAdapter.findAdapterByIndex(position).itemCount
        }
    }


    /**
     * stopScroll comes first so a running fling does not carry on past the jump; offset is in
     * pixels from the top, and the defaults land on the first item.
     */
    fun scrollToPosition(position: Int = 0, offset: Int = 0) {
        findViewById<RecyclerView>(R.id.rvList)?.let {
            findViewById<RecyclerView>(R.id.rvList).stopScroll()
            layoutManager.scrollToPositionWithOffset(position, offset)
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableNestedScroll(true)
        }
    }

    /**
     * Turns off pull-down refresh and over-scroll dragging; resetRefresh(true) re-enables refresh.
     */
    fun setUnRefresh() {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableOverScrollDrag(false)
    }

    /**
     * With isNoMore true the footer stays enabled, shows the no-more-data state and follows the
     * content; with false load-more is switched off entirely.
     */
    fun setUnLoadMore(isNoMore: Boolean = false) {
        if (isNoMore) {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setNoMoreData(true)
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableFooterFollowWhenLoadFinished(true)

        } else {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableOverScrollDrag(false)
        }
    }

    /**
     * Undoes the isNoMore branch of setUnLoadMore: load-more is enabled, the no-more-data flag is
     * cleared and the footer no longer follows the content.
     */
    fun loadMore() {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setNoMoreData(false)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableFooterFollowWhenLoadFinished(false)
    }

    var face: MyRecyclerFace? = null


    /**
     * Only calls loadFinish(true); the no-data layout itself is shown by noData(true).
     */
    fun showNoDataLayout() {
        loadFinish()
    }

    fun showLoadView(show: Boolean = true) {
        if (show) {
            findViewById<LinearLayout>(R.id.loadView)?.let {
                it.visibility = View.VISIBLE
            }
        } else {
            findViewById<LinearLayout>(R.id.loadView)?.let {
                it.visibility = View.GONE
            }

        }
    }

    /**
     * true enables load-more and over-scroll dragging and stops the footer from moving the
     * content; false does the reverse.
     */
    fun resetLoadMore(refresh: Boolean) {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setEnableLoadMore(refresh)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setEnableOverScrollDrag(refresh)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setEnableFooterTranslationContent(!refresh)

    }

    /**
     * The same flag switches both pull-down refresh and whether the header moves the content.
     */
    fun resetRefresh(state: Boolean) {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setEnableRefresh(state)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setEnableHeaderTranslationContent(state)

    }

    /**
     * Both this and setRefreshLayoutDrawable call setBackgroundResource, so either a color or a
     * drawable resource is accepted.
     */
    fun setRefreshLayoutBackground(@ColorRes color: Int) {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setBackgroundResource(color)
    }

    fun setRefreshLayoutDrawable(@DrawableRes color: Int) {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setBackgroundResource(color)
    }

    fun setRecyclerViewBackground(@ColorRes color: Int) {
        findViewById<RecyclerView>(R.id.rvList)?.setBackgroundResource(color)
    }

    fun setRecyclerDrawable(@DrawableRes drawable: Int) {
        findViewById<RecyclerView>(R.id.rvList)?.setBackgroundResource(drawable)
    }

    private var adapters = arrayListOf<DelegateAdapter.Adapter<*>>()

    /**
     * Removes every child adapter at once, leaving the list empty.
     */
    fun deleteAdapter() {
        delegateAdapter.clear()
    }

    fun removeAdapterItem() {
        // Removes the child adapter that is currently last.
        delegateAdapter.removeAdapter(delegateAdapter.adaptersCount - 1)
    }

    fun removeAdapter(adapter: DelegateAdapter.Adapter<*>) {
        delegateAdapter.removeAdapter(adapter)
    }

    /**
     * pos must be a valid insert index for both the DelegateAdapter and the local list, or the
     * insert fails.
     */
    fun addAdapterPos(pos: Int, adapter: DelegateAdapter.Adapter<*>) {
        delegateAdapter.addAdapter(pos, adapter)
        adapters.add(pos, adapter)
    }

    /**
     * Makes the loading view visible and restarts its frame animation.
     */
    fun showRefreshAniamtion() {
        showLoadView()
        (findViewById<ImageView>(R.id.loadImage)?.drawable as AnimationDrawable).start()

    }

    fun cleanAdapter() {
        delegateAdapter.clear()
    }

    fun getAdapterCount(): Int {
        return delegateAdapter.adaptersCount
    }

    /**
     * Swaps the two views: true shows llRecycleNoData and hides the refresh layout together with
     * the list inside it; false does the opposite.
     */
    fun noData(isNo: Boolean) {
        if (isNo) {
            findViewById<LinearLayout>(R.id.llRecycleNoData)?.let {
                it.visibility = View.VISIBLE
            }
            findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.let {
                it.visibility = View.GONE
            }
        } else {
            findViewById<LinearLayout>(R.id.llRecycleNoData)?.let {
                it.visibility = View.GONE
            }
            findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.let {
                it.visibility = View.VISIBLE
            }
        }

    }

    /**
     * Starts the refresh animation, which invokes the callback registered through
     * setOnRefreshListener.
     */
    fun autoRefresh() {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.autoRefresh()

    }

    fun getAdapter() {
        findViewById<RecyclerView>(R.id.rvList)?.adapter

    }

    /**
     * Returns one of RecyclerView's scroll-state constants: idle, dragging or settling.
     */
    fun getScrollStatus(): Int {
        return findViewById<RecyclerView>(R.id.rvList).scrollState


    }

    /**
     * Margins are given in dp and converted to pixels; with the defaults the button sits 30dp from
     * the right and bottom edges.
     */
    fun setTopRight(right: Float = 30f, bottom: Float = 30f) {
        val layoutParams = LinearLayout.LayoutParams(findViewById<ImageView>(R.id.ivBackTop)?.layoutParams)
        layoutParams.setMargins(0, 0, DisplayUtils.dp2px(context, right), DisplayUtils.dp2px(context, bottom))
        findViewById<ImageView>(R.id.ivBackTop)?.layoutParams = layoutParams
    }
}
