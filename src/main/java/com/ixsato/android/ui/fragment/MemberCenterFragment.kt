/*
 * Drives the member-center screen. A loading animation runs until the first load ends. Then one
 * GrowthBean fills the VIP name and logo and three round progress rings for invites, orders and
 * commission. initManager and setData are the view callbacks through which the list setup and the
 * growth data arrive. setData also keeps each ring's tip title and text so the row clicks can open
 * dialogs with them, and the upgrade button acts on the stored bean.
 */
package com.ixsato.android.ui.fragment

import android.annotation.SuppressLint
import android.graphics.drawable.AnimationDrawable
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ixsato.android.R
import com.ixsato.android.adapter.MemberCenterAdapter
import com.ixsato.android.bean.GrowthBean
import com.ixsato.android.bean.UserInfoBean
import com.ixsato.android.contract.MemberCenterContract
import com.ixsato.android.presenter.MemberCenterPresenter
import com.ixsato.android.ui.customview.RoundProgressBar
import com.ixsato.android.utils.AnimationUtils
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.ImageViewBind
import com.ixsato.android.utils.RxView
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.activity.XActivity
import com.obrivia.mvp.framelibrary.ui.fragment.BaseFragment

//会员中心
class MemberCenterFragment : BaseFragment(), RxView.Action1, MemberCenterContract.MemberCenterViewI {
    @SuppressLint("InflateParams")
    override fun getLayoutView(): View = layoutInflater.inflate(R.layout.fragment_member_center, null)
    /**
     * Null until initialize runs. Click paths use ?. so an early tap does nothing, but
     * createPresenter uses !! and so needs initialize to have run first.
     */
    private var mPresenter: MemberCenterPresenter? = null

    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresenter!!)
    }

    /**
     * Starts the frame animation of the loading image, which finishAnimation stops. Nested
     * scrolling is turned off for the list so it does not scroll separately from its parent.
     */
    override fun initialize() {
        ((requireView().findViewById<View>(R.id.loadImage) as ImageView).drawable as AnimationDrawable).start()
        mPresenter = MemberCenterPresenter(context!!, this)

        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.setHasFixedSize(false)
    }

    override fun setEvent() {
        super.setEvent()
        // This fragment handles clicks for all six views, and onClick tells them apart by
        // comparing view identity.
        RxView.setOnClickListeners(
                this,
                requireView().findViewById<LinearLayout>(R.id.back),
                requireView().findViewById<TextView>(R.id.tvUpdate),
                requireView().findViewById<LinearLayout>(R.id.llEffectFans),
                requireView().findViewById<LinearLayout>(R.id.llOrderNum),
                requireView().findViewById<LinearLayout>(R.id.llMoney),
                requireView().findViewById<LinearLayout>(R.id.llWenhao)
        )
    }

    override fun onClick(view: View) {

        if (view === requireView().findViewById<LinearLayout>(R.id.back)) {
            val activity = activity
            if (activity is XActivity) {
                activity.finish()
            }
        } else if (view === requireView().findViewById<TextView>(R.id.tvUpdate)) {
            // isUp 0 shows the not-yet-eligible message, 1 sends the upgrade request through the
            // presenter, and 2 shows the already-upgraded message. Before setData runs, growthBean
            // is null, so no branch matches and the tap is ignored, as is any other value.
            when {
                growthBean?.isUp == 0 -> showError("您还未达到升级条件")
                growthBean?.isUp == 1 -> mPresenter?.ppteam()
                growthBean?.isUp == 2 -> showError("已升级")
            }
        } else if (view === requireView().findViewById<LinearLayout>(R.id.llEffectFans)) {
            // These titles and descriptions stay empty strings until setData fills them.
            mPresenter?.showDialog(inviteTitle, inviteDesc)
        } else if (view === requireView().findViewById<LinearLayout>(R.id.llOrderNum)) {
            mPresenter?.showDialog(orderTitle, orderDesc)
        } else if (view === requireView().findViewById<LinearLayout>(R.id.llMoney)) {
            mPresenter?.showDialog(moneyTitle, moneyDesc)
        } else if (view === requireView().findViewById<LinearLayout>(R.id.llWenhao)) {
            // Opens a fixed help article, titled as the member center.
            AppRoute.jumpToUrl("https://app.example/article/detail?aid=141", "会员中心")
        }

    }

    override fun initManager(manager: LinearLayoutManager, adapter: MemberCenterAdapter) {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = manager
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    /**
     * The success path and the error path both clear the loading view, so it goes away whichever
     * way the load ends.
     */
    override fun loadFinishData(isRefresh: Boolean) {
        super.loadFinishData(isRefresh)
        finishAnimation()
    }

    override fun loadDataError() {
        super.loadDataError()
        finishAnimation()
    }

    private var inviteTitle = ""
    private var orderTitle = ""
    private var moneyTitle = ""
    private var growthBean: GrowthBean? = null

    private var inviteDesc = ""
    private var orderDesc = ""
    private var moneyDesc = ""
    /**
     * Stores the bean for the upgrade button and fills the header and the three rings. Each ring
     * gets its max, its shown value and an animation toward num converted to a float. For example,
     * invite.num 3 with invite.max 10 sets the max to 10 and animates the effective-fans ring
     * toward 3.0 with duration argument 1000.
     */
    override fun setData(data: GrowthBean) {
        this.growthBean = data
        requireView().findViewById<TextView>(R.id.tvHint)?.text = growthBean?.upDesc
        // The logo is replaced only when vipImg is non-empty and a context exists. Otherwise the
        // previous image stays.
        if (requireView().findViewById<ImageView>(R.id.ivLogo) != null && context != null && !TextUtils.isEmpty(data.vipImg)) {
            ImageViewBind.setImage(context!!, requireView().findViewById(R.id.ivLogo), data.vipImg, null, "fitCenter")
        }
        requireView().findViewById<TextView>(R.id.tvName)?.text = data.vipName
        val numInvite = data.invite.num.toFloat()
        requireView().findViewById<RoundProgressBar>(R.id.rpEffectProgress)?.setMax(data.invite.max)
        requireView().findViewById<RoundProgressBar>(R.id.rpEffectProgress)?.setText(data.invite.num)
        if (requireView().findViewById<RoundProgressBar>(R.id.rpEffectProgress) != null) {
            val AnimationUtils = AnimationUtils()
            AnimationUtils.roundProgressBarAnimation(requireView().findViewById<RoundProgressBar>(R.id.rpEffectProgress), numInvite, 1000)
        }
        requireView().findViewById<TextView>(R.id.tvEffectFans)?.text = data.invite.title
        requireView().findViewById<TextView>(R.id.tvEffectWhere)?.text = data.invite.wheres
        // Kept for the llEffectFans dialog. The order and commission tips below are kept the same
        // way for their rows.
        inviteTitle = data.invite.tips_title
        inviteDesc = data.invite.tips_desc


        val numOrder = data.order.num.toFloat()
        requireView().findViewById<RoundProgressBar>(R.id.rpOrderProgress)?.setMax(data.order.max)
        requireView().findViewById<RoundProgressBar>(R.id.rpOrderProgress)?.setText(data.order.num)
        if (requireView().findViewById<RoundProgressBar>(R.id.rpOrderProgress) != null) {
            val AnimationUtils = AnimationUtils()
            AnimationUtils.roundProgressBarAnimation(requireView().findViewById<RoundProgressBar>(R.id.rpOrderProgress), numOrder, 1000)
        }
        requireView().findViewById<TextView>(R.id.tvOrderNum)?.text = data.order.title
        requireView().findViewById<TextView>(R.id.tvOrderWhere)?.text = data.order.wheres
        orderTitle = data.order.tips_title
        orderDesc = data.order.tips_desc


        val numCommission = data.commission.num.toFloat()
        requireView().findViewById<RoundProgressBar>(R.id.rpMoneyProgress)?.setMax(data.commission.max)
        requireView().findViewById<RoundProgressBar>(R.id.rpMoneyProgress)?.setText(data.commission.num)
        if (requireView().findViewById<RoundProgressBar>(R.id.rpMoneyProgress) != null) {
            val AnimationUtils = AnimationUtils()
            AnimationUtils.roundProgressBarAnimation(requireView().findViewById<RoundProgressBar>(R.id.rpMoneyProgress), numCommission, 1000)
        }
        requireView().findViewById<TextView>(R.id.tvMoney)?.text = data.commission.title
        requireView().findViewById<TextView>(R.id.tvMoneyWhere)?.text = data.commission.wheres
        moneyTitle = data.commission.tips_title
        moneyDesc = data.commission.tips_desc
    }

    /**
     * The user info argument is unused. After the upgrade request returns, the fragment only asks
     * the presenter to fetch the growth list again.
     */
    override fun ppteam(userInfoBean: UserInfoBean) {
        mPresenter?.getGrowupList()
    }

    /**
     * Acts only while loadView is visible, so a repeated call does nothing. It hides the view and
     * stops the animation started in initialize.
     */
    private fun finishAnimation() {
        if (requireView().findViewById<View>(R.id.loadView) != null && (requireView().findViewById<View>(R.id.loadView) as LinearLayout).visibility == View.VISIBLE) {
            requireView().findViewById<View>(R.id.loadView)?.visibility = View.GONE
            (requireView().findViewById<ImageView>(R.id.loadImage)?.drawable as AnimationDrawable).stop()
        }
    }

}
