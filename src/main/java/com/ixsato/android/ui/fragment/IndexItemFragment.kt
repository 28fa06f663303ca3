/*
 * One page of the home pager: a refreshable list whose content adapters come from an
 * IndexItemPresenter, built for the category id and activity name that newInstance packs into the
 * arguments. initialize must create the presenter before createPresenter, setEvent and onResume
 * touch the lateinit field. Pull-to-refresh and load-more both call presenter.refresh, and
 * isRefresh records which one is running. That flag sends load results and errors either to
 * finishing the refresh and toggling the empty view, or to ending load-more.
 */
package com.ixsato.android.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View

import com.alibaba.android.vlayout.DelegateAdapter
import com.ixsato.android.R
import com.ixsato.android.contract.IndexItemContract
import com.ixsato.android.presenter.IndexItemPresenter
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseFragment

import kotlinx.android.synthetic.main.fragment_item_layout.*

class IndexItemFragment: BaseFragment(), IndexItemContract.IndexItemViewI {

    // Starts true, so an error before any gesture is treated as a refresh and shows the empty
    // view.
    private var isRefresh = true
    private lateinit var mPresenter: IndexItemPresenter

    override fun refreshAnimation() {
    }

    @SuppressLint("InflateParams")
    override fun getLayoutView(): View {
        return layoutInflater.inflate(R.layout.fragment_item_layout, null)
    }

    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresenter)
    }

    companion object {
        /**
         * activity defaults to "0" when the caller gives no activity name.
         */
        fun newInstance(cid: Int, activity: String = "0"): IndexItemFragment {
            val f = IndexItemFragment()
            val bundle = Bundle()
            bundle.putInt("cid", cid)
            bundle.putString("activity", activity)
            f.arguments = bundle
            return f
        }
    }

    override fun initialize() {
        // Missing arguments fall back to an empty name and category id 0.
        val activityName = arguments?.getString("activity") ?: ""
        val cid = arguments?.getInt("cid") ?: 0
        mPresenter = IndexItemPresenter(this, cid, context, activityName, activity)
        myRecyclerView.setRefreshLayoutBackground(R.color.split)
        myRecyclerView?.addBackTopButton()
    }

    override fun setEvent() {
        super.setEvent()
        myRecyclerView?.setOnRefreshListener {
            isRefresh = true
            mPresenter.refresh(isRefresh)
        }
        myRecyclerView?.setOnLoadMoreListener {
            isRefresh = false
            mPresenter.refresh(isRefresh)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first, so the presenter reinitialises each time the
        // page returns.
        mPresenter.init()
    }

    override fun addAdapter(adapter: DelegateAdapter.Adapter<*>) {
        myRecyclerView?.addAdapter(adapter)
    }

    override fun noMoreData() {
        super.noMoreData()
        myRecyclerView?.setUnLoadMore(true)
    }

    override fun loadFinishData(isRefresh: Boolean) {
        super.loadFinishData(isRefresh)
        myRecyclerView?.loadFinish(isRefresh)
        // A successful refresh brings the list back from the empty state; a load-more result
        // leaves the views alone.
        if (isRefresh) {
            noData(false)
        }
    }

    // Only stops the loading indicator and never touches the empty view.
    override fun finishLoad(isRefresh: Boolean) {
        myRecyclerView?.loadFinish(isRefresh)
    }

    // An error during load-more turns further load-more off; an error during refresh swaps the
    // list for rlNoData.
    override fun loadDataError() {
        super.loadDataError()
        myRecyclerView?.loadFinish(isRefresh)
        if (!isRefresh) {
            noMoreData()
        } else {
            noData(true)
        }
    }

    /**
     * 滑动到指定位置
     */
    override fun scroll() {
        // Always jumps to the fixed position 10.
        myRecyclerView?.scrollToPosition(10)
    }

    /**
     * 移除item
     */
    override fun removeAdapter() {
        myRecyclerView?.removeAdapterItem()
    }

    // Shows exactly one of the list and rlNoData.
    fun noData(noData: Boolean) {
        if (noData) {
            myRecyclerView?.visibility = View.GONE
            rlNoData?.visibility = View.VISIBLE
        } else {
            myRecyclerView?.visibility = View.VISIBLE
            rlNoData?.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dismisses the presenter's sort popup when the view is torn down.
        mPresenter.dissmissSortPop()
    }
}
