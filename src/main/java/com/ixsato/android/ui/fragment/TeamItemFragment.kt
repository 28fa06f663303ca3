/*
 * Shows a team member list with three quick sort tabs, a sort popup and a filter ("screen") popup,
 * and hands all data loading and popup handling to TeamItemPresenter. newInstance packs the
 * arguments into a Bundle, and initialize reads them back, creates the presenter and sets which
 * bars are visible. createPresenter then binds that presenter, which it dereferences with !!, so
 * initialize must have run with arguments and a context first. The presenter reports back through
 * the view callbacks that fill the tabs, the totals, the adapter and the load or error state. The
 * isSort and isScreen flags decide whether the next tap opens or closes a popup, and
 * closeSortDialog and closeScreenDialog reset them.
 */
package com.ixsato.android.ui.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.ixsato.android.R
import com.ixsato.android.bean.ScreenItemBean
import com.ixsato.android.contract.TeamContract
import com.ixsato.android.dialog.TeamDialog
import com.ixsato.android.face.DialogClickFace
import com.ixsato.android.presenter.TeamItemPresenter
import com.ixsato.android.ui.activity.MineExtendActivity
import com.ixsato.android.ui.customview.MyRecyclerView
import com.ixsato.android.utils.AppUtils
import com.ixsato.android.utils.RxView
import com.ixsato.android.utils.Util
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseFragment

class TeamItemFragment : BaseFragment(), TeamContract.TeamItemViewI, DialogClickFace, RxView.Action1 {

    private var mPresenter: TeamItemPresenter? = null

    private var siteType = 0

    private var sort = 0

    /**
     * Built lazily on the first successful copy and then reused for every later copy.
     */
    private var openWeixinDialog: TeamDialog? = null

    private var location = 0

    /**
     * Records whether the last request was a pull-to-refresh (true) or a load-more (false),
     * because loadDataError reads it to choose between the empty view and "no more data".
     */
    private var isRefresh = true

    private var notice = ""

    /**
     * Cleared in onDestroy so that a copy callback arriving late does not show the dialog on a
     * destroyed fragment.
     */
    private var isRun = true

    private var search = ""

    /**
     * When true, the next tap on llScreen opens the screen popup; when false, it closes it.
     */
    private var isScreen = true

    /**
     * When true, the next tap on llSort opens the sort popup and flips the arrow.
     */
    private var isSort = true

    /**
     * Empty until setSort fills it, and onClick reads indexes 0 to 2, so it needs at least three
     * items before a tab is tapped.
     */
    private var sortList = ArrayList<ScreenItemBean>()

    companion object {

        /**
         * @param location  为0时隐藏排序与筛选栏
         */
        fun newInstance(
                siteType: Int,
                notice: String = "",
                search: String,
                location: Int = 0): TeamItemFragment {

            val fragment = TeamItemFragment()

            val bundle = Bundle()

            // These keys must match the ones initialize reads back, and a missing key falls back
            // to 0 or an empty string there.
            bundle.putInt("siteType", siteType)
            bundle.putString("search", search)
            bundle.putInt("location", location)
            bundle.putString("notice", notice)

            fragment.arguments = bundle

            return fragment
        }
    }

    @SuppressLint("InflateParams")
    override fun getLayoutView(): View {

        return layoutInflater.inflate(R.layout.fragment_item_team, null)
    }

    override fun createPresenter(presenter: MultiPresenter) {

        presenter.bind(mPresenter!!)

        mPresenter?.initView(location)
    }

    override fun initRequestData() {

        super.initRequestData()

        mPresenter?.refresh(true, search)
    }

