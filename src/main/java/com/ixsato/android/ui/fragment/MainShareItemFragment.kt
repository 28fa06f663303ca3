/*
 * Shows one page of the share pager as a refreshable, pageable list that is built from vlayout
 * DelegateAdapter sections. newInstance puts type and channel into the arguments, and initialize
 * passes them to the presenter. The isRefresh field records whether the last request was a
 * pull-to-refresh (true) or a load-more (false). The error and completion callbacks read it to
 * choose between showing the empty placeholder and turning load-more off. refreshByOrder lets
 * callers reload the list from the top with a new order.
 */
package com.ixsato.android.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import com.alibaba.android.vlayout.DelegateAdapter
import com.ixsato.android.R
import com.ixsato.android.contract.MainShareContract
import com.ixsato.android.presenter.MainShareItemPresenter
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseFragment

import kotlinx.android.synthetic.main.fragment_item_main_share.*

class MainShareItemFragment : BaseFragment(), MainShareContract.MainShareItemViewI {
    override fun getLayoutView(): View {
        return LayoutInflater.from(context).inflate(R.layout.fragment_item_main_share, null)
    }

    override fun initialize() {
        // If the fragment was not made by newInstance, the missing arguments fall back to type 0
        // and an empty channel.
        mPresenter = MainShareItemPresenter(context, this, arguments?.getInt("type", 0)?: 0, arguments?.getString("channel", "")?: "", activity)
        myRecyclerView?.setRecyclerViewBackground(R.color.split)
    }

    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresenter!!)
    }
    private var mPresenter: MainShareItemPresenter? = null

    companion object {
        fun newInstance(type:Int, channel:String): MainShareItemFragment {
            val fragment = MainShareItemFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            bundle.putString("channel", channel)
            fragment.arguments = bundle
            return fragment
        }
    }

    // Starts true, so an error before any user action counts as a refresh failure and shows the
    // empty view.
    private var isRefresh = true

    override fun onResume() {
        super.onResume()
        mPresenter?.init()
    }

    override fun setEvent() {
        super.setEvent()
        myRecyclerView.setOnRefreshListener {
            isRefresh = true
            mPresenter?.refresh(isRefresh)
        }
        myRecyclerView.setOnLoadMoreListener {
            isRefresh = false
            mPresenter?.refresh(isRefresh)
        }
    }

    var order = 0
    // Stores the order in a public field, requests a refresh with that order, shows the loading
    // view and scrolls to the top.
    fun refreshByOrder(order:Int){
        this.order = order
        isRefresh = true
        mPresenter?.refresh(isRefresh, order)
        myRecyclerView?.showLoadView(true)
        myRecyclerView?.scrollToPosition(0)
    }

    override fun addAdapter(adapter: DelegateAdapter.Adapter<*>) {
        myRecyclerView?.addAdapter(adapter)
    }

    // For example, a failed load-more (isRefresh false) only turns load-more off and keeps the
    // loaded items. A failed refresh hides the list and shows llNoData.
    override fun loadDataError() {
        super.loadDataError()
        myRecyclerView?.loadFinish(isRefresh)
        if (!isRefresh) {
            noMoreData()
        }else {
            noData(true)
        }
    }

    override fun noMoreData() {
        super.noMoreData()
        myRecyclerView?.setUnLoadMore(true)
    }

    // The isRefresh parameter hides the field here, so the field is left unchanged. On a refresh,
    // the list is shown again and scrolled to the top.
    override fun loadFinishData(isRefresh: Boolean) {
        super.loadFinishData(isRefresh)
        myRecyclerView?.loadFinish(isRefresh)
        if (isRefresh) {
            noData(false)
            myRecyclerView?.scrollToPosition(0)
        }
    }

    // Only stops the refresh or load-more indicator and leaves list and placeholder visibility
    // unchanged.
    override fun finishLoad(isRefresh: Boolean) {
        myRecyclerView?.loadFinish(isRefresh)
    }

    // Exactly one of the list and the llNoData placeholder is visible after each call.
    fun noData(noData: Boolean) {
        if (noData) {
            myRecyclerView?.visibility = View.GONE
            llNoData?.visibility = View.VISIBLE
        }
        else {
            myRecyclerView?.visibility = View.VISIBLE
            llNoData?.visibility = View.GONE
        }
    }

}
