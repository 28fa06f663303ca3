/*
 * Lists exchange records in a paged list driven by a GoldRecordPresenter, which is built for the
 * logType that GoldExchangeFragment passes in. Pull-to-refresh and load-more both call refresh,
 * and the isRefresh flag tells the presenter which of the two was asked for. The presenter reports
 * back through addAdapter, loadFinishData, loadDataError and noMoreData.
 */
package com.ixsato.android.ui.fragment

import android.os.Bundle

import com.alibaba.android.vlayout.DelegateAdapter
import com.ixsato.android.R
import com.ixsato.android.contract.MyGoldContract
import com.ixsato.android.presenter.GoldRecordPresenter
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseTitleBarFragment
import kotlinx.android.synthetic.main.fragment_gold_record.*

import android.view.View

class GoldRecordFragment : BaseTitleBarFragment(),MyGoldContract.GoldRecordViewI
{
    private var mPresenter: GoldRecordPresenter? = null
    private var logType = 0

    // Records whether the latest request was a refresh or a load-more, so that loadDataError can
    // choose between the empty state and ending paging.
    private var isRefresh = true

    override fun onEnter(data: Any?)
    {
        super.onEnter(data)
        // Without a bundle, logType stays 0.
        if (data == null)
            return
        data as Bundle
        logType = data.getInt("logType",0)
    }

    override fun getLayoutView() : View
    {
        setBarViewBGColor(R.color.white, true)
        return layoutInflater.inflate(R.layout.fragment_gold_record,null)
    }

    override fun createPresenter(presenter: MultiPresenter)
    {
        presenter.bind(mPresenter!!)
        mPresenter?.initView()
    }

    override fun initialize()
    {
        setTitle("兑换记录")
        // The presenter receives logType only when it is constructed, so a change to logType after
        // this point does not reach it.
        mPresenter = GoldRecordPresenter(context!!,logType,this)
    }

    override fun setEvent()
    {
        super.setEvent()
        mvRecordList?.setOnRefreshListener { isRefresh = true;mPresenter?.refresh(isRefresh) }
        mvRecordList?.setOnLoadMoreListener { isRefresh = false;mPresenter?.refresh(isRefresh) }
    }

    override fun addAdapter(adapter: DelegateAdapter.Adapter<*>)
    {
        mvRecordList?.addAdapter(adapter)
    }

    override fun loadFinishData(isRefresh: Boolean)
    {
        super.loadFinishData(isRefresh)
        mvRecordList?.loadFinish(isRefresh)
        if (isRefresh)
        {
            // A refresh replaces the list, so the empty-state view is cleared and the list scrolls
            // back to the top.
            mvRecordList?.noData(false)
            mvRecordList?.scrollToPosition(0)
        }
    }

    override fun loadDataError()
    {
        super.loadDataError()
        mvRecordList?.loadFinish(isRefresh)
        // A failed refresh shows the empty state, while a failed load-more stops further paging
        // through noMoreData.
        if (isRefresh)
            mvRecordList?.noData(true)
        else
            noMoreData()
    }

    override fun noMoreData()
    {
        super.noMoreData()
        // Turns off load-more so the list stops asking the presenter for further pages.
        mvRecordList?.setUnLoadMore(true)
    }
}
