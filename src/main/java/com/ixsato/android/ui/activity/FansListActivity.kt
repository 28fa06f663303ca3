/*
 * Runs the fans leaderboard screen: it creates a FansListPresenter and feeds list refresh,
 * load-more and header clicks to it. The presenter answers through the view callbacks at the
 * bottom. Those callbacks attach adapters, end loading, show the empty state and report dialog
 * closes. Four header cells (money, active, laxin, screen) share the flags below, which track
 * which dialog is open and each column's sort order. initialize must run before createPresenter,
 * because createPresenter needs mPresenter to exist.
 */
package com.ixsato.android.ui.activity

import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.vlayout.DelegateAdapter
import com.ixsato.android.R
import com.ixsato.android.bean.enums.TeamSortStatus
import com.ixsato.android.contract.FansListContract
import com.ixsato.android.presenter.FansListPresenter
import com.ixsato.android.ui.activity.base.BaseTitleBarActivity
import com.ixsato.android.utils.RxView
import com.ixsato.android.utils.Util
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import kotlinx.android.synthetic.main.activity_fans_list.*

/**
 * 粉丝龙虎榜
 */
@Route(path = "/youxuanvip/fansListActivity")
class FansListActivity : BaseTitleBarActivity(), RxView.Action1, FansListContract.FansListViewI {

    // Null until initialize builds it, so every use outside createPresenter goes through a safe
    // call.
    private var mPresenter: FansListPresenter? = null

    // Records whether the latest request reloads the first page (true) or appends a page (false);
    // loadDataError reads it to pick its error handling.
    private var isRefresh: Boolean = true

    /**
     * 收益排序
     */
    private var isCommission: Boolean = true

    /**
     * 筛选
     */
    private var isScreen: Boolean = true

    /**
     * 活跃排序
     */
    private var active: Int = TeamSortStatus.DEFAULT.order

    /**
     * 拉新排序
     */
    private var laxin: Int = TeamSortStatus.DEFAULT.order

    override fun getLayoutId(): Int {
        // Sets the title bar colour here because the base class asks for the layout id before
        // building the screen.
        setBarViewBGColor(R.color.white, true)
        return R.layout.activity_fans_list
    }

    override fun createPresenter(presenter: MultiPresenter) {
        // Throws if initialize has not yet created the presenter.
        presenter.bind(mPresenter ?: throw NullPointerException())
    }

    override fun initialize() {
        setTitle("粉丝龙虎榜")
        ARouter.getInstance().inject(this)

        // Created after ARouter injection, so any injected route fields are already set.
        mPresenter = FansListPresenter(this, this)

        fansList?.setRecyclerViewBackground(R.color.white)
    }

    override fun setEvent() {
        super.setEvent()
        // Clicks on these four cells reach onClick through the RxView.Action1 interface.
        RxView.setOnClickListeners(this, llMoney, llActive, llLaxin, llScreen)

        fansList?.setOnRefreshListener {
            isRefresh = true
            mPresenter?.refresh(isRefresh)
        }

        fansList?.setOnLoadMoreListener {
            isRefresh = false
            mPresenter?.refresh(isRefresh)
        }
    }

    // Each local flag holds the value its toggle flag gets next, so consecutive clicks alternate
    // between opening and closing a dialog.
    override fun onClick(view: View) {
        var isShowCommission = false
        var isShowScreen = false
        when (view) {
            //收益
            llMoney -> {
                tvPrompt?.text = resources.getString(R.string.fansCommissionDesc)
                // Closes the filter dialog first so that at most one dialog is open.
                mPresenter?.dissScreenDialog()
                choiceCondition(tvMoney, tvActive, tvLaxin, tvScreen, 1)

                //是否弹出框
                if (isCommission) {
                    isShowCommission = false
                    mPresenter?.showCommissionDialog(llMoney)
                    ivMoney?.setImageResource(R.mipmap.icon_fans_list_gray_up)
                } else {
                    isShowCommission = true
                    mPresenter?.dissCommissionDialog()
                    ivMoney?.setImageResource(R.mipmap.icon_fans_list_gray_down)
                }
                isCommission = isShowCommission
            }
            //活跃
            llActive -> {
                tvPrompt?.text = resources.getString(R.string.fansActiveDesc)
                // Sorting columns open no dialog, so both dialogs are closed.
                dissDialog()
                choiceCondition(tvActive, tvMoney, tvLaxin, tvScreen, 2)
            }
            //拉新
            llLaxin -> {
                // Shows the same prompt text as the active column.
                tvPrompt?.text = resources.getString(R.string.fansActiveDesc)
                dissDialog()
                choiceCondition(tvLaxin, tvMoney, tvActive, tvScreen, 3)
            }
            //筛选
            llScreen -> {
                tvPrompt?.text = resources.getString(R.string.fansCommissionDesc)
                mPresenter?.dissCommissionDialog()
                choiceCondition(tvScreen, tvMoney, tvActive, tvLaxin, 4)

                //是否弹出
                if (isScreen) {
                    isShowScreen = false
                    mPresenter?.showScreenDialog(llScreen)
                    ivScreen?.setImageResource(R.mipmap.icon_search_screen_red)
                } else {
                    isShowScreen = true
                    mPresenter?.dissScreenDialog()
                    ivScreen?.setImageResource(R.mipmap.icon_search_sx)
                }

                isScreen = isShowScreen
            }

        }
    }

