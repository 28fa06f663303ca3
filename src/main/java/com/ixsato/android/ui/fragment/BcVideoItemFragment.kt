/*
 * Shows the videos of one category, identified by the cid argument, in a two-column staggered grid
 * with pull-to-refresh and load-more. initialize builds the presenter with that cid, and
 * initRequestData asks it for the first page. The presenter reports back through addAdapter,
 * loadFinishData, loadDataError and noMoreData. isRefresh records whether the latest request was a
 * refresh or a load-more, so loadAnimation closes the matching refreshLayout state and
 * loadDataError chooses between the empty view and the no-more footer. An animation drawable on
 * loadImage plays while loadView is visible and is stopped when the first load ends.
 */
package com.ixsato.android.ui.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import com.ixsato.android.R
import com.ixsato.android.adapter.BcVideoItemAdapter
import com.ixsato.android.bean.AdItemBean
import com.ixsato.android.contract.BusinessCollegeContratc
import com.ixsato.android.presenter.BcVideoItemPresenter
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.ImageViewBind
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseFragment
import com.youth.banner.Banner
import com.youth.banner.loader.ImageLoader

import kotlinx.android.synthetic.main.fragment_bc_video_item.*

class BcVideoItemFragment : BaseFragment(), BusinessCollegeContratc.BcVideoItemViewI {

    // Assigned in initialize and needed by createPresenter's !!, so initialize must come first.
    private var mPresenter: BcVideoItemPresenter? = null
    // Category id read from the arguments; it becomes "" when the arguments or the key are
    // missing.
    private var cid = ""
    // true for the first load and for pull-to-refresh, false for load-more; it is set before each
    // presenter request.
    private var isRefresh = true
    // Assigned in initialize and read by the scroll listener added in setEvent.
    private lateinit var manager: StaggeredGridLayoutManager

    /**
     * 获取contentView布局对象，不能为null
     */
    @SuppressLint("InflateParams")
    override fun getLayoutView(): View {
        return LayoutInflater.from(context).inflate(R.layout.fragment_bc_video_item, null)
    }

    /**
     * 创建该fragment需要的Presenter
     */
    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresenter!!)
    }

    override fun initialize() {
        (loadImage?.drawable as AnimationDrawable).start()
        cid = arguments?.getString("cid", "") ?: ""
        videoList.setHasFixedSize(true)
        videoList.itemAnimator = null
        manager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // With GAP_HANDLING_NONE the manager does not move items by itself to close column gaps;
        // the scroll listener below recalculates the spans instead.
        manager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        videoList?.layoutManager = manager
        // Built after cid has been read, so the presenter receives the argument value.
        mPresenter = BcVideoItemPresenter(context!!, this, cid)
    }

    override fun initRequestData() {
        super.initRequestData()
        // true requests the first page; isRefresh still holds its initial true here.
        mPresenter?.refresh(true)
    }

    override fun setEvent() {
        super.setEvent()
        refreshLayout?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Set before the request so that loadAnimation and loadDataError later treat the
                // result as a refresh.
                isRefresh = true
                mPresenter?.refresh(isRefresh)
            }
        })
        refreshLayout?.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // false makes the later finish or error handling apply to the load-more footer.
                isRefresh = false
                mPresenter?.refresh(isRefresh)
            }
        })
        videoList?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                //第一项可见时重新计算列分配
                var positions: IntArray? = null
                // A null argument makes the manager allocate the array, with one entry per span,
                // which gives two entries here.
                positions = manager.findFirstVisibleItemPositions(positions)
                // Only the first column is checked. For example, positions [0, 1] means the top is
                // visible, so the spans are recalculated to clear gaps left at the top.
                if (positions != null && positions[0] == 0) {
                    manager.invalidateSpanAssignments()
                }
            }
        })
    }

    override fun addAdapter(adapter: BcVideoItemAdapter) {
        videoList?.adapter = adapter
    }

    override fun showLoadView() {
        loadView?.visibility = View.VISIBLE
        (loadImage?.drawable as AnimationDrawable).start()
    }

    override fun loadFinishData(isRefresh: Boolean) {
        super.loadFinishData(isRefresh)
        loadAnimation()
        // After a refresh the list returns to the top and the empty view is hidden.
        if (isRefresh) { //加载刷新数据为第一页底部显示顶部位置
            videoList?.scrollToPosition(0)
            noData(false)
        }
    }

    override fun loadDataError() {
        super.loadDataError()
        loadAnimation()
        // The fragment's own isRefresh decides the case. A failed refresh shows the empty view,
        // and a failed load-more ends paging with the no-more footer.
        if (isRefresh) {
            noData(true)
        } else {
            noMoreData()
        }
    }

    override fun noMoreData() {
        super.noMoreData()
        refreshLayout?.finishLoadMoreWithNoMoreData()
        refreshLayout?.setNoMoreData(true)
        // Lets the footer follow the content once loading is finished, instead of staying pinned.
        refreshLayout?.setEnableFooterFollowWhenLoadFinished(true)
    }

    // true shows llNoData and hides the list; false does the reverse.
    fun noData(isNo: Boolean) {
        if (isNo) {
            llNoData?.visibility = View.VISIBLE
            videoList?.visibility = View.GONE
        } else {
            llNoData?.visibility = View.GONE
            videoList?.visibility = View.VISIBLE
        }
    }

    override fun scrollToPosition(position: Int) {
        videoList?.scrollToPosition(position)
    }

    fun loadAnimation() {
        // Only the first finished load stops the animation, because loadView is GONE after that.
        if (loadView?.visibility == View.VISIBLE) {
            (loadImage?.drawable as AnimationDrawable).stop()
            loadView?.visibility = View.GONE
        }
        // Closes whichever of the refresh or load-more indicators the latest request opened.
        if (isRefresh) {
            refreshLayout?.finishRefresh()
        } else {
            refreshLayout?.finishLoadMore()
        }
    }

    private fun showBanner(adList: ArrayList<AdItemBean>, banner: Banner) {
        banner.setBannerStyle(1)
        banner.setIndicatorGravity(7)
        val list = java.util.ArrayList<Any>()
        // Image order matches adList order, and the click handler below depends on that to map a
        // page back to its ad.
        for (i in adList) {
            list.add(i.img)
        }
        banner.setImages(list as List<Any>?)
        // 3000 ms between automatic page changes.
        banner.setDelayTime(3000)
        banner.setImageLoader(object : ImageLoader() {
            override fun displayImage(context: Context?, path: Any?, imageView: ImageView?) {
                if (imageView != null) {
                    // Loads only into an empty ImageView, so a view that already shows an image is
                    // not reloaded; each img path must be a String for the cast.
                    if (imageView.drawable == null && path != null) {
                        ImageViewBind.setImage(context, imageView, path as String, imageOption = "round")
                    }
                }
            }
        })
        banner.start()
        banner.offscreenPageLimit = 1
        banner.setOnBannerListener {
            // it is the index of the clicked page, used directly as an index into adList.
            AppRoute.adJump(adList[it])
        }
    }

    companion object {


        fun newInstance(cid: String): BcVideoItemFragment {
            val fragment = BcVideoItemFragment()
            val args = Bundle()
            // Storing cid in the arguments bundle keeps it available when the system recreates the
            // fragment.
            args.putString("cid", cid)
            fragment.arguments = args
            return fragment
        }
    }
}
