/*
 * Shows one list of saved entries, picked by the integer passed to onEnter, and lets the user
 * refresh, page, select and delete entries through HistoryPresenter. The fragment keeps only view
 * state. The presenter fetches the data and calls back into addAdapter, loadFinishData,
 * loadDataError, noMoreData, editState, changAll and isDelete. The isRefresh field records whether
 * the last request was a pull-to-refresh or a load-more, so the finish and error callbacks know
 * which indicator to close. While edit mode is on, both paging gestures are turned off.
 */
package com.ixsato.android.ui.fragment

import android.annotation.SuppressLint
import android.view.View

import com.alibaba.android.vlayout.DelegateAdapter
import com.ixsato.android.R
import com.ixsato.android.contract.HistoryContract
import com.ixsato.android.dialog.CommonDialog
import com.ixsato.android.face.DialogClickFace
import com.ixsato.android.presenter.HistoryPresenter
import com.ixsato.android.utils.RxView
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseBarFragment
import kotlinx.android.synthetic.main.fragment_history.*

class HistoryFragment : BaseBarFragment(), RxView.Action1 ,HistoryContract.HistoryViewI, DialogClickFace {

    // Created in initialize with the page type; createPresenter dereferences it with !!, so
    // initialize must have run before createPresenter.
    private var mPresent: HistoryPresenter? = null

    // Set from onEnter, where null falls back to 0; values 0, 1 and 2 pick the three titles in
    // initialize, and any other value leaves the title as laid out.
    private var type = 0

    // Current select-all state; changAll always stores the opposite of the value it receives.
    private var isAll = false

    private var isEdit = false

    // True for the first load and for pull-to-refresh, false after a load-more; loadDataError
    // reads it to choose between the empty view and stopping further paging.
    private var isRefresh = true

    private var commonDialog: CommonDialog? = null

    // Cleared in onDestroy, so showDialog no longer shows the dialog once the fragment is
    // destroyed.
    private var isRun = true

    @SuppressLint("InflateParams")
    override fun getLayoutView(): View {
        setBarViewBGColor(R.color.white,true)
        val view = layoutInflater.inflate(R.layout.fragment_history, null)
        return view
    }