    //选中条件
    private fun choiceCondition(t1: TextView, t2: TextView,
                        t3: TextView, t4: TextView,type: Int) {
        // type picks the column: 1 money, 2 active, 3 laxin, 4 screen. t1 is that column's label
        // and t2 to t4 are the other three.
        when(type) {
            //收益
            1 -> {
                // The money label is set to the neutral colour here; setCommssionTitle turns it
                // red once the presenter supplies a title.
                t1.setTextColor(Util.getResColor(this, R.color.text_222))
                ivActive?.setImageResource(R.mipmap.groupbuy_home_sort_normal_icon)
                ivLaxin?.setImageResource(R.mipmap.groupbuy_home_sort_normal_icon)
                ivScreen?.setImageResource(R.mipmap.icon_search_sx)
            }
            //活跃
            2 -> {
                t1.setTextColor(Util.getResColor(this, R.color.them_ff1951))
                ivLaxin?.setImageResource(R.mipmap.groupbuy_home_sort_normal_icon)
                ivScreen?.setImageResource(R.mipmap.icon_search_sx)

                // Alternates between DEFAULT and SORT_DOWN. From DEFAULT a click gives SORT_DOWN
                // and the down icon, and the next click gives DEFAULT and the up icon. Any other
                // value is left unchanged.
                if (TeamSortStatus.DEFAULT.order == active) {
                    active = TeamSortStatus.SORT_DOWN.order
                    ivActive?.setImageResource(R.mipmap.groupbuy_home_sort_down_icon)
                } else if (TeamSortStatus.SORT_DOWN.order == active) {
                    active = TeamSortStatus.DEFAULT.order
                    ivActive?.setImageResource(R.mipmap.groupbuy_home_sort_up_icon)
                }

                // Starts the pull-to-refresh animation, since the condition change below reloads
                // from the first page.
                showAnimation()
                isRefresh = true
                // Passes the column code and the direction, and forces a first-page reload.
                mPresenter?.condition(TeamSortStatus.ACTIVE.order, active, isRefresh)
            }
            //拉新
            3 -> {
                t1.setTextColor(Util.getResColor(this, R.color.them_ff1951))
                ivActive?.setImageResource(R.mipmap.groupbuy_home_sort_normal_icon)
                ivScreen?.setImageResource(R.mipmap.icon_search_sx)

                // Same toggle as the active column, but for laxin.
                if (TeamSortStatus.DEFAULT.order == laxin) {
                    laxin = TeamSortStatus.SORT_DOWN.order
                    ivLaxin?.setImageResource(R.mipmap.groupbuy_home_sort_down_icon)
                } else if (TeamSortStatus.SORT_DOWN.order == laxin) {
                    laxin = TeamSortStatus.DEFAULT.order
                    ivLaxin?.setImageResource(R.mipmap.groupbuy_home_sort_up_icon)
                }

                showAnimation()
                isRefresh = true
                mPresenter?.condition(TeamSortStatus.LAXIN.order, laxin, isRefresh)
            }
            //筛选
            4 -> {
                t1.setTextColor(Util.getResColor(this, R.color.them_ff1951))
                ivActive?.setImageResource(R.mipmap.groupbuy_home_sort_normal_icon)
                ivLaxin?.setImageResource(R.mipmap.groupbuy_home_sort_normal_icon)
            }
        }
        // The three labels not chosen go back to the neutral colour.
        t2.setTextColor(Util.getResColor(this, R.color.text_222))
        t3.setTextColor(Util.getResColor(this, R.color.text_222))
        t4.setTextColor(Util.getResColor(this, R.color.text_222))
    }

    //adapter
    override fun addAdapter(adapter: DelegateAdapter.Adapter<*>) {
        fansList?.addAdapter(adapter)
    }

    // Only a first-page load scrolls to the top and hides the empty view; an appended page keeps
    // the scroll position.
    override fun loadFinishData(isRefresh: Boolean) {
        super.loadFinishData(isRefresh)
        fansList?.loadFinish(isRefresh)
        if (isRefresh) {
            fansList?.scrollToPosition(0)
            fansList?.noData(false)
        }
    }

    override fun loadDataError() {
        super.loadDataError()
        // Uses the field isRefresh because this callback gets no argument saying which request
        // failed.
        fansList?.loadFinish(isRefresh)
        if (isRefresh) {
            fansList?.noData(true)
        } else {
            // A failed load-more is treated like reaching the end, so loading more stops.
            noMoreData()
        }
    }

    override fun noMoreData() {
        super.noMoreData()
        // Turns off load-more.
        fansList?.setUnLoadMore(true)
    }

    // Called by the presenter when the commission dialog closes without a header click; it resets
    // the flag so the next click opens it again.
    override fun closeCommssionDialog() {
        ivMoney?.setImageResource(R.mipmap.icon_fans_list_gray_down)
        isCommission = true
    }

    override fun closeScreenDialog() {
        // Only the flag is reset; the filter icon keeps its current image.
        isScreen = true
    }

    override fun setCommssionTitle(title: String) {
        tvMoney?.text = title
        tvMoney?.setTextColor(Util.getResColor(this, R.color.them_ff1951))
    }

    override fun showAnimation() {
        fansList?.showRefreshAniamtion()
    }

    fun dissDialog() {
        mPresenter?.dissCommissionDialog()
        mPresenter?.dissScreenDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes both dialogs so neither outlives the activity.
        dissDialog()
    }
}
