/*
 * Shows one status-filtered page of the user's orders in a refreshable, load-more list. initialize
 * builds the presenter from the "status" argument, and createPresenter then binds and inits it.
 * Refresh and load-more gestures call requestData with true or false. The presenter replies
 * through addAdapter, loadFinishData, noMoreData and loadDataError, which update the list. Picking
 * an order opens a detail screen, and an order sent back from it is deleted.
 */
package com.ixsato.android.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View

import com.alibaba.android.vlayout.DelegateAdapter
import com.ixsato.android.R
import com.ixsato.android.adapter.NoClickViewAdapter
import com.ixsato.android.bean.OrderBean
import com.ixsato.android.contract.MyOrderContract
import com.ixsato.android.presenter.MyOrderItemPresenter
import com.ixsato.android.ui.activity.MyOrderActivity
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseFragment
import kotlinx.android.synthetic.main.fragment_my_order_item.*

class MyOrderItemFragment : BaseFragment(), MyOrderContract.IMyOrderItemView {
    // Opens the detail screen only when hosted by MyOrderActivity; any other host ignores the tap.
    override fun goDetail(orderBean: OrderBean) {
        val activity = activity
        if (activity is MyOrderActivity) activity.pushFragmentToBackStack(MyOrderDetailFragment::class.java, orderBean)
    }

    // An OrderBean returned from the pushed detail screen is passed to the presenter for deletion;
    // other data is ignored.
    override fun onBackWithData(data: Any?) {
        if (data is OrderBean) mPresenter.deleteOrder(data)
    }

    // Records whether the latest request was a refresh or a load-more, so loadDataError can react
    // differently.
    private var isRefresh = true
    private lateinit var mPresenter: MyOrderItemPresenter

    @SuppressLint("InflateParams")
    override fun getLayoutView(): View = layoutInflater.inflate(R.layout.fragment_my_order_item, null)

    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresenter)
        mPresenter.init()
    }

    override fun initialize() {
        // mPresenter is lateinit, so this must run before createPresenter uses it; a missing
        // "status" argument falls back to "-2".
        mPresenter = MyOrderItemPresenter(this, context,arguments?.getString("status")?:"-2")


    }

    override fun setEvent() {
        super.setEvent()
        myOrderRecycler?.setOnRefreshListener {
            isRefresh = true
            mPresenter.requestData(true)
            // Drop the trailing hint adapter appended when there was no more data
            if (myOrderRecycler != null && myOrderRecycler.getAdapterCount() > 1)
                myOrderRecycler.removeAdapterItem()
        }
        myOrderRecycler?.setOnLoadMoreListener {
            isRefresh = false
            mPresenter.requestData(false)
        }
    }

    override fun addAdapter(adapter: DelegateAdapter.Adapter<*>) {
        myOrderRecycler?.addAdapter(adapter)
    }

    override fun initRequestData() {
        super.initRequestData()
        mPresenter.requestData(true)
    }

    override fun loadFinishData(isRefresh: Boolean) {
        super.loadFinishData(isRefresh)
        myOrderRecycler?.loadFinish(isRefresh)
    }

    // Turns off load-more and appends a hint adapter at the end, which the refresh listener later
    // removes.
    override fun noMoreData() {
        super.noMoreData()
        myOrderRecycler?.setUnLoadMore()
        myOrderRecycler?.addAdapter(NoClickViewAdapter(R.layout.my_order_hint_layout, context!!))
    }

    override fun loadDataError() {
        super.loadDataError()
        // Only a failed refresh shows the empty view; a failed load-more keeps the rows already
        // shown.
        if (isRefresh)
            llNoData?.visibility = View.VISIBLE
    }

    companion object {
        /**
         * Stores the status in the arguments, where initialize reads it back after recreation too.
         */
        fun newInstance(type: String): MyOrderItemFragment {
            val fragment = MyOrderItemFragment()
            val bundle = Bundle()
            bundle.putString("status", type)
            fragment.arguments = bundle
            return fragment
        }
    }
}
