/*
 * Shows one order list in a pull-to-refresh, load-more recycler, with its status and time range
 * fixed by the newInstance arguments. Site type, order type, keyword and a new time range arrive
 * later as an OrderBean on the default EventBus. They are stored in fields, so every following
 * refresh or load-more call to OrderItemPresenter reuses them. The presenter answers through
 * loadFinishData, finishLoad, loadDataError and noMoreData. The isRefresh flag from the last
 * request decides whether a failure shows the empty placeholder or stops paging.
 */
package com.ixsato.android.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import com.alibaba.android.vlayout.DelegateAdapter
import com.ixsato.android.R
import com.ixsato.android.bean.OrderBean
import com.ixsato.android.contract.OrderItemContract
import com.ixsato.android.presenter.OrderItemPresenter
import com.ixsato.android.ui.customview.MyRecyclerView
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseFragment

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class OrderItemFragment : BaseFragment(), OrderItemContract.OrderItemViewI {

    @SuppressLint("InflateParams")
    override fun getLayoutView(): View {
        return layoutInflater.inflate(R.layout.fragment_order, null)
    }

    private var mPresent: OrderItemPresenter? = null
    /**
     * These defaults stay until createPresenter reads the arguments or an event overrides them;
     * siteType and orderType are still -1 for the first initView call.
     */
    private var status: Int = -2
    private var keyWord: String=""
    private var siteType: Int = -1
    private var orderType: Int = -1
    private var isRefresh: Boolean = true

    private var start: Int = 0
    private var end: Int = 0

    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresent!!)

        // Bundle.getInt gives 0 for a missing key, so the fallbacks apply only when arguments is
        // null; newInstance always stores all three keys.
        status = arguments?.getInt("status") ?: -2
        start = arguments?.getInt("start") ?: 0
        end = arguments?.getInt("end") ?: 0

        mPresent?.initView(status, siteType, orderType, start, end)
    }

    override fun initialize() {
        context?.apply {
            // Registration only happens when a context exists; onDestroy unregisters.
            EventBus.getDefault().register(this@OrderItemFragment)
            mPresent = OrderItemPresenter(this@OrderItemFragment, this)
        }
    }

    /**
     * 设置监听
     */
    override fun setEvent() {
        super.setEvent()
        requireView().findViewById<MyRecyclerView>(R.id.rvOrder)?.setOnRefreshListener {
            // Marking the request as a refresh means a failure will show the empty placeholder in
            // loadDataError.
            isRefresh = true
            requireView().findViewById<MyRecyclerView>(R.id.rvOrder)?.loadMore()
            mPresent?.refresh(isRefresh, siteType, orderType, status, keyWord, start, end)
        }

        requireView().findViewById<MyRecyclerView>(R.id.rvOrder)?.setOnLoadMoreListener {
            isRefresh = false
            // Clearing the flag makes a failure here count as the end of the list rather than an
            // empty page.
            mPresent?.refresh(isRefresh, siteType, orderType, status, keyWord, start, end)
        }
    }

    override fun addAdapter(adapter: DelegateAdapter.Adapter<*>) {
        requireView().findViewById<MyRecyclerView>(R.id.rvOrder)?.addAdapter(adapter)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun eventRefresh(orderBean: OrderBean) {
        // Example: an event with keyWord "abc" is copied into keyWord, so a later swipe to load
        // more still sends "abc" with the same site and order types.
        isRefresh = true
        siteType = orderBean.site_type
        orderType = orderBean.order_type
        keyWord = orderBean.keyWord
        start = orderBean.startTime
        end = orderBean.endTime

        requireView().findViewById<MyRecyclerView>(R.id.rvOrder)?.loadMore()
        requireView().findViewById<MyRecyclerView>(R.id.rvOrder)?.showRefreshAniamtion()
        mPresent?.refresh(isRefresh, orderBean.site_type, orderType, status, orderBean.keyWord, start, end)
    }

    private fun noData(isData: Boolean) {
        if (isData) {
            requireView().findViewById<LinearLayout>(R.id.llNoData)?.visibility = View.VISIBLE
            requireView().findViewById<MyRecyclerView>(R.id.rvOrder)?.visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.llNoData)?.visibility = View.GONE
            requireView().findViewById<MyRecyclerView>(R.id.rvOrder)?.visibility = View.VISIBLE
        }
    }

    override fun loadFinishData(isRefresh: Boolean) {
        super.loadFinishData(isRefresh)
        // A refresh success hides the placeholder and scrolls to the top, while a load-more
        // success keeps the scroll position.
        requireView().findViewById<MyRecyclerView>(R.id.rvOrder)?.loadFinish(isRefresh)
        if (isRefresh) {
            noData(false)
            requireView().findViewById<MyRecyclerView>(R.id.rvOrder)?.scrollToPosition(0)
        }
    }

    override fun finishLoad(isRefresh: Boolean) {
        requireView().findViewById<MyRecyclerView>(R.id.rvOrder)?.loadFinish(isRefresh)
        if (isRefresh) {
            requireView().findViewById<MyRecyclerView>(R.id.rvOrder)?.scrollToPosition(0)
        }
    }

    override fun loadDataError() {
        super.loadDataError()
        requireView().findViewById<MyRecyclerView>(R.id.rvOrder)?.loadFinish(isRefresh)
        // This reads the field set by the last request, not a parameter, so it tells which kind of
        // request failed.
        if (isRefresh) {
            noData(true)
        } else {
            noMoreData()
        }
    }

    override fun noMoreData() {
        super.noMoreData()
        requireView().findViewById<MyRecyclerView>(R.id.rvOrder)?.setUnLoadMore(true)
    }

    companion object {
        fun newInstance(status: Int, start: Int, end: Int): OrderItemFragment {
            val args = Bundle()
            args.putInt("status", status)
            args.putInt("start", start)
            args.putInt("end", end)

            val fragment = OrderItemFragment()
            fragment.arguments = args

            return fragment
        }
    }
}
