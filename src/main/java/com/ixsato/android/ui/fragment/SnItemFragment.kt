/*
 * Shows one page of the tabbed list: a MyRecyclerView filled with adapters that SnItemPresenter
 * adds and removes, with load-more at the bottom. initialize reads cid and type from arguments and
 * builds the presenter, and createPresenter then binds it and calls initView, so initialize must
 * run first. isRefresh records whether the current request is a full refresh, set through
 * refresh(), or a next page, set by the load-more listener. The completion callbacks use it to
 * decide whether to stop the parent SnFragment's spinner, scroll to the top and toggle the empty
 * view.
 */
package com.ixsato.android.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import com.alibaba.android.vlayout.DelegateAdapter
import com.ixsato.android.R
import com.ixsato.android.contract.SnContract
import com.ixsato.android.presenter.SnItemPresenter
import com.ixsato.android.ui.customview.MyRecyclerView
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseFragment

class SnItemFragment:BaseFragment(), SnContract.SnItemViewI{

    @SuppressLint("InflateParams")
    override fun getLayoutView(): View {
        return layoutInflater.inflate(R.layout.fragment_item_sn, null)
    }

    override fun createPresenter(presenter: MultiPresenter) {
        // The !! throws if initialize has not yet created the presenter.
        presenter.bind(mPresenter!!)

        mPresenter?.initView()
    }

    private var cid = 0
    private var mPresenter:SnItemPresenter? = null
    private var isRefresh = true
    private var type = "sn"
    companion object {

        fun newInstance(cid: Int = 0, type: String = "sn"):SnItemFragment{
            val fragment = SnItemFragment()
            val arg = Bundle()
            arg.putInt("cid", cid)
            arg.putString("type", type)
            fragment.arguments = arg

            return fragment
        }
    }

    override fun initialize() {
        view!!.findViewById<MyRecyclerView>(R.id.snList) ?.setRefreshLayoutBackground(R.color.split)
        context?.let {context ->
            if (arguments != null) {
                cid = arguments!!.getInt("cid", 0)
                // Falls back to "" when the key is absent, unlike the "sn" the field starts with.
                type = arguments!!.getString("type", "")
            }
            mPresenter= SnItemPresenter(context, this, cid ,type,activity)

        }
    }

    override fun setEvent() {
        super.setEvent()

        view!!.findViewById<MyRecyclerView>(R.id.snList)?.resetRefresh(false)
        view!!.findViewById<MyRecyclerView>(R.id.snList)?.setOnLoadMoreListener {
            // Marks the next request as a page load, so the completion callbacks neither scroll to
            // the top nor touch the empty view.
            isRefresh = false

            mPresenter?.refresh(isRefresh)
        }

    }

    override fun addAdapter(adapter: DelegateAdapter.Adapter<*>) {
        view!!.findViewById<MyRecyclerView>(R.id.snList)?.addAdapter(adapter)

    }

    override fun removeAdapter() {
        view!!.findViewById<MyRecyclerView>(R.id.snList) ?.removeAdapterItem()
    }

    /**
     * Sets the mode before asking the presenter, so the completion callbacks read the matching
     * value.
     */
    fun refresh(isRefresh: Boolean) {
        this.isRefresh = isRefresh
        mPresenter?.refresh(isRefresh)
    }

    override fun finishLoad(isRefresh: Boolean) {
        view!!.findViewById<MyRecyclerView>(R.id.snList) ?.loadFinish(isRefresh)
    }

    override fun loadFinishData(isRefresh: Boolean) {
        super.loadFinishData(isRefresh)

        view!!.findViewById<MyRecyclerView>(R.id.snList)?.loadFinish(isRefresh)
        // After a full refresh succeeds, the parent's spinner stops, the list returns to the top
        // and replaces the empty view.
        if (isRefresh) {
            finishRefresh()
            view!!.findViewById<MyRecyclerView>(R.id.snList)?.scrollToPosition(0)
            noData(false)
        }

    }

    override fun loadDataError() {
        super.loadDataError()
        view!!.findViewById<MyRecyclerView>(R.id.snList)?.loadFinish(isRefresh)
        // A failed refresh shows the empty view; a failed page load stops further load-more
        // instead.
        if (isRefresh) {
            finishRefresh()
            noData(true)
        } else {
            noMoreData()
        }
    }

    override fun noMoreData() {
        super.noMoreData()

        view!!.findViewById<MyRecyclerView>(R.id.snList) ?.setUnLoadMore(true)
    }

    fun noData(isNoData: Boolean) {
        if (isNoData) {
            view!!.findViewById<LinearLayout>(R.id.llNoData)?.visibility = View.VISIBLE
            view!!.findViewById<MyRecyclerView>(R.id.snList) ?.visibility = View.GONE
        } else {
            view!!.findViewById<LinearLayout>(R.id.llNoData)?.visibility = View.GONE
            view!!.findViewById<MyRecyclerView>(R.id.snList) ?.visibility = View.VISIBLE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dismisses the presenter's sort popup when the view is destroyed.
        mPresenter?.dissmissSortPop()
    }

    // Pull-to-refresh lives in the parent SnFragment
    private fun finishRefresh() {
        val parent = parentFragment
        // Does nothing unless this page is hosted directly by an SnFragment.
        if (parent != null && parent is SnFragment) {
            parent.finishRefresh()
        }
    }

    /**
     * Left empty: this page has nothing to animate for this contract callback.
     */
    override fun refreshAnimation() {
    }


    /**
     * Left empty: this page takes no action for this contract callback.
     */
    override fun scroll() {
    }

}
