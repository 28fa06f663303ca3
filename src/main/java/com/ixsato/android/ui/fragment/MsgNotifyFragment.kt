/*
 * Shows a paged list of notifications of one type, with pull-to-refresh and load-more. onEnter
 * takes the type and title from a Bundle. initialize sets the title and builds a
 * MsgNotifyPresenter for that type, and initRequestData asks it for the first page. The isRefresh
 * field records whether the latest request was a refresh or a load-more, so the finish and error
 * callbacks can choose between resetting the list, showing the empty state and stopping further
 * loading.
 */
package com.ixsato.android.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.alibaba.android.vlayout.DelegateAdapter
import com.ixsato.android.R
import com.ixsato.android.contract.MsgContract
import com.ixsato.android.presenter.MsgNotifyPresenter
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.RxView
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseTitleBarFragment
import kotlinx.android.synthetic.main.fragment_msg_notify.*

class MsgNotifyFragment :BaseTitleBarFragment(),MsgContract.MsgNotifyViewI, RxView.Action1 {

    private var mPresenter:MsgNotifyPresenter ?= null
    // onEnter replaces this when a Bundle is passed, and a missing key there gives an empty
    // string, not this default.
    private var type:String = "0"
    private var titles:String = ""
    // The refresh and load-more listeners set this before each request. loadDataError reads it
    // because that callback receives no flag of its own.
    private var isRefresh = true

    override fun onEnter(`object`: Any?) {
        super.onEnter(`object`)
        `object`?.let {
            // This cast needs callers to pass a Bundle; any other non-null object throws.
            val arguments = `object` as Bundle
            type = arguments.getString("type","")
            titles = arguments.getString("titles","")
        }
    }

    override fun getLayoutView(): View {
        setBarViewBGColor(R.color.white, true)
        return layoutInflater.inflate(R.layout.fragment_msg_notify,null)
    }


    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresenter!!)
    }

    override fun initialize() {
        // An empty or missing title falls back to the fixed default title.
        if (!TextUtils.isEmpty(titles)){
            setTitle(titles)
        }else{
            setTitle("系统通知")
        }

        // Only the "feedback" type shows the right-hand text button that onClick uses to open the
        // complaint page.
        if (type =="feedback"){
            titleHeaderBar.rightTextView.apply {
                visibility = View.VISIBLE
                text = "投诉"
            }
        }

       // Built after onEnter has set type, so the presenter receives the requested type. The !! in
       // createPresenter depends on this line having run first.
       mPresenter = MsgNotifyPresenter(context!!,this,type)
    }
    override fun initRequestData() {
        super.initRequestData()
        mPresenter?.refresh(true)
    }

    override fun setEvent() {
        super.setEvent()
        myRecyclerView?.setOnRefreshListener {
            isRefresh = true
            mPresenter?.refresh(isRefresh)
        }
        myRecyclerView?.setOnLoadMoreListener {
            isRefresh = false
            mPresenter?.refresh(isRefresh)
        }
        RxView.setOnClickListeners(this,titleHeaderBar.rightTextView)
    }

    override fun onClick(view: View) {
        when (view) {
            titleHeaderBar.rightTextView -> {
                AppRoute.jumpToUrl("http://feedback.example/user/services","投诉",false)
            }
        }
    }

    override fun addAdapter(adapter: DelegateAdapter.Adapter<*>) {
        myRecyclerView?.addAdapter(adapter)
    }


    override fun loadFinishData(isRefresh: Boolean) {
        super.loadFinishData(isRefresh)
        // The parameter shadows the field. Only a refresh scrolls back to the top and hides the
        // empty state; an extra page leaves the scroll position unchanged.
        myRecyclerView?.loadFinish(isRefresh)
        if (isRefresh){
            myRecyclerView?.scrollToPosition(0)
            noData(false)
        }
    }

    override fun loadDataError() {
        super.loadDataError()
        myRecyclerView?.loadFinish(isRefresh)
        // A failed refresh shows the empty state, while a failed load-more counts as the end of
        // the list and turns off further loading.
        if (isRefresh) noData(true) else noMoreData()
    }
    override fun noMoreData() {
        super.noMoreData()
        myRecyclerView?.setUnLoadMore(true)
    }

    private fun noData(isNo: Boolean) {
        if (isNo) {
            llNoMessage?.visibility = View.VISIBLE
            myRecyclerView?.visibility = View.GONE
        } else {
            llNoMessage?.visibility = View.GONE
            myRecyclerView?.visibility = View.VISIBLE
        }
    }
}
