/*
 * Shows a refreshable, paged list in MyRecyclerView whose adapters the presenter supplies through
 * addAdapter, and whose load results come back through loadFinishData, loadDataError and
 * noMoreData. The presenter is created in initialize and bound in createPresenter. isRefresh
 * records whether the latest request was a pull-to-refresh or a load-more, so the callbacks know
 * which state to show. isDetail tracks whether the filter popup is closed and drives its arrow
 * icon.
 */
package com.ixsato.android.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.alibaba.android.vlayout.DelegateAdapter
import com.ixsato.android.R
import com.ixsato.android.bean.InComeExpendBean
import com.ixsato.android.contract.IcExDetailContract
import com.ixsato.android.presenter.IcExDetailPresenter
import com.ixsato.android.ui.activity.MineExtendActivity
import com.ixsato.android.ui.customview.MyRecyclerView
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.RxView
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseBarFragment

class InComeExpendFragment : BaseBarFragment(), RxView.Action1, IcExDetailContract.IcExDetailViewI {
    override fun getLayoutView(): View {
        setBarViewBGResource(R.color.white, true)
        return layoutInflater.inflate(R.layout.fragment_incom_expend, null)
    }

    override fun createPresenter(presenter: MultiPresenter) {
        // mPresenter is set only in initialize, so this throws if it runs first.
        presenter.bind(mPresenter!!)
    }

    override fun initialize() {
        mPresenter = IcExDetailPresenter(context!!, this)
    }

    override fun setEvent() {
        super.setEvent()
        RxView.setOnClickListeners(this, getView()!!.findViewById<LinearLayout>(R.id.back)
                , getView()!!.findViewById<LinearLayout>(R.id.llRight), getView()!!.findViewById<LinearLayout>(R.id.llChoice))
        getView()!!.findViewById<MyRecyclerView>(R.id.myRecyclerView)?.setOnRefreshListener {
            // The mode is stored so later result callbacks can tell a refresh from a load-more.
            isRefresh = true
            mPresenter?.refresh(isRefresh)
        }
        getView()!!.findViewById<MyRecyclerView>(R.id.myRecyclerView)?.setOnLoadMoreListener {
            isRefresh = false
            mPresenter?.refresh(isRefresh)
        }
    }

    override fun onClick(view: View) {
        if (view == getView()!!.findViewById<LinearLayout>(R.id.back)) {//返回键
            activity?.finish()
        } else if (view == getView()!!.findViewById<LinearLayout>(R.id.llRight)) {//明细
            AppRoute.jumpToUrl("http://web.example/article/detail?aid=111", "收支明细")
        } else if (view == getView()!!.findViewById<LinearLayout>(R.id.llChoice)) {//筛选
            // isDetail true means the popup is closed, so this click opens it and flips the arrow
            // up. The next click closes it and restores the down arrow.
            if (isDetail) {
                mPresenter?.showPop(getView()!!.findViewById<LinearLayout>(R.id.llChoice))
                getView()!!.findViewById<ImageView>(R.id.ivPoint)?.setImageResource(R.mipmap.icon_ic_ex_detail_up)
                isDetail = false
            } else {
                mPresenter?.dissPop()
                getView()!!.findViewById<ImageView>(R.id.ivPoint)?.setImageResource(R.mipmap.icon_ic_ex_detail_down)
                isDetail = true
            }
        }
    }

    override fun addAdapter(adapter: DelegateAdapter.Adapter<*>) {
        getView()!!.findViewById<MyRecyclerView>(R.id.myRecyclerView)?.addAdapter(adapter)
    }

    override fun jumpDetail(bean: InComeExpendBean) {
        val bundle = Bundle()
        // The tapped item goes to the detail fragment under the key "bean". Nothing is pushed
        // unless the host is a MineExtendActivity.
        bundle.putSerializable("bean", bean)
        (activity as? MineExtendActivity)?.pushFragmentToBackStack(InComeExpenDetailFragment::class.java, bundle)
    }

    override fun loadFinishData(isRefresh: Boolean) {
        super.loadFinishData(isRefresh)
        getView()!!.findViewById<MyRecyclerView>(R.id.myRecyclerView)?.loadFinish(isRefresh)
        // Only a refresh clears the empty state that an earlier failed refresh may have shown.
        if (isRefresh) {
            getView()!!.findViewById<MyRecyclerView>(R.id.myRecyclerView)?.noData(false)
        }
    }

    override fun loadDataError() {
        super.loadDataError()
        getView()!!.findViewById<MyRecyclerView>(R.id.myRecyclerView)?.loadFinish(isRefresh)
        // A failed refresh shows the empty state. A failed load-more is treated as the end of the
        // data and turns further loading off.
        if (isRefresh) {
            getView()!!.findViewById<MyRecyclerView>(R.id.myRecyclerView)?.noData(true)
        } else {
            noMoreData()
        }
    }

    override fun noMoreData() {
        super.noMoreData()
        getView()!!.findViewById<MyRecyclerView>(R.id.myRecyclerView)?.setUnLoadMore(true)
    }

    override fun closePopState() {
        // Runs when the popup closes without a click on llChoice, so the next click opens it
        // again.
        isDetail = true
        getView()!!.findViewById<ImageView>(R.id.ivPoint)?.setImageResource(R.mipmap.icon_ic_ex_detail_down)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dismisses the popup so it does not outlive the view it was shown from.
        mPresenter?.dissPop()
    }

    private var mPresenter: IcExDetailPresenter? = null
    /**
     * Starts true, so an error before any pull counts as a failed refresh.
     */
    private var isRefresh = true//是否是刷新
    private var isDetail = true//筛选弹窗是否处于关闭状态
}
