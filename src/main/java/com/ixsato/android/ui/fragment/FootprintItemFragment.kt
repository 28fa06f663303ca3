/*
 * Shows one tab of a footprint list, chosen by an integer "type" argument. It sends refresh,
 * load-more, select-all and delete actions to a FootprintItemPresenter, and applies the
 * presenter's callbacks to the list, the edit bar and the empty-state view. The presenter is
 * created in initialize, so createPresenter and every mPresent call need initialize to have run
 * first. GoodsMessageBean events from EventBus switch edit mode only in the tab whose type
 * matches. Once the presenter reports the end of the main list, load-more fetches similar goods
 * for the last iid the presenter supplied.
 */
package com.ixsato.android.ui.fragment

import android.os.Bundle
import android.view.View

import com.alibaba.android.vlayout.DelegateAdapter
import com.ixsato.android.R
import com.ixsato.android.bean.GoodsMessageBean
import com.ixsato.android.contract.FootprintContrat
import com.ixsato.android.presenter.FootprintItemPresenter
import com.ixsato.android.utils.RxView
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseFragment
import kotlinx.android.synthetic.main.fragment_footprint_item.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class FootprintItemFragment : BaseFragment(), FootprintContrat.FootprintItemViewI, RxView.Action1 {
    private var mPresent: FootprintItemPresenter? = null
    /**
     * Current select-all state; changAll sets it to the opposite of the value passed in, not the
     * opposite of this field.
     */
    private var isAll = false
    private var isRefresh = true
    /**
     * Tracks whether the last similar-goods load was a refresh; it is set from the presenter's
     * similar-data callbacks.
     */
    private var isFavRefresh = true

    private var type = 0


    companion object {
        /**
         * Type is stored in the arguments bundle, and initialize reads it back with a default of
         * 0.
         */
        fun newInstance(type: Int): FootprintItemFragment {
            val fragment = FootprintItemFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutView(): View {
        return layoutInflater.inflate(R.layout.fragment_footprint_item, null)
    }

    override fun createPresenter(presenter: MultiPresenter) {
        // The !! throws if this runs before initialize has assigned mPresent.
        presenter.bind(mPresent!!)
    }

    var isRun = true
    /**
     * Stays "1" until setSimilarIid replaces it; the similar-goods load-more listener reads it
     * each time it fires.
     */
    private var iid = "1"
    override fun initialize() {
        // Registered here and unregistered only in onDestroy, so events still arrive between
        // onDestroyView and onDestroy, and the view lookups then rely on their null-safe calls.
        EventBus.getDefault().register(this)
        arguments?.let { type = it.getInt("type", 0) }
        mPresent = FootprintItemPresenter(this, context!!, type)
        footList?.setRecyclerViewBackground(R.color.split)
    }

    override fun setEvent() {
        // A pull-to-refresh first calls loadMore on the list, then asks the presenter for a fresh
        // first page.
        footList?.setOnRefreshListener {
            footList?.loadMore()
            isRefresh = true
            mPresent?.refresh(isRefresh)
        }
        footList?.setOnLoadMoreListener {
            isRefresh = false
            mPresent?.refresh(isRefresh)
        }
        RxView.setOnClickListeners(this, llAll, tvDelete)
    }

    override fun onClick(view: View) {
        if (view == llAll) {
            // Passing the current isAll flips it: false becomes true, the selected icon is shown,
            // and because isChange is true the presenter is told to select all.
            changAll(isAll, true)
        } else if (view == tvDelete) {
            mPresent?.choiceDelete()
        }
    }


    override fun initRequestData() {
        super.initRequestData()
        mPresent?.refresh(true)
    }

    //修改
    @Subscribe
    fun eventEdits(bean: GoodsMessageBean) {
        // Each tab compares the event's type with its own, so events meant for other tabs are
        // ignored.
        if (bean.type == type) {
            edit(bean.edit)
            editRefresh(bean.edit)
            mPresent?.editItem()
            // Passing true sets isAll to false and shows the unselected icon each time edit mode
            // changes.
            changAll(true)
        }
    }

    fun edit(isEdit: Boolean) {
        if (isEdit) {
            rlEdit?.visibility = View.VISIBLE
        } else {
            rlEdit?.visibility = View.GONE
        }
    }

    override fun changAll(isAll: Boolean, isChange: Boolean) {
        if (isAll) {
            this.isAll = false
            ivAll?.setImageResource(R.mipmap.icon_round_unselect)
        } else {
            this.isAll = true
            ivAll?.setImageResource(R.mipmap.icon_round_select)
        }
        if (isChange) {
            mPresent?.isChoiceAll(this.isAll)
        }
    }

    /**
     * The parent is told only when it is a FootprintFragment; the local list state is updated
     * either way.
     */
    override fun updateRefresh(refresh: Boolean) {
        (parentFragment as? FootprintFragment)?.editState(refresh)
        editRefresh(refresh)
    }

    //刪除
    override fun isDelete() {
        edit(false)
        mPresent?.editItem()

    }

    override fun addAdapter(adapter: DelegateAdapter.Adapter<*>) {
        footList?.addAdapter(adapter)
    }

    override fun removeAdapter(adapter: DelegateAdapter.Adapter<*>) {
        footList?.removeAdapter(adapter)
    }

    override fun endPage(isEnd: Boolean) {
        if (isEnd) {
            // After the main list ends, load-more pages similar goods for iid; otherwise it keeps
            // paging the main list.
            footList?.setOnLoadMoreListener {
                isFavRefresh = false
                mPresent?.getSimilarData(isFavRefresh, iid)
            }
        } else {
            footList?.setOnLoadMoreListener {
                isRefresh = false
                mPresent?.refresh(isRefresh)
            }
        }
    }

    override fun loadFinishData(isRefresh: Boolean) {
        super.loadFinishData(isRefresh)
        footList?.loadFinish(isRefresh)
        // On a refresh, the empty state is hidden and the list scrolls back to the top.
        if (isRefresh) {
            noData(false)
            footList?.scrollToPosition(0)
        }
    }

    override fun loadDataError() {
        super.loadDataError()
        // Uses the field isRefresh, which holds the kind of the last request this fragment issued.
        footList?.loadFinish(isRefresh)
    }

    override fun loadErrorSimilar(refresh: Boolean, isNoData: Boolean) {
        footList?.loadFinish(refresh)
        this.isFavRefresh = refresh
        // The empty state is shown only for a failed refresh with no data; a failed load-more only
        // turns off further load-more.
        if (refresh) {
            if (isNoData) {
                noData(true)
            }
        } else {
            footList?.setUnLoadMore(false)
        }
    }

    override fun loadFinishSimilar(refresh: Boolean) {
        footList?.loadFinish(refresh)
        this.isFavRefresh = refresh
    }

    override fun setSimilarIid(iid: String) {
        this.iid = iid
    }

    override fun refresh() {
        footList?.showRefreshAniamtion()
        footList?.loadMore()
        this.isRefresh = true
        mPresent?.refresh(this.isRefresh)
    }

    fun noData(noData: Boolean) {
        if (noData) {
            rlNoData?.visibility = View.VISIBLE
            footList?.visibility = View.GONE
        } else {
            rlNoData?.visibility = View.GONE
            footList?.visibility = View.VISIBLE
        }
    }

    override fun noMoreData() {
        super.noMoreData()
        footList?.setUnLoadMore(false)
    }

    private fun editRefresh(isEdit: Boolean) {
        // Edit mode turns off both load-more and pull-to-refresh; leaving edit mode turns them
        // back on.
        if (isEdit) {
            footList?.resetLoadMore(false)
            footList?.resetRefresh(false)
        } else {
            footList?.resetLoadMore(true)
            footList?.resetRefresh(true)
        }
    }

    fun showEdit(show: Boolean) {
        (parentFragment as? FootprintFragment)?.showEdit(show)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // isRun is public and false once the view is destroyed.
        isRun = false
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

}
