/*
 * Shows the list for one flash-sale time slot in a MyRecyclerView; the slot string arrives through
 * the fragment arguments. initialize reads the slot and builds the LTSItemPresenter, and
 * createPresenter then binds it. Pull-to-refresh and load-more both call the presenter's refresh
 * with a flag. The presenter sends back adapters and finish, error or end-of-data callbacks, which
 * set the list's loading, empty and no-more states.
 */
package com.ixsato.android.ui.fragment

import android.os.Bundle
import android.view.View
import com.alibaba.android.vlayout.DelegateAdapter
import com.ixsato.android.R
import com.ixsato.android.contract.LitmitTimeSpikeContract
import com.ixsato.android.presenter.LTSItemPresenter
import com.ixsato.android.ui.customview.MyRecyclerView
import com.ixsato.android.utils.AlibcUtils
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseFragment

class LTSItemFragment : BaseFragment(), LitmitTimeSpikeContract.LTSItemViewI {

    companion object {

        /**
         * Stores the slot under the flashsale_times key that initialize reads back.
         */
        fun newInstance(flashsale_times: String): LTSItemFragment {
            val fragment = LTSItemFragment()
            val args = Bundle()
            args.putString("flashsale_times", flashsale_times)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutView(): View {
        return layoutInflater.inflate(R.layout.fragment_item_lts, null)
    }

    private var mPresenter: LTSItemPresenter? = null

    override fun createPresenter(presenter: MultiPresenter) {
        // The !! throws if mPresenter is still null, so initialize must have run first while the
        // fragment had an activity.
        presenter.bind(mPresenter!!)
        mPresenter?.init()
    }

    private var flashsale_times = "0"

    override fun initialize() {
        // Falls back to "0", the same as the field default, when the argument is missing.
        if(arguments != null) flashsale_times = arguments!!.getString("flashsale_times", "0")
        requireView().findViewById<MyRecyclerView>(R.id.mvLTSList)?.setRefreshLayoutDrawable(R.color.split)
        // With no activity the presenter stays null, and every later mPresenter?. call is skipped.
        if(activity != null) mPresenter = LTSItemPresenter(this, context, activity!!, flashsale_times)
    }

    private var time = ""

    override fun setEvent() {
        requireView().findViewById<MyRecyclerView>(R.id.mvLTSList)?.setOnRefreshListener {
            // The flag is kept in the field so that loadDataError can later tell whether the
            // failed request was a refresh or a page load.
            isRefresh = true
            mPresenter?.refresh(isRefresh)
        }
        requireView().findViewById<MyRecyclerView>(R.id.mvLTSList)?.setOnLoadMoreListener {
            isRefresh = false
            mPresenter?.refresh(isRefresh)
        }
    }

    override fun addAdapter(adapter: DelegateAdapter.Adapter<*>) {
        requireView().findViewById<MyRecyclerView>(R.id.mvLTSList)?.addAdapter(adapter)
    }

    override fun jumpTb(url: String) {
        if(activity != null)
        AlibcUtils.openByUrl(activity!!, url)
    }

    /**
     * Uses the isRefresh passed in by the caller, not the field; a finished refresh clears the
     * empty view and scrolls back to the top.
     */
    override fun loadFinishData(isRefresh: Boolean) {
        super.loadFinishData(isRefresh)
        requireView().findViewById<MyRecyclerView>(R.id.mvLTSList)?.loadFinish(isRefresh)
        if(isRefresh) {
            requireView().findViewById<MyRecyclerView>(R.id.mvLTSList)?.noData(false)
            requireView().findViewById<MyRecyclerView>(R.id.mvLTSList)?.scrollToPosition(0)
        }
    }

    private var isRefresh = true

    override fun loadDataError() {
        super.loadDataError()
        requireView().findViewById<MyRecyclerView>(R.id.mvLTSList)?.loadFinish(isRefresh)
        // A failed refresh shows the empty state, while a failed page load stops further loading
        // through noMoreData.
        if (isRefresh) requireView().findViewById<MyRecyclerView>(R.id.mvLTSList)?.noData(true) else noMoreData()
    }

    override fun noMoreData() {
        super.noMoreData()
        requireView().findViewById<MyRecyclerView>(R.id.mvLTSList)?.setUnLoadMore(true)
    }
}
