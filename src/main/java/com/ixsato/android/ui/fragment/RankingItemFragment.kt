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
        cid = arguments?.getInt("cid", 0) ?: 0
        type = arguments?.getString("type", "") ?: ""
        mPresenter = RankingItemPresenter(context ?: throw NullPointerException(), this, cid, type, activity)
        view.rvRanking?.showLoadView(false)
    }

    override fun initRequestData() {
        super.initRequestData()
        mPresenter?.refresh(true)
    }

    override fun setEvent() {
        super.setEvent()
        view.rvRanking?.setOnRefreshListener {
            isRefresh = true
            mPresenter?.refresh(isRefresh)
        }
        view.rvRanking?.setOnLoadMoreListener {
            isRefresh = false
            mPresenter?.refresh(isRefresh)
        }
    }

    override fun addAdapter(adapter: DelegateAdapter.Adapter<*>) {
        view.rvRanking?.addAdapter(adapter)
    }

    override fun loadFinishData(isRefresh: Boolean) {
        super.loadFinishData(isRefresh)
        view.rvRanking?.loadFinish(isRefresh)
        if (isRefresh) {
            EventBus.getDefault().post("rankingLoading")
            noData(false)
            view.rvRanking?.scrollToPosition(0)
        }
    }

    override fun loadDataError() {
        super.loadDataError()
        view.rvRanking?.loadFinish(isRefresh)
        if (isRefresh) {
            noData(true)
        } else {
            noMoreData()
        }
    }

    fun noData(isNoData: Boolean) {
        if (isNoData) {
            view.llNoData?.visibility = View.VISIBLE
            view.rvRanking?.visibility = View.GONE
        } else {
            view.llNoData?.visibility = View.GONE
            view.rvRanking?.visibility = View.VISIBLE
        }
    }

}
