/*
 * Shows one paged product list, set up by a cid and type read from the fragment arguments and fed
 * by a PddItemPresenter. initialize creates the presenter and createPresenter binds it. The list's
 * load-more gesture and the public refresh method both record isRefresh and ask the presenter for
 * data. The presenter reports back through loadFinishData, loadDataError and noMoreData. After a
 * reload the fragment also stops the pull-to-refresh of a PddFragment or WPHFragment parent and
 * switches between the list and the empty-state view.
 */
package com.ixsato.android.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import com.alibaba.android.vlayout.DelegateAdapter
import com.ixsato.android.R
import com.ixsato.android.contract.PddContract
import com.ixsato.android.presenter.PddItemPresenter
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseFragment
import kotlinx.android.synthetic.main.fragment_item_pdd.*

class PddItemFragment : BaseFragment(), PddContract.PddItemViewI {
    private var cid:Int = 0
    private var mPresenter: PddItemPresenter? = null
    // True when the last request reloaded the first page and false when it asked for a following
    // page; loadDataError reads it to choose between the empty view and the end-of-list state.
    private var isRefresh = true
    private var type: String = "pdd"
    companion object {
        /**
         * Both values go into the arguments bundle under the keys "cid" and "type", and initialize
         * reads them back under the same keys.
         */
        fun newInstance(cid: Int = 0,type:String = "pdd"): PddItemFragment {
            val newInstance = PddItemFragment()
            val bundle = Bundle()
            bundle.putInt("cid", cid)
            bundle.putString("type", type)
            newInstance.arguments = bundle
            return newInstance
        }
    }

    @SuppressLint("InflateParams")
    override fun getLayoutView(): View {
        return layoutInflater.inflate(R.layout.fragment_item_pdd, null)
    }

    override fun createPresenter(presenter: MultiPresenter) {
        // Relies on initialize having already created mPresenter; if it is still null the !!
        // throws.
        presenter.bind(mPresenter!!)
        mPresenter?.initView()
    }

    override fun initialize() {
        pddList?.setRecyclerViewBackground(R.color.white)
        if (context != null) {
            if (arguments != null) {
                // If the arguments exist but hold no "cid" key, cid falls back to 0.
                cid = arguments?.getInt("cid", 0)!!
                type = arguments?.getString("type", "")!!
            }
            // When context is null no presenter is created, so every later mPresenter?. call does
            // nothing.
            mPresenter = PddItemPresenter(context!!, this,cid, type,activity)
        }
    }

    override fun setEvent() {
        super.setEvent()
        pddList?.resetRefresh(false)
        pddList?.setOnLoadMoreListener {
            // Load more always asks for a following page, so isRefresh is set to false before the
            // presenter is called.
            isRefresh = false
            mPresenter?.refresh(isRefresh)
        }
    }

    override fun addAdapter(adapter: DelegateAdapter.Adapter<*>) {
        pddList?.addAdapter(adapter)
    }

    fun refresh(isRefresh: Boolean) {
        this.isRefresh = isRefresh
        mPresenter?.refresh(isRefresh)
    }

    override fun scroll() {

    }

    override fun refreshAnimation() {
    }

    override fun finishLoad(isRefresh: Boolean) {
        pddList?.loadFinish(isRefresh)
    }

    override fun loadFinishData(isRefresh: Boolean) {
        super.loadFinishData(isRefresh)
        pddList?.loadFinish(isRefresh)
        if (isRefresh) {
            finishRefresh()
            // After a reload the list jumps back to the top and is shown again in place of the
            // empty view.
            pddList?.scrollToPosition(0)
            noData(false)
        }
    }

    override fun loadDataError() {
        super.loadDataError()
        // An error on a reload shows the empty view, while an error on a later page is treated as
        // the end of the list.
        pddList?.loadFinish(isRefresh)
        if (isRefresh) {
            finishRefresh()
            noData(true)
        } else {
            noMoreData()
        }
    }

    override fun noMoreData() {
        super.noMoreData()
        pddList?.setUnLoadMore(true)
    }

    fun noData(isNoData: Boolean) {
        if (isNoData) {
            llNoData?.visibility = View.VISIBLE
            pddList?.visibility = View.GONE
        } else {
            llNoData?.visibility = View.GONE
            pddList?.visibility = View.VISIBLE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mPresenter?.dissmissSortPop()
    }

    private fun finishRefresh() {
        // Only these two parent types are told to finish refreshing; under any other parent
        // nothing happens.
        val parentFragment = parentFragment
        if (parentFragment is PddFragment)
            parentFragment.finishRefresh()
        if (parentFragment is WPHFragment)
            parentFragment.finishRefresh()
    }

}
