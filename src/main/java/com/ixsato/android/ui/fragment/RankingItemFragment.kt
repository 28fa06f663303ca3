/*
 * Shows one ranking list, selected by cid and type, that supports pull-to-refresh and load-more.
 * initialize builds the RankingItemPresenter, and initRequestData starts the first load as a
 * refresh. The presenter adds its adapters through addAdapter and reports back through
 * loadFinishData or loadDataError. The isRefresh field remembers whether the latest user request
 * was a refresh or a load-more, so a failure can be handled the right way.
 */
package com.ixsato.android.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View

import com.alibaba.android.vlayout.DelegateAdapter
import com.ixsato.android.R
import com.ixsato.android.contract.RankingContract
import com.ixsato.android.presenter.RankingItemPresenter
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseFragment

import kotlinx.android.synthetic.main.fragment_item_ranking.view.*

import org.greenrobot.eventbus.EventBus

class RankingItemFragment : BaseFragment(), RankingContract.RankingItemViewI {

    private var mPresenter: RankingItemPresenter? = null
    private var cid: Int = 0
    private var type: String = ""
    /**
     * Starts as true, so an error from the first load in initRequestData is treated as a refresh
     * failure.
     */
    private var isRefresh: Boolean = true

    companion object {
        fun newInstance(cid: Int, type: String): RankingItemFragment {
            val fragment = RankingItemFragment()
            val bundle = Bundle()
            bundle.putInt("cid", cid)
            bundle.putString("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    @SuppressLint("InflateParams")
    override fun getLayoutView(): View {
        return layoutInflater.inflate(R.layout.fragment_item_ranking, null)
    }

    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresenter ?: throw NullPointerException())
    }

    override fun initialize() {
        // A missing cid falls back to 0 and a missing type to an empty string.
        cid = arguments?.getInt("cid", 0) ?: 0
        type = arguments?.getString("type", "") ?: ""
        mPresenter = RankingItemPresenter(context ?: throw NullPointerException(), this, cid, type, activity)
        requireView().rvRanking?.showLoadView(false)
    }

    override fun initRequestData() {
        super.initRequestData()
        mPresenter?.refresh(true)
    }

    override fun setEvent() {
        super.setEvent()
        requireView().rvRanking?.setOnRefreshListener {
            isRefresh = true
            mPresenter?.refresh(isRefresh)
        }
        requireView().rvRanking?.setOnLoadMoreListener {
            isRefresh = false
            mPresenter?.refresh(isRefresh)
        }
    }

    override fun addAdapter(adapter: DelegateAdapter.Adapter<*>) {
        requireView().rvRanking?.addAdapter(adapter)
    }

    /**
     * After a successful refresh, the code posts the "rankingLoading" string on the default
     * EventBus, shows the list again and scrolls it back to the top. A load-more only finishes the
     * loading state.
     */
    override fun loadFinishData(isRefresh: Boolean) {
        super.loadFinishData(isRefresh)
        requireView().rvRanking?.loadFinish(isRefresh)
        if (isRefresh) {
            EventBus.getDefault().post("rankingLoading")
            noData(false)
            requireView().rvRanking?.scrollToPosition(0)
        }
    }

    /**
     * A failed refresh swaps the list for the no-data view. A failed load-more keeps the list and
     * calls noMoreData instead.
     */
    override fun loadDataError() {
        super.loadDataError()
        requireView().rvRanking?.loadFinish(isRefresh)
        if (isRefresh) {
            noData(true)
        } else {
            noMoreData()
        }
    }

    /**
     * The list and the no-data view are always toggled together, so exactly one of them is
     * visible.
     */
    fun noData(isNoData: Boolean) {
        if (isNoData) {
            requireView().llNoData?.visibility = View.VISIBLE
            requireView().rvRanking?.visibility = View.GONE
        } else {
            requireView().llNoData?.visibility = View.GONE
            requireView().rvRanking?.visibility = View.VISIBLE
        }
    }

}