    override fun onEnter(data: Any?) {
        super.onEnter(data)
        type = data as Int? ?: 0
    }


    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresent!!)
    }

    override fun initialize() {
        mPresent = HistoryPresenter(this, context,type)
        when(type){
            0-> tvTitle?.text = "我的收藏"
            1-> tvTitle?.text = "浏览记录"
            2-> tvTitle?.text = "已领优惠券"
        }
    }


    override fun initRequestData() {
        super.initRequestData()
        mPresent?.refresh(true)
    }


    override fun setEvent() {
        super.setEvent()
        RxView.setOnClickListeners(this, back, tvClean,tvEdit,llAll,tvDelete)
        hisList?.setOnRefreshListener {
            isRefresh = true
            mPresent?.refresh(isRefresh)
        }
        hisList?.setOnLoadMoreListener {
            isRefresh = false
            mPresent?.refresh(isRefresh)
        }
    }

    override fun onClick(view: View) {
        when (view) {
            back -> {
                activity?.finish()
            }
            tvClean->{
                showDialog()
            }
            tvEdit->{
                // Flips the edit panels and the edit flag, turns the gestures off or on to match,
                // and asks the presenter to switch its items; then changAll(true) sets the
                // select-all icon to unselected and isAll to false.
                editState()
                isEdit = !isEdit
                editRefresh(isEdit)
                mPresent?.editItem()
                changAll(true)
            }
            llAll -> {
                // Passing the current state inverts it: with isAll false, the icon becomes
                // selected, isAll becomes true and the presenter receives isChoiceAll(true).
                changAll(isAll, true)
            }
            tvDelete ->
                mPresent?.choiceDelete()
        }
    }

    override fun addAdapter(adapter: DelegateAdapter.Adapter<*>) {
        hisList?.addAdapter(adapter)
    }

    override fun loadFinishData(isRefresh: Boolean) {
        super.loadFinishData(isRefresh)
        hisList?.loadFinish(isRefresh)
        // A finished refresh scrolls back to the top and brings the list back from the empty view;
        // a finished load-more only closes its indicator.
        if (isRefresh){
            hisList?.scrollToPosition(0)
            noData(false)
        }
    }

    override fun loadDataError() {
        super.loadDataError()
        // Uses the field rather than a parameter, so the outcome follows the last gesture: a
        // failed load-more stops paging, and a failed refresh shows the empty view.
        hisList?.loadFinish(isRefresh)
        if (!isRefresh){
            noMoreData()
        }else{
            noData(true)
        }
    }


    override fun noMoreData() {
        super.noMoreData()
        hisList?.setUnLoadMore(true)
    }

    fun editState() {
        // Each call flips both the edit bar and the clear button, so it takes two calls to return
        // to the starting state.
        if (rlEdit?.visibility == View.GONE) {
            rlEdit?.visibility = View.VISIBLE
        } else {
            rlEdit?.visibility = View.GONE
        }

        if (tvClean?.visibility == View.GONE) {
            tvClean?.visibility = View.VISIBLE
        } else {
            tvClean?.visibility = View.GONE
        }
    }

    // Unlike the no-argument editState, this sets the flag and the gesture state without touching
    // the panels.
    override fun editState(isEdit: Boolean) {
        this.isEdit = isEdit
        editRefresh(isEdit)
    }

    private fun editRefresh(isEdit: Boolean) {
        // While editing, pull-to-refresh and load-more are both off; leaving edit mode turns them
        // back on.
        if (isEdit) {
            hisList?.resetLoadMore(false)
            hisList?.resetRefresh(false)
        } else {
            hisList?.resetLoadMore(true)
            hisList?.resetRefresh(true)
        }
    }


    override fun finish() {
        if (activity != null) {
            activity?.finish()
        }
    }

    fun noData(noData: Boolean){
        // True swaps the list and the edit bar for the empty layout; false does the reverse.
        if(noData){
            llEdit?.visibility = View.GONE
            noData_ll?.visibility = View.VISIBLE
            hisList?.visibility = View.GONE
        }else{
            llEdit?.visibility = View.VISIBLE
            noData_ll?.visibility = View.GONE
            hisList?.visibility = View.VISIBLE
        }
    }

    override fun showToast(string: String) {
        toast(string)
    }

    override fun changAll(isAll: Boolean, isChange: Boolean) {
        if (isAll) {
            ivAll?.setImageResource(R.mipmap.icon_round_unselect)
            this.isAll = false
        } else {
            ivAll?.setImageResource(R.mipmap.icon_round_select)
            this.isAll = true
        }
        if (isChange) {
            mPresent?.isChoiceAll(this.isAll)
        }
    }

    override fun isDelete() {
        // Toggles the panels after a delete and tells the presenter to switch its items, but
        // leaves isEdit for editState(Boolean) to set.
        editState()
        mPresent?.editItem()
    }

    private fun showDialog(){
        context?.run {
            val tip = getString(R.string.all_delete_brower)
            val cancleString = getString(R.string.no)
            val okString = getString(R.string.yes)
            // Built once and reused, with this fragment as its click listener.
            if(commonDialog == null){
                commonDialog = CommonDialog(this, tip, cancleString, okString, this@HistoryFragment, 700)
            }
            if(isRun) {
                commonDialog?.show()
            }
        }
    }

    override fun clickCancel() {

    }

    override fun clickOk() {
        // Confirming the clear-all dialog passes the fixed argument "0" to the presenter's
        // delGood.
        mPresent?.delGood("0")
    }

    override fun onDestroy() {
        super.onDestroy()
        isRun = false
    }

}