    override fun initialize() {

        if (arguments != null) {

            siteType = arguments!!.getInt("siteType", 0)
            notice = arguments!!.getString("notice", "")
            location = arguments!!.getInt("location", 0)
            search = arguments!!.getString("search", "")

            if (context != null) {
                // The presenter exists only when both the arguments and the context are present,
                // so without them every later mPresenter?. call does nothing.
                mPresenter = TeamItemPresenter(this, context!!, siteType)

                view!!.findViewById<MyRecyclerView>(R.id.teamList)?.setRecyclerViewBackground(R.color.split)

                // location 0 hides both the tab row and the filter row; any other value shows them
                // and the notice text.
                if (location == 0) {
                    view!!.findViewById<LinearLayout>(R.id.llChoice)?.visibility = View.GONE

                    view!!.findViewById<LinearLayout>(R.id.llScreens)?.visibility = View.GONE
                } else {
                    view!!.findViewById<TextView>(R.id.tvNotice)?.text = notice

                    view!!.findViewById<LinearLayout>(R.id.llChoice)?.visibility = View.VISIBLE

                    view!!.findViewById<LinearLayout>(R.id.llScreens)?.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun setEvent() {

        super.setEvent()
        view!!.let {

            // One listener serves all five views, and onClick tells them apart by comparing the
            // clicked view with each looked-up view.
            RxView.setOnClickListeners(this, it.findViewById(R.id.tvMonthYugu),
                    it.findViewById(R.id.tvRegisterTime),
                    it.findViewById(R.id.tvTodayYugu),
                    it.findViewById(R.id.llSort),
                    it.findViewById(R.id.llScreen))

            it.findViewById<MyRecyclerView>(R.id.teamList)
                    ?.setOnRefreshListener {

                        // The mode is stored before the request so that a later error is handled
                        // as a refresh failure or a load-more failure.
                        isRefresh = true

                        refresh(isRefresh, search)
                    }

            it.findViewById<MyRecyclerView>(R.id.teamList)
                    ?.setOnLoadMoreListener {

                        isRefresh = false

                        refresh(isRefresh, search)
                    }

        }
    }

    override fun onClick(view: View) {

        // Each tab closes both popups, takes its sort type from the matching sortList index and
        // resets the presenter's lists. change with type 1 to 3 then highlights the tab and calls
        // conditionSort. For example, tapping tvRegisterTime uses sortList[1].type, turns that tab
        // red and greys tvMonthYugu, tvTodayYugu and tvSort.
        if (view == this.view!!.findViewById<TextView>(R.id.tvMonthYugu)) {

            dissPopDialog()

            sort = sortList[0].type

            mPresenter?.resetSortList()

            mPresenter?.resetScreenList()

            change(this.view!!.findViewById(R.id.tvMonthYugu),
                    this.view!!.findViewById(R.id.tvRegisterTime),
                    this.view!!.findViewById(R.id.tvTodayYugu),
                    this.view!!.findViewById(R.id.tvSort),
                    1)

        } else if (view == this.view!!.findViewById<TextView>(R.id.tvRegisterTime)) {

            dissPopDialog()

            sort = sortList[1].type

            mPresenter?.resetSortList()

            mPresenter?.resetScreenList()

            change(this.view!!.findViewById(R.id.tvRegisterTime),
                    this.view!!.findViewById(R.id.tvMonthYugu),
                    this.view!!.findViewById(R.id.tvTodayYugu),
                    this.view!!.findViewById(R.id.tvSort),
                    2)

        } else if (view == this.view!!.findViewById<TextView>(R.id.tvTodayYugu)) {

            dissPopDialog()

            sort = sortList[2].type

            mPresenter?.resetSortList()

            mPresenter?.resetScreenList()

            change(this.view!!.findViewById(R.id.tvTodayYugu),
                    this.view!!.findViewById(R.id.tvMonthYugu),
                    this.view!!.findViewById(R.id.tvRegisterTime),
                    this.view!!.findViewById(R.id.tvSort),
                    3)
        } else if (view == this.view!!.findViewById<LinearLayout>(R.id.llSort)) {

            // Both popups are dismissed first, so at most one is open. isSort then decides whether
            // the sort popup is shown with the arrow turned to 180 degrees or stays closed with
            // the arrow at 0.
            mPresenter?.dissScreenPopDialog()

            mPresenter?.dissSortPopDialog()

            if (isSort) {

                mPresenter?.showSortPopDialog(this.view!!.findViewById(R.id.llSort))

                this.view!!.findViewById<ImageView>(R.id.ivSort)?.rotation = 180f
            } else {
                mPresenter?.dissSortPopDialog()

                this.view!!.findViewById<ImageView>(R.id.ivSort)?.rotation = 0f
            }

            isSort = !isSort

        } else if (view == this.view!!.findViewById<LinearLayout>(R.id.llScreen)) {

            // Only the sort popup is closed here before the screen popup is toggled.
            mPresenter?.dissSortPopDialog()

            if (isScreen) {
                mPresenter?.showScreenPopDialog(this.view!!.findViewById(R.id.llScreen))
            } else {
                mPresenter?.dissScreenPopDialog()
            }

            isScreen = !isScreen
        }
    }

    fun refresh(isRefresh: Boolean, search: String = "") {

        // The search text is stored so that later pull and load-more gestures repeat it, and
        // calling without a search clears it.
        this.search = search

        mPresenter?.refresh(isRefresh, search)
    }

    override fun setSort(list: ArrayList<ScreenItemBean>) {

        sortList = list

        // This needs a list of at least three items, or indexing throws, and the titles fill the
        // three tabs in list order.
        this.view!!.findViewById<TextView>(R.id.tvMonthYugu)?.text = list[0].title

        this.view!!.findViewById<TextView>(R.id.tvRegisterTime)?.text = list[1].title

        this.view!!.findViewById<TextView>(R.id.tvTodayYugu)?.text = list[2].title
    }

    override fun setEffect(total: Int, effect: Int) {

        // With total 10 and effect 7, this shows "共有10人,有效7人" with both numbers in red.
        this.view!!.findViewById<TextView>(R.id.tvEffect)?.text =
                Util.formatHtml("共有" + "<font color='#f4114c'>$total</font>" + "人,有效"
                        + "<font color='#f4114c'>$effect</font>" + "人")
    }

    override fun choiceSort() {

        // Type 4 only turns tvSort red and greys the three tabs; it does not reload, unlike a tab
        // tap.
        change(this.view!!.findViewById(R.id.tvSort),
                this.view!!.findViewById(R.id.tvMonthYugu),
                this.view!!.findViewById(R.id.tvRegisterTime),
                this.view!!.findViewById(R.id.tvTodayYugu),
                4)
    }

    override fun showAnimation() {

        this.view!!.findViewById<MyRecyclerView>(R.id.teamList)
                ?.showRefreshAniamtion()
    }

    override fun addAdapter(adapter: DelegateAdapter.Adapter<*>) {

        this.view!!.findViewById<MyRecyclerView>(R.id.teamList)

                ?.addAdapter(adapter)
    }

    override fun loadFinishData(isRefresh: Boolean) {

        super.loadFinishData(isRefresh)

        this.view!!.findViewById<MyRecyclerView>(R.id.teamList)

                ?.loadFinish(isRefresh)

        // Only a refresh shows the list again and scrolls it to the top; a load-more keeps the
        // current position.
        if (isRefresh) {

            noData(false)

            this.view!!.findViewById<MyRecyclerView>(R.id.teamList)?.scrollToPosition(0)
        }
    }

    override fun loadDataError() {

        super.loadDataError()

        this.view!!.findViewById<MyRecyclerView>(R.id.teamList)

                ?.loadFinish(isRefresh)

        // A failed load-more only stops further paging, while a failed refresh hides the list and
        // shows llNoData.
        if (!isRefresh) {
            noMoreData()

        } else {

            noData(true)
        }
    }

    override fun noMoreData() {

        super.noMoreData()

        this.view!!.findViewById<MyRecyclerView>(R.id.teamList)?.setUnLoadMore(true)
    }

    private fun isRefreshes(isRefresh: Boolean = true) {

        this.view!!.findViewById<MyRecyclerView>(R.id.teamList)?.resetRefresh(isRefresh)
    }

    override fun showWeixinDialog(weixin: String) {

        // The callback gets the copy result, and nothing more happens when the copy fails.
        Util.copyString(context, weixin) {

            if (!it) {
                return@copyString
            }

            if (openWeixinDialog == null) {

                val title = context!!.getString(R.string.copyWeixin)
                val ok = context!!.getString(R.string.goWeixin)
                val cancel = context!!.getString(R.string.cancel)

                openWeixinDialog = TeamDialog(
                        context!!,
                        title,
                        ok,
                        cancel,
                        Util.getResColor(context, R.color.blue_f6),
                        this)
            }

            // The dialog is shown only while the fragment has not been destroyed.
            if (isRun) openWeixinDialog!!.show()
        }
    }

    override fun clickOk() {

        if (context != null) {
            // Asks AppUtils.jumpApp to open the app with this package name, passing its display
            // label.
            AppUtils.jumpApp(context!!, "com.tencent.mm", "微信")
        }
    }

    override fun clickCancel() {
    }

    override fun onDestroy() {
        super.onDestroy()

        isRun = false
    }

    private fun noData(noData: Boolean) {

        if (noData) {

            this.view!!.findViewById<MyRecyclerView>(R.id.teamList)?.visibility = View.GONE

            this.view!!.findViewById<RelativeLayout>(R.id.llNoData)?.visibility = View.VISIBLE

        } else {

            this.view!!.findViewById<MyRecyclerView>(R.id.teamList)?.visibility = View.VISIBLE

            this.view!!.findViewById<RelativeLayout>(R.id.llNoData)?.visibility = View.GONE
        }
    }

    /**
     * t1 gets the highlight colour and t2 to t4 the normal colour. Types 1 to 3 also start the
     * refresh animation and send the current sort field to conditionSort. For any other type, t1
     * keeps its old colour.
     */
    fun change(t1: TextView,
               t2: TextView,
               t3: TextView,
               t4: TextView,
               type: Int) {

        when (type) {

            1, 2, 3 -> {
                t1.setTextColor(Util.getResColor(context, R.color.them_f4114c))
                showAnimation()
                mPresenter?.conditionSort(sort)
            }
            4 -> {

                t1.setTextColor(Util.getResColor(context, R.color.them_f4114c))

            }
        }

        t2.setTextColor(Util.getResColor(context, R.color.text_222))
        t3.setTextColor(Util.getResColor(context, R.color.text_222))
        t4.setTextColor(Util.getResColor(context, R.color.text_222))
    }

    override fun jumpInviteDetail(team_uid: Int) {

        val bundle = Bundle()

        // The uid travels in the bundle under "team_uid", and the push happens only when the host
        // activity is a MineExtendActivity; under any other host nothing happens.
        bundle.putInt("team_uid", team_uid)

        (activity as? MineExtendActivity)
                ?.pushFragmentToBackStack(TeamInviteDetailFragment::class.java, bundle)

    }

    override fun closeSortDialog() {

        // Resetting the flag means the next llSort tap opens the popup again, and the arrow goes
        // back to its resting icon.
        isSort = true

        this.view!!.findViewById<ImageView>(R.id.ivSort)?.rotation = 0f

        this.view!!.findViewById<ImageView>(R.id.ivSort)?.setImageResource(R.mipmap.icon_team_more_sort)
    }

    override fun closeScreenDialog() {

        // Resetting the flag means the next llScreen tap opens the screen popup again.
        isScreen = true
    }

    fun dissPopDialog() {

        mPresenter?.dissSortPopDialog()

        mPresenter?.dissScreenPopDialog()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Both popups are dismissed along with the view so that neither stays attached to views
        // that no longer exist.
        dissPopDialog()
    }
}
