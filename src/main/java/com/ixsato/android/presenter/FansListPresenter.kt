/*
 * Backs a paged fans list with two drop-down popups, one for the sort order and one for a team
 * filter. Construction attaches the adapter, builds both option lists and loads page 1. A pick in
 * either popup arrives through getClickItemListener, which uses the field type to tell the two
 * popups apart. That field is set by whichever show method ran last. The handler then updates the
 * active flags and query fields and reloads through condition and refresh. tabType, orderType and
 * teamType persist between calls, so each request combines the latest choice from both popups.
 */
package com.ixsato.android.presenter

import android.content.Context
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.ixsato.android.adapter.FansListAdapter
import com.ixsato.android.bean.FansListBean
import com.ixsato.android.bean.ScreenItemBean
import com.ixsato.android.bean.enums.TeamSortStatus
import com.ixsato.android.common.Constants
import com.ixsato.android.contract.FansListContract
import com.ixsato.android.dialog.CommissionPopDialog
import com.ixsato.android.dialog.ScreenPopDialog
import com.ixsato.android.face.PopClickFace
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.model.FansListModel
import com.obrivia.mvp.framelibrary.bean.PageBean
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

class FansListPresenter(
    var context: Context,
    var mView: FansListContract.FansListViewI
) : BasePresenter<FansListContract.FansListViewI>(), FansListContract.FansListPresenterI,
    PopClickFace {

    /**
     * 1:佣金 2:筛选
     */
    private var type: Int = 0
    private val adapter: FansListAdapter by lazy {
        FansListAdapter(context, 1)
    }
    /**
     * Records whether the last request was a refresh; the response handlers and setData read it
     * when the data arrives.
     */
    private var isRefresh = true
    private var page = 1
    private val commissionList: ArrayList<ScreenItemBean> = arrayListOf()
    private val screenList: ArrayList<ScreenItemBean> = arrayListOf()
    private var commissionDialog: CommissionPopDialog? = null

    private var scrrenDialog: ScreenPopDialog? = null
    private val model: FansListModel by lazy {
        FansListModel()
    }
    /**
     * Query parameters sent with every fansList call; they start at 1, 1 and 0 until a popup
     * choice changes them.
     */
    private var tabType = 1
    private var orderType: Int = 1
    private var teamType: Int = 0

    init {
        mView.addAdapter(adapter)
        // Fills both option lists once; the popups are built from these same lists and redrawn
        // from them after each pick.
        getCommissionData()
        getScreenData()
        refresh(isRefresh)
    }

    /**
     * Refresh asks for page 1, otherwise the next page. For example, after pages 1 and 2 a
     * load-more requests 3; if that fails, page drops back to 2, so the retry asks for 3 again.
     */
    fun refresh(isRefresh: Boolean) {
        this.isRefresh = isRefresh
        if (isRefresh) {
            page = 1
        } else {
            page++
        }
        model.fansList(page, tabType, teamType, orderType)
            .compose(
                SimpleDataTransformer(
                    bindToLifecycle()
                )
            )
            .subscribe(object : SimpleObserver<PageBean<FansListBean>>(this, compositeDisposable) {
                override fun onNext(data: PageBean<FansListBean>) {
                    super.onNext(data)
                    // An empty page, including an empty first page, is reported through
                    // loadDataError and the adapter is not updated.
                    if (data.list.size > 0) {
                        setData(data.list)
                    } else {
                        mView.loadDataError()
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // Only a load-more rolls back the counter; a failed refresh keeps page at 1.
                    if (!isRefresh) page--
                    mView.loadDataError()
                }
            })
    }


    /**
     * Forwards the current isRefresh, tabType and orderType with the rows, so the adapter receives
     * the query that produced them.
     */
    fun setData(data: ArrayList<FansListBean>) {
        mView.loadFinishData(isRefresh)
        adapter.update(isRefresh, data, tabType, orderType)
    }

    /**
     * Sets type to 1 so later picks take the sort branch. The popup is built once and reused, is
     * shown only while isRun is true, and gets its dismiss listener replaced on each call.
     */
    fun showCommissionDialog(ll: LinearLayout) {
        type = 1
        if (commissionDialog == null)
            commissionDialog = CommissionPopDialog(context, commissionList, this)
        if (isRun)
            commissionDialog?.showAsDropDown(ll)
        commissionDialog?.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                mView.closeCommssionDialog()
            }
        })
    }


    fun dissCommissionDialog() {
        // Dismisses only a popup that exists and is showing, so it does nothing before the first
        // show.
        if (null != commissionDialog && commissionDialog!!.isShowing) {
            commissionDialog?.dismiss()
        }
    }


    /**
     * Follows the same pattern as the sort popup, with type 2 sending picks to the team-filter
     * branch.
     */
    fun showScreenDialog(ll: LinearLayout) {
        type = 2
        if (scrrenDialog == null)
            scrrenDialog = ScreenPopDialog(context, screenList, this)
        if (isRun)
            scrrenDialog?.showAsDropDown(ll)
        scrrenDialog?.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                mView.closeScreenDialog()
            }
        })
    }


    fun dissScreenDialog() {
        if (null != scrrenDialog && scrrenDialog!!.isShowing) {
            scrrenDialog?.dismiss()
        }
    }

    /**
     * Asks the view to close the popup that type points to; while type is still 0 nothing happens.
     */
    override fun closetPop() {
        if (type == 1) {
            mView.closeCommssionDialog()
        } else if (type == 2) {
            mView.closeScreenDialog()
        }
    }


    override fun getClickItemListener(title: String, data: String, types: Int, pos: Int) {
        mView.showAnimation()
        closetPop()

        // Sort pick: tabType becomes ALL_MONEY's order and orderType the picked types; only the
        // row at pos stays active, the popup is redrawn and page 1 is reloaded.
        if (type == 1) {
            tabType = TeamSortStatus.ALL_MONEY.order
            orderType = types

            dissCommissionDialog()
            mView.setCommssionTitle(title)
            commissionList.forEachIndexed { index, it ->
                it.active = index == pos
            }
            commissionDialog?.update(commissionList)
            condition(tabType, orderType)
        } else if (type == 2) {
            // Team pick: teamType is stored, then the reload uses ALL_MONEY's order as tabType and
            // the active sort row's type as orderType, or DEFAULT's order if no row is active.
            teamType = types

            dissScreenDialog()
            screenList.forEachIndexed { index, it ->
                it.active = index == pos
            }
            scrrenDialog?.update(screenList)
            condition(TeamSortStatus.ALL_MONEY.order, commissionList.firstOrNull { it.active }?.type ?: TeamSortStatus.DEFAULT.order)
        }
    }


    /**
     * The first title gets type 1 and the second type 0, while later titles keep ScreenItemBean's
     * default type. Only the first starts active, matching the initial orderType of 1.
     */
    private fun getCommissionData() {
        var titles = Constants.TEXT.commissonTitle
        for (i in titles.indices) {
            var bean = ScreenItemBean()
            bean.title = titles[i]
            if (i == 0) {
                bean.type = 1
            } else if (i == 1) {
                bean.type = 0
            }
            bean.active = i == 0
            commissionList.add(bean)
        }
    }

    /**
     * Each team-filter item's type equals its index, so item 0, active at start, matches the
     * initial teamType of 0.
     */
    private fun getScreenData() {
        var titles = Constants.TEXT.screenTitle
        for (i in titles.indices) {
            var bean = ScreenItemBean()
            bean.title = titles[i]
            bean.active = i == 0
            bean.type = i
            screenList.add(bean)
        }
    }


    /**
     * Overwrites the stored tabType and orderType but leaves teamType as it is, then reloads. With
     * default arguments it resets to tab 1, order 1 and page 1.
     */
    fun condition(
        tabType: Int = 1,
        orderType: Int = 1,
        isRefresh: Boolean = true

    ) {
        this.tabType = tabType
        this.orderType = orderType
        this.isRefresh = isRefresh
        refresh(isRefresh)
    }


}
