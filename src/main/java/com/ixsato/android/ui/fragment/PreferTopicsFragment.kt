/*
 * Shows a titled topic list fed by a PreferTopicsPresenter. initialize sets the title and creates
 * the presenter, createPresenter binds it, and initRequestData asks it for data. The presenter
 * adds adapters to the list and reports back through loadFinishData, loadDataError and noMoreData,
 * which switch between the list and the empty-state view.
 */
package com.ixsato.android.ui.fragment

import android.view.View
import com.alibaba.android.vlayout.DelegateAdapter
import com.ixsato.android.R
import com.ixsato.android.contract.PreferTopicsContract
import com.ixsato.android.presenter.PreferTopicsPresenter
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseTitleBarFragment
import kotlinx.android.synthetic.main.fragment_prefer_topics.*

class PreferTopicsFragment : BaseTitleBarFragment(), PreferTopicsContract.PreferTopicsViewI {
    private var mPresenter: PreferTopicsPresenter? = null
    // Nothing in this class changes it from true, so loadDataError always takes the empty-view
    // branch here.
    private var isRefresh = true

    override fun getLayoutView(): View {
        return layoutInflater.inflate(R.layout.fragment_prefer_topics, null)
    }

    override fun createPresenter(presenter: MultiPresenter) {
        // Assumes initialize ran first, since mPresenter is only set there.
        presenter.bind(mPresenter!!)
    }

    override fun initRequestData() {
        super.initRequestData()
        mPresenter?.getDataResult()
    }

    override fun initialize() {
        setTitle("优惠专题")
        // context!! throws if the fragment is not attached at this point.
        mPresenter = PreferTopicsPresenter(context!!, this)
    }

    override fun addAdapter(adapter: DelegateAdapter.Adapter<*>) {
        recyclerView?.addAdapter(adapter)
    }

    override fun loadFinishData(isRefresh: Boolean) {
        super.loadFinishData(isRefresh)
        // A successful reload also brings the list back in place of the empty view.
        recyclerView?.loadFinish(isRefresh)
        if (isRefresh) {
            noData(false)
        }
    }

    override fun loadDataError() {
        super.loadDataError()
        if (isRefresh) {
            noData(true)
        } else {
            noMoreData()
        }
    }

    override fun noMoreData() {
        super.noMoreData()
        // Tells the list that no further pages exist.
        recyclerView?.setUnLoadMore(true)
    }

    fun noData(isNoData: Boolean) {
        if (isNoData) {
            llNoData?.visibility = View.VISIBLE
            recyclerView?.visibility = View.GONE
        } else {
            llNoData?.visibility = View.GONE
            recyclerView?.visibility = View.VISIBLE
        }
    }

}
