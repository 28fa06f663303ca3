/*
 * Shows an earnings report with lifetime totals and a per-period breakdown for the user and the
 * team. The first time initRequestData runs, it starts a frame-animation spinner and asks
 * EarnPresenter for data. The presenter answers through bindData, which caches the EarningsBean,
 * fills the totals, shows today's figures and stops the spinner. The four period tabs ask the
 * presenter to highlight the chosen tab and then redraw the figures from the cached bean without a
 * new request. Other clicks open explanation dialogs, push SettlementDetailFragment or open a help
 * page from the title bar icon.
 */
package com.ixsato.android.ui.fragment

import android.annotation.SuppressLint
import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.ixsato.android.R
import com.ixsato.android.bean.EarningsBean
import com.ixsato.android.bean.EarningsItemBean
import com.ixsato.android.contract.EarnContract
import com.ixsato.android.presenter.EarnPresenter
import com.ixsato.android.ui.activity.MineExtendActivity
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.RxView
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseTitleBarFragment
import com.obrivia.mvp.framelibrary.utils.DisplayUtils

import java.math.BigDecimal

class EarnFragment : BaseTitleBarFragment(), EarnContract.EarnViewI, RxView.Action1 {
    @SuppressLint("InflateParams")
    override fun getLayoutView(): View {
        setBarViewBGColor(R.color.white, true)
        return layoutInflater.inflate(R.layout.fragment_earn, null)
    }

    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresenter)
    }

    override fun initRequestData() {
        super.initRequestData()
        // Only load once; the spinner runs until bindData hides it
        if (earningsBean == null) {
            val spinner = view?.findViewById<ImageView>(R.id.loadImage)
            // The loadImage drawable must be an AnimationDrawable; loadAnimation later stops this
            // same animation.
            val frameAnimation: AnimationDrawable = spinner?.drawable as AnimationDrawable
            frameAnimation.start()
            mPresenter.requestData()
        }
    }

    override fun initialize() {
        setTitle("收益报表")
        // Sets the right icon to an 18dp by 18dp size before its image is assigned.
        val params: ViewGroup.LayoutParams = titleHeaderBar.getRightImageView()
                .getLayoutParams()
        params.height = DisplayUtils.dp2px(context, 18F)
        params.width = DisplayUtils.dp2px(context, 18F)
        titleHeaderBar.getRightImageView().layoutParams = params

        titleHeaderBar.setRightImageView(R.mipmap.icon_top_wenhao);
        titleHeaderBar.rightImageView.contentDescription = "说明";

        // mPresenter is lateinit, so createPresenter's bind needs this line to have run first, or
        // the access throws.
        mPresenter = EarnPresenter(this, context)

    }


    @SuppressLint("SetTextI18n")
    override fun bindData(data: EarningsBean) {
        // Caching the bean stops initRequestData from requesting again and lets the tabs switch
        // periods locally.
        this.earningsBean = data
        view?.findViewById<TextView>(R.id.tvMoney)?.text = data.allMoney
        view?.findViewById<TextView>(R.id.tvLjs)?.text = "￥" + data.tabLastMonth
        view?.findViewById<TextView>(R.id.tvTjs)?.text = "￥" + data.tabThisMonth
        view?.findViewById<TextView>(R.id.tvAjs)?.text = "￥" + data.tabAll
        // Starts on today's figures, which is the period tab 1 shows.
        setContent(data.today)
        loadAnimation()
    }

    override fun setEvent() {
        super.setEvent()
        RxView.setOnClickListeners(this,
                view!!.findViewById<RelativeLayout>(R.id.rlDetail),
                view!!.findViewById<LinearLayout>(R.id.llMyEarn),
                view!!.findViewById<LinearLayout>(R.id.llTeamEarn),
                view!!.findViewById<LinearLayout>(R.id.llTeambt),
                view!!.findViewById<TextView>(R.id.tvToday),
                view!!.findViewById<TextView>(R.id.tvYes),
                view!!.findViewById<TextView>(R.id.tvMonth),
                view!!.findViewById<TextView>(R.id.tvLastMonth),
                titleHeaderBar.getRightImageView())
    }

    private var earningsBean: EarningsBean? = null
    private lateinit var mPresenter: EarnPresenter
    /**
     * Each branch compares the clicked view by reference with a view looked up again from the
     * layout.
     */
    override fun onClick(v: View) {

        if (v == view?.findViewById<RelativeLayout>(R.id.rlDetail)) {
            (activity as? MineExtendActivity)?.pushFragmentToBackStack(
                    SettlementDetailFragment::class.java, null)

        } else if (v == view?.findViewById<LinearLayout>(R.id.llMyEarn)) {
            // Each info row passes its own title and description string resources to the
            // presenter's dialog.
            mPresenter.showDialog(context!!.resources.getString(R.string.myEarnTitle),
                    context!!.resources.getString(R.string.myEarnDesc))
        } else if (v == view?.findViewById<LinearLayout>(R.id.llTeamEarn)) {
            mPresenter.showDialog(context!!.resources.getString(R.string.teamEarnTitle),
                    context!!.resources.getString(R.string.teamEarnDesc))
        } else if (v == view?.findViewById<LinearLayout>(R.id.llTeambt)) {
            mPresenter.showDialog(context!!.resources.getString(R.string.teamBtTitle),
                    context!!.resources.getString(R.string.teamBtDesc))
        } else if (v == view?.findViewById<TextView>(R.id.tvToday)) {

            // The chosen tab goes first, the other three follow, and the index runs from 1 (today)
            // and 2 (yesterday) to 3 (this month) and 4 (last month).
            mPresenter.changeClickbg(view!!.findViewById(R.id.tvToday),
                    view!!.findViewById(R.id.tvYes),
                    view!!.findViewById(R.id.tvMonth),
                    view!!.findViewById(R.id.tvLastMonth),
                    1)

            // If no data has arrived yet, the click only changes the tab highlight.
            earningsBean ?: return
            setContent(earningsBean!!.today)
        } else if (v == view?.findViewById<TextView>(R.id.tvYes)) {

            mPresenter.changeClickbg(view!!.findViewById(R.id.tvYes),
                    view!!.findViewById(R.id.tvToday),
                    view!!.findViewById(R.id.tvMonth),
                    view!!.findViewById(R.id.tvLastMonth),
                    2)
            earningsBean ?: return
            setContent(earningsBean!!.yesterday)
        } else if (v == view?.findViewById<TextView>(R.id.tvMonth)) {
            mPresenter.changeClickbg(view!!.findViewById(R.id.tvMonth),
                    view!!.findViewById(R.id.tvToday),
                    view!!.findViewById(R.id.tvYes),
                    view!!.findViewById(R.id.tvLastMonth),
                    3)

            earningsBean ?: return
            setContent(earningsBean!!.thisMonth)
        } else if (v == view?.findViewById<TextView>(R.id.tvLastMonth)) {
            mPresenter.changeClickbg(view!!.findViewById(R.id.tvLastMonth),
                    view!!.findViewById(R.id.tvToday),
                    view!!.findViewById(R.id.tvYes),
                    view!!.findViewById(R.id.tvMonth),
                    4)

            earningsBean ?: return
            setContent(earningsBean!!.lastMonth)
        } else if (v == titleHeaderBar.getRightImageView()) {
            // The help icon opens a fixed page and uses the report title as its title.
            AppRoute.jumpToUrl(
                    "https://app.example/user/problemDetail?id=129",
                    "收益报表"
            )
        }
    }

    @SuppressLint("SetTextI18n")
    fun setContent(data: EarningsItemBean) {
        view?.findViewById<TextView>(R.id.tvMyPayNum)?.text = data.ownPayNum
        view?.findViewById<TextView>(R.id.tvMyYugu)?.text = data.ownCommission
        // BigDecimal parses the strings exactly; for example "12.50" plus "3.1" gives "15.60",
        // because the sum keeps the larger scale.
        view?.findViewById<TextView>(R.id.tvTeamPayNum)?.text = BigDecimal(data.teamPayNum).add(BigDecimal(data.teamSubsidyPayNum)).toString()
        view?.findViewById<TextView>(R.id.tvTeamYugu)?.text = BigDecimal(data.teamCommission).add(BigDecimal(data.teamSubsidyCommission)).toString()
    }

    // Stops the loading spinner and hides the loading overlay if it is still shown
    private fun loadAnimation() {
        // Returns when the fragment has no view or the layout has no loadView.
        if (view?.findViewById<LinearLayout>(R.id.loadView) == null) {
            return
        }
        // Only the first bindData finds the overlay visible; later calls see it GONE and skip this
        // block.
        if (view?.findViewById<LinearLayout>(R.id.loadView)?.visibility == View.VISIBLE) {
            val frameAnimation: AnimationDrawable =
                    view?.findViewById<ImageView>(R.id.loadImage)!!.drawable as AnimationDrawable
            frameAnimation.stop()
            view?.findViewById<LinearLayout>(R.id.loadView)?.visibility = View.GONE
        }

    }

}
