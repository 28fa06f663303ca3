/*
 * Shows one page of withdrawal records for the status passed in its arguments, with
 * pull-to-refresh and load-more. initialize builds the presenter from that status, so it must run
 * before createPresenter binds it. Both list gestures and the first request go through the
 * presenter's refresh, and the isRefresh flag remembers which kind of request ran last. The result
 * callbacks use that flag to choose between the list view and the empty-state view, or to stop
 * further paging.
 */
package com.ixsato.android.ui.fragment

import android.os.Bundle
import android.view.View

import com.alibaba.android.vlayout.DelegateAdapter
import com.ixsato.android.R
import com.ixsato.android.contract.WithdrawRecordContract
import com.ixsato.android.presenter.WithdrawRecordItemPresenter
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseFragment

import kotlinx.android.synthetic.main.fragment_item_withdraw_record.*

class WithDrawRecordItemFragment : BaseFragment(), WithdrawRecordContract.WithdrawRecordItemViewI {

    // Status code read from the "status" argument, defaulting to 0, and handed to the presenter to
    // select which records to load.
    private var status = 0

    // True when the last request was a refresh and false when it was a load-more; loadDataError
    // reads it. It starts true because initRequestData requests a refresh without setting it.
    private var isRefresh = true

    private var mPresenter: WithdrawRecordItemPresenter? = null

    companion object {
        /**
         * Stores status under the same "status" key that initialize reads, so fragments made here
         * always get their presenter.
         */
        fun newInstance(status: Int): WithDrawRecordItemFragment {
            val fragment = WithDrawRecordItemFragment()
            val bundle = Bundle()
            bundle.putInt("status", status)
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun initialize() {
        arguments?.apply {
            status = getInt("status", 0)
            // The presenter exists only when arguments are present; otherwise mPresenter stays
            // null and the !! in createPresenter throws. context!! throws if the fragment is not
            // attached.
            mPresenter = WithdrawRecordItemPresenter(status = status, context = context!!, mView = this@WithDrawRecordItemFragment)
        }


    }

    override fun setEvent() {
        super.setEvent()
        rvWithdraw?.setOnRefreshListener {
            isRefresh = true
            mPresenter?.refresh(isRefresh); }
        rvWithdraw?.setOnLoadMoreListener {
            isRefresh = false
            mPresenter?.refresh(isRefresh); }
    }

    override fun getLayoutView(): View {
        return layoutInflater.inflate(R.layout.fragment_item_withdraw_record, null)
    }

    override fun initRequestData() {
        super.initRequestData()
        mPresenter?.refresh(true)
    }

    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresenter!!)
    }

    override fun addAdapter(adapter: DelegateAdapter.Adapter<*>) {
        rvWithdraw?.addAdapter(adapter)
    }

    // The parameter shadows the field. After a refresh the list is shown again and scrolled to the
    // top so the new first page is visible.
    override fun loadFinishData(isRefresh: Boolean) {
        super.loadFinishData(isRefresh)
        rvWithdraw?.loadFinish(isRefresh)
        if (isRefresh) {
            noData(false)
            rvWithdraw?.scrollToPosition(0)
        }
    }

    // A failed load-more is treated as the end of the pages, while a failed refresh shows the
    // empty-state view in place of the list.
    override fun loadDataError() {
        super.loadDataError()
        rvWithdraw?.loadFinish(isRefresh)
        if (!isRefresh) {
            noMoreData()
        } else {
            noData(true)
        }
    }

    override fun noMoreData() {
        super.noMoreData()
        rvWithdraw?.setUnLoadMore(true)
    }

    // Shows exactly one of the list and the empty-state layout.
    fun noData(isNoData: Boolean) {
        if (isNoData) {
            rvWithdraw?.visibility = View.GONE
            llNoData?.visibility = View.VISIBLE
        } else {
            rvWithdraw?.visibility = View.VISIBLE
            llNoData?.visibility = View.GONE
        }
    }

}
