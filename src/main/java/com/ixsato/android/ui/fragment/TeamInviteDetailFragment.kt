/*
 * Shows a paged list of invitation records for one team, with a line summing up total and
 * effective invitees and a filter popup that opens and closes on taps. The team id comes from the
 * Bundle given to onEnter and is passed to the presenter built in initialize. createPresenter then
 * binds that presenter, so it relies on initialize having already run. Pull-to-refresh and
 * load-more both call presenter.refresh, and the isRefresh flag records which one is in flight so
 * the presenter's callbacks loadFinishData and loadDataError can tell a first-page load from an
 * appended page.
 */
package com.ixsato.android.ui.fragment

import android.os.Bundle
import android.view.View

import com.alibaba.android.vlayout.DelegateAdapter
import com.ixsato.android.R
import com.ixsato.android.contract.TeamContract
import com.ixsato.android.presenter.TeamInviteDetailPresenter
import com.ixsato.android.ui.activity.MineExtendActivity
import com.ixsato.android.utils.RxView
import com.ixsato.android.utils.Util
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseTitleBarFragment
import kotlinx.android.synthetic.main.fragment_team_invite_detail.*

class TeamInviteDetailFragment : BaseTitleBarFragment(), TeamContract.TeamInviteDetailViewI, RxView.Action1 {

    // Only assigned in initialize, and only when a context is available; createPresenter
    // dereferences it with !!.
    private var mPresenter: TeamInviteDetailPresenter? = null
    // Stays 0 when no Bundle arrives or it lacks the "team_uid" key, and is handed unchanged to
    // the presenter.
    private var team_uid = 0
    override fun onEnter(data: Any?) {
        super.onEnter(data)
        if (data != null) {
            // A non-null data that is not a Bundle makes this cast throw ClassCastException.
            val bundle = data as Bundle
            team_uid = bundle.getInt("team_uid", 0)
        }
    }

    // True means the next load replaces the list from the first page, false means it appends a
    // page; loadDataError reads it too, since that callback gets no flag.
    private var isRefresh = true
    // True while the filter popup is closed, so the next tap on llScreen opens it.
    private var isScreen = true
    override fun getLayoutView(): View {
        setBarViewBGColor(R.color.white, true)
        val view = layoutInflater.inflate(R.layout.fragment_team_invite_detail, null)
        return view
    }

    override fun createPresenter(presenter: MultiPresenter) {
        // Throws if initialize has not built the presenter yet or had no context to build it.
        presenter.bind(mPresenter!!)
        mPresenter?.initView()
    }

    override fun initialize() {
        setTitle("邀请明细")

        titleHeaderBar.leftImageView.setImageResource(R.mipmap.icon_team_black__left_back)
        context?.let {
            // team_uid is captured at construction, so onEnter must have set it before this runs.
            mPresenter = TeamInviteDetailPresenter(it, this, team_uid)
            inviteList?.setRecyclerViewBackground(R.color.split)
        }
    }

    override fun setEvent() {
        super.setEvent()
        inviteList?.setOnRefreshListener {
            isRefresh = true
            mPresenter?.refresh(isRefresh)
        }
        inviteList?.setOnLoadMoreListener {
            isRefresh = false
            mPresenter?.refresh(isRefresh)
        }
        // Sends taps on both views to onClick below.
        RxView.setOnClickListeners(this, tvInvite, llScreen)
    }

    override fun onClick(view: View) {
        if (view == tvInvite) {
            (activity as? MineExtendActivity)?.pushFragmentToBackStack(InviteFriendFragment::class.java, null)
        } else if (view == llScreen) {
            if (isScreen) {
                // 弹出筛选框
                mPresenter?.showScreenPopDialog(llScreen)
                isScreen = false
            } else {
                // 关闭筛选框
                mPresenter?.dissScreenPopDialog()
                isScreen = true
            }
        }
    }

    override fun initRequestData() {
        super.initRequestData()
        // The first load uses isRefresh's initial value of true, so it is treated as a refresh.
        mPresenter?.refresh(isRefresh)
    }

    override fun setEffect(total: Int, effect: Int) {
        // For example, total 12 and effect 5 give "共有12人,有效5人", with both numbers rendered in red
        // once the HTML is formatted.
        val inviteStr = "共有<font color='#f4114c'>" + total + "</font>人,有效<font color='#f4114c'>" + effect + "</font>人"
        tvEffective?.text = Util.formatHtml(inviteStr)
    }

    override fun addAdapter(adapter: DelegateAdapter.Adapter<*>) {
        inviteList?.addAdapter(adapter)
    }

    // Opens another instance of this same fragment for the given team id as a new back-stack
    // entry.
    override fun jumpInviteDetail(team_uid: Int) {
        val bundle = Bundle()
        bundle.putInt("team_uid", team_uid)
        (activity as? MineExtendActivity)?.pushFragmentToBackStack(TeamInviteDetailFragment::class.java, bundle)
    }

    // The parameter shadows the field; the presenter says which kind of load finished.
    override fun loadFinishData(isRefresh: Boolean) {
        super.loadFinishData(isRefresh)
        inviteList?.loadFinish(isRefresh)
        // After a successful refresh the list replaces the empty view and returns to the top.
        if (isRefresh) {
            noData(false)
            inviteList?.scrollToPosition(0)
        }
    }

    override fun loadDataError() {
        super.loadDataError()
        // A failed page load disables further load-more, while a failed refresh shows the empty
        // view instead of the list.
        inviteList?.loadFinish(isRefresh)
        if (!isRefresh) {
            noMoreData()
        } else {
            noData(true)
        }
    }

    override fun noMoreData() {
        super.noMoreData()
        inviteList?.setUnLoadMore(true)
    }

    // True hides the list and shows the placeholder, and false does the reverse.
    private fun noData(isU: Boolean) {
        if (isU) {
            inviteList?.visibility = View.GONE
            llNoData?.visibility = View.VISIBLE
        } else {
            inviteList?.visibility = View.VISIBLE
            llNoData?.visibility = View.GONE
        }
    }

    override fun closeScreenDialog() {
        // Called when the popup is dismissed without a tap on llScreen, so the next tap opens it
        // again rather than trying to close it.
        isScreen = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dismisses the popup so that, once its anchor view is torn down, it does not stay on
        // screen.
        mPresenter?.dissScreenPopDialog()
    }
}
