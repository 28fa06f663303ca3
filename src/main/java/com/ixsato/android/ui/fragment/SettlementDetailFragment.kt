/*
 * Shows a pull-to-refresh, load-more list whose adapters the presenter supplies through addAdapter
 * and removeAdapter. Both gestures call the presenter's refresh with a flag that records which
 * kind of load is running. The finish and error callbacks use that flag to stop the matching
 * indicator and to switch between the list and an empty-state layout. initialize creates the
 * presenter, createPresenter binds it, and initRequestData uses it for the first load.
 */
package com.ixsato.android.ui.fragment

import android.view.View
import android.widget.LinearLayout

import com.alibaba.android.vlayout.DelegateAdapter
import com.ixsato.android.R
import com.ixsato.android.contract.SettlementDeatailContract
import com.ixsato.android.presenter.SettlementDeatailPresenter
import com.ixsato.android.ui.customview.MyRecyclerView
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseTitleBarFragment

class SettlementDetailFragment : BaseTitleBarFragment(), SettlementDeatailContract.SettlementDetailViewI {


    private var mPresent : SettlementDeatailPresenter ? = null
    /**
     * Holds true for a refresh and false for a load-more; loadDataError reads it to decide how to
     * report a failure.
     */
    private var isRefresh = true

    override fun getLayoutView(): View {
        setBarViewBGColor(R.color.white, true)
        val view = layoutInflater.inflate(R.layout.fragment_settlement_detail, null)
        return view
    }

    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(*arrayOf(mPresent!!))
    }

    override fun initRequestData() {
        super.initRequestData()
        // The first load is a refresh but leaves isRefresh untouched, so it relies on the field's
        // initial true.
        mPresent?.refresh(true)
    }

    override fun setEvent() {
        super.setEvent()
        view!!.findViewById<MyRecyclerView>(R.id.detailList)?.setOnRefreshListener{
            isRefresh = true
            mPresent?.refresh(isRefresh)
        }

        view!!.findViewById<MyRecyclerView>(R.id.detailList)?.setOnLoadMoreListener{
            isRefresh = false
            mPresent?.refresh(isRefresh)
        }
    }

    override fun initialize() {
        setTitle("月结明细")
        mPresent = SettlementDeatailPresenter(context!!, this)
    }

    override fun addAdapter(adapter: DelegateAdapter.Adapter<*>) {
        view!!.findViewById<MyRecyclerView>(R.id.detailList)?.addAdapter(adapter)
    }

    override fun removeAdapter(adapter: DelegateAdapter.Adapter<*>) {
        view!!.findViewById<MyRecyclerView>(R.id.detailList)?.removeAdapter(adapter)
    }

    override fun loadDataError() {
        super.loadDataError()
        view!!.findViewById<MyRecyclerView>(R.id.detailList)?.loadFinish(isRefresh)
        // A failed refresh shows the empty-state layout, while a failed load-more disables further
        // loading through noMoreData.
        if (isRefresh){
            this@SettlementDetailFragment.noData(true)
        }
        else{
            this@SettlementDetailFragment.noMoreData()
        }
    }

    override fun noMoreData() {
        super.noMoreData()
        view!!.findViewById<MyRecyclerView>(R.id.detailList)?.setUnLoadMore(true)
    }

    /**
     * Uses the parameter rather than the field; a refresh scrolls back to the top and brings the
     * list back over the empty-state layout.
     */
    override fun loadFinishData(isRefresh: Boolean) {
        super.loadFinishData(isRefresh)
        view!!.findViewById<MyRecyclerView>(R.id.detailList)?.loadFinish(isRefresh)
        if (isRefresh){
            view!!.findViewById<MyRecyclerView>(R.id.detailList)?.scrollToPosition(0)
            this@SettlementDetailFragment.noData(false)
        }
    }

    /**
     * Makes exactly one of the list and the no-data layout visible; true shows the no-data layout.
     */
    fun noData(isNo:Boolean){
        if (isNo){
            view!!.findViewById<MyRecyclerView>(R.id.detailList)?.visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.llNoData)?.visibility = View.VISIBLE
        }
        else{
            view!!.findViewById<MyRecyclerView>(R.id.detailList)?.visibility = View.VISIBLE
            view!!.findViewById<LinearLayout>(R.id.llNoData)?.visibility = View.GONE
        }
    }
}
