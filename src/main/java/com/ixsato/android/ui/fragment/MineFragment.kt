/*
 * Drives the user's profile screen: avatar and membership tier, earnings figures, a menu list, a
 * rotating ad banner, a dismissible bottom ad, a notice bar and an unread-message badge.
 * MinePresenter is created in initialize, bound in createPresenter, and calls back into
 * bindEarnings, setAdapter, initManager, showNotice and pushMsg. Earnings and menu requests are
 * fired from setUserVisibleHint, initRequestData and onBack. onResume instead redraws the profile
 * and ads from CommonDataManager. Scrolling fades in the title background and slides the bottom ad
 * out once, gated by scrollStateOld.
 */
package com.ixsato.android.ui.fragment

import android.annotation.SuppressLint
import android.support.v4.widget.NestedScrollView
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.ixsato.android.R
import com.ixsato.android.bean.AdItemBean
import com.ixsato.android.bean.EarningsBean
import com.ixsato.android.bean.NoticeBean
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.contract.MineContract
import com.ixsato.android.presenter.MinePresenter
import com.ixsato.android.utils.AnimationUtils
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.ImageViewBind
import com.ixsato.android.utils.RxView
import com.ixsato.android.utils.Util
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseFragment
import com.youth.banner.Banner
import kotlinx.android.synthetic.main.fragment_mine.*

@SuppressLint("SetTextI18n")
class MineFragment : BaseFragment(), RxView.Action1, MineContract.MineViewI, NestedScrollView.OnScrollChangeListener {

    private var mPresenter: MinePresenter? = null
    private var adItemBean: AdItemBean? = null
    private var adIsGone = false
    // True means the bottom ad may still be animated out. onScrollChange sets it to false after
    // starting that animation, so later scroll events do not restart it until something sets it
    // back to true.
    var scrollStateOld = true//是否减速停止
    internal var inAnimation: Animation? = null
    private var outAnimation: Animation? = null


    // Copied from setUserVisibleHint. It gates the earnings requests in onBack and initRequestData
    // and the add-friend dialog in onResume.
    private var isVisibleToUser = false//界面是否显示

    @SuppressLint("InflateParams")
    override fun getLayoutView(): View {
        return layoutInflater.inflate(R.layout.fragment_mine, null)
    }

    override fun createPresenter(presenter: MultiPresenter) {
        // Relies on initialize having already created mPresenter; the !! throws if it has not.
        presenter.bind(mPresenter!!)
    }

    override fun initialize() {
        context?.let {
            mPresenter = MinePresenter(this, it)

            // Both background images are skipped when adBean is null, and each one is skipped when
            // its URL is empty, leaving the layout's default image.
            val adBean = CommonDataManager.adBean
            if (adBean != null) {
                if (!TextUtils.isEmpty(adBean.topUserBg))
                    ImageViewBind.setImage(context, ivTopBg, adBean.topUserBg, null, "fitCenter")
                if (!TextUtils.isEmpty(adBean.bottomUserBg))
                    ImageViewBind.setImage(context, ivBottomBg, adBean.bottomUserBg, null, "fitCenter")
            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.isVisibleToUser = isVisibleToUser
        if (isVisibleToUser) {
            mPresenter?.requestEarningsData()
            mPresenter?.getMineMenu()
            // Opens the login route with type "softId" only when the uid is non-zero, user info
            // exists, and its soft_id is the string "0".
            if (CommonDataManager.getUid() != 0 && CommonDataManager.getUserInfo() != null && CommonDataManager.getUserInfo()?.soft_id == "0") {
                ARouter.getInstance().build("/youxuanvip/login").withString("type", "softId").navigation()
            }
            mPresenter?.showAddFriendDialog()
        }
    }

    override fun onBack() {
        super.onBack()
        if (isVisibleToUser) {
            mPresenter?.requestEarningsData()
        }
        // The menu is reloaded on every back event, whether or not the fragment is visible;
        // earnings are reloaded only when it is visible.
        mPresenter?.getMineMenu()
    }

    override fun onResume() {
        super.onResume()
        // Reads the stored user info again on every resume, so changes saved in CommonDataManager
        // show up when the user returns.
        initView()

        mPresenter?.initHaveMsg()
        if (isVisibleToUser) mPresenter?.showAddFriendDialog()
    }

    private fun initView() {
        CommonDataManager.getUserInfo()?.let { userInfo ->
            ImageViewBind.setImage(context, ivHeader, userInfo.headimg, imageOption = "circleCrop")
            tvUserName?.text = "" + userInfo.nickname

            // is_ceo is checked first, so is_ceo = 1 wins even when is_team = 1. If is_team is
            // neither 0 nor 1, the tier views keep their previous state. The upgrade arrow is
            // hidden only for the ceo tier, which matches onClick ignoring tvVip taps for that
            // tier.
            if (userInfo.is_ceo == 1) {
                tvVip?.text = "高级总监"
                ivVip?.setImageResource(R.mipmap.icon_mine_ceo)
                ivGoVip?.visibility = View.GONE
            } else if (userInfo.is_team == 1) {
                tvVip?.text = "运营总监"
                ivVip?.setImageResource(R.mipmap.icon_mine_team)
                ivGoVip?.visibility = View.VISIBLE
            } else if (userInfo.is_team == 0) {
                tvVip?.text = "超级会员"
                ivVip?.setImageResource(R.mipmap.icon_mine_vip)
                ivGoVip?.visibility = View.VISIBLE
            }
            tvDesc?.text = userInfo.invite_code
            // The banner and bottom ad are refreshed only when user info exists.
            initBanner()
            bottomAd()
        }
    }


    override fun initManager(manager: VirtualLayoutManager) {
        manager.setSmoothScrollbarEnabled(true)
        mineRecyclerView?.layoutManager = manager
    }

    override fun setAdapter(adapter: DelegateAdapter) {
        vDivider?.visibility = View.VISIBLE
        mineRecyclerView?.adapter = adapter
    }

    override fun bindEarnings(data: EarningsBean) {
        // Values are joined to the prefixes as they are, with no number formatting.
        tvBalance?.text = "余额 ¥" + data.money
        tvYugu?.text = "¥" + data.todayEstimate
        tvMonthYugu?.text = "¥" + data.thisMonthEstimate
        tvLastMonthJs?.text = "¥" + data.tabLastMonth
    }

    override fun initRequestData() {
        super.initRequestData()
        if (isVisibleToUser) {
            mPresenter?.requestEarningsData()
            mPresenter?.getMineMenu()
        }
    }

    private fun initBanner() {
        val adList = CommonDataManager.adBean?.agentAd
        if (adList != null && adList.size > 0) {
            llAd.visibility = View.VISIBLE
            showBanner(adList, banner)
        } else {
            llAd?.visibility = View.GONE
        }
    }

    override fun setEvent() {
        super.setEvent()
        // One listener, this fragment's onClick, handles all of these views and tells them apart
        // by identity.
        RxView.setOnClickListeners(this, ivSetting, tvTx, tvVip, ivMsg, ivHeader, llLastMonethJs, llMonthYugu, llYugu, ivCancel, ivBottomAd, tvCopy)
        myScroll?.setOnScrollChangeListener(this)
        mineRecyclerView?.isNestedScrollingEnabled = false
        mineRecyclerView?.setHasFixedSize(true)
        myScroll?.setOnTouchListener(scrollStopState)
    }

    private val scrollStopState: View.OnTouchListener

        get() {
            // Each read of this getter creates a new timer (1000 ms both times) and a new
            // listener. setEvent reads it once.
            val countDownTimer = MineFragmentGetScrollStopStateCountDownTimerClosure(this, 1000L, 1000L)
            return MineFragmentGetScrollStopStateClosure(this, countDownTimer)
        }

    override fun onClick(view: View) {
        when (view) {
            llLastMonethJs, llMonthYugu, llYugu -> AppRoute.jumpToMineExtend("profit")
            ivHeader, ivSetting -> ARouter.getInstance().build("/youxuanvip/setting").navigation()
            tvTx -> AppRoute.jumpToMineExtend("balance")
            // Taps from the ceo tier do nothing.
            tvVip -> if (CommonDataManager.getUserInfo()?.is_ceo != 1) {
                AppRoute.jumpToMineExtend("rememberCenter")
            }
            ivMsg -> {
                // Clears the new-message flag and the badge. It also sets read_num to 0 and saves
                // the user info back, so a later pushMsg with no news hides the badge.
                CommonDataManager.setHaveNew(false)
                if (ivMsgNoRead?.visibility == View.VISIBLE) ivMsgNoRead?.visibility = View.GONE
                AppRoute.jumpMsg()
                CommonDataManager.getUserInfo()?.let {
                    it.read_num = 0
                    CommonDataManager.setUserInfo(CommonDataManager.getUserInfo())
                }
            }
            ivCancel -> llBottomAd?.visibility = View.GONE
            ivBottomAd -> {
                adItemBean?.let {
                    AppRoute.adJump(it)
                }
            }
            tvCopy -> {
                CommonDataManager.getUserInfo()?.let {
                    if (!TextUtils.isEmpty(it.invite_code)) {
                        // The code is stored as the last clip string only when the copy callback
                        // reports success.
                        Util.copyString(context!!, CommonDataManager.getUserInfo()!!.invite_code) { b ->
                            if (b) {
                                CommonDataManager.setLastClipString(CommonDataManager.getUserInfo()!!.invite_code)
                                toast("复制成功")
                            }
                        }
                    } else {
                        toast("邀请码为空")
                    }
                }
            }
        }
    }

    override fun onScrollChange(v: NestedScrollView, scrollX: Int, y: Int, oldScrollX: Int, oldScrollY: Int) {
        if (ivTitleBg != null) {
            // Alpha ramps over the title height. For example, with llTitle.bottom = 300 and y =
            // 100, alpha = 100 / 200 = 0.5. For y between bottom − 100 and bottom, the ratio goes
            // above 1.
            if (y <= 0) {   //设置标题的背景颜色
                ivTitleBg.alpha = 0f
            } else if (y > 0 && y < llTitle.bottom) {
                val scale = y / (llTitle.bottom - 100f)
                ivTitleBg?.alpha = scale
            } else {
                ivTitleBg?.alpha = 1f
            }


            //底部广告滑动效果
            if (y != oldScrollY) {
                // Runs only on a real vertical move, only while the ad is visible, and only while
                // scrollStateOld is true. Together these allow one out-animation per reset.
                if (llBottomAd != null && llBottomAd?.visibility == View.VISIBLE && scrollStateOld) {
                    outAnimation = AnimationUtils().showBottomSVGA(context!!, llBottomAd, R.anim.ad_mine_out)
                    scrollStateOld = !scrollStateOld
                }
            }
        }
    }

    //公告
    override fun showNotice(bean: NoticeBean) {
        rlNotice?.visibility = View.VISIBLE
        tvNotice?.text = "" + bean.title
        // Each call registers a new click handler that captures the latest bean.
        RxView.setOnClickListeners(MineFragmentShowNoticeClosure(bean), rlNotice)
    }

    override fun pushMsg(haveNew: Boolean, readNum: Int) {
        // The badge shows when haveNew is true or readNum is non-zero. It is hidden only when
        // haveNew is false and readNum is 0.
        if (haveNew)
            ivMsgNoRead?.visibility = View.VISIBLE
        else {
            if (readNum == 0) {//没有消息
                ivMsgNoRead?.visibility = View.GONE
            } else {
                ivMsgNoRead?.visibility = View.VISIBLE
            }
        }
    }

    private fun showBanner(adList: ArrayList<AdItemBean>, mBanner: Banner) {
        mBanner.setBannerStyle(1)
        mBanner.setIndicatorGravity(7)
        // Images are added in adList order, so banner positions line up with adList, which the
        // click listener receives.
        val imgs = mutableListOf<Any?>()
        adList.forEach {
            imgs.add(it.img)
        }
        mBanner.setImages(imgs)
        // Each slide stays for 3000 ms.
        mBanner.setDelayTime(3000)
        mBanner.setImageLoader(MineFragmentShowBannerClosure2())
        mBanner.start()
        mBanner.setOffscreenPageLimit(1)
        mBanner.setOnBannerListener(MineFragmentShowBannerClosure3(adList))
    }


    private fun bottomAd() {
        CommonDataManager.adBean?.let { adBean ->
            val userRightLowerAd = adBean.userRightLowerAd
            // Only the first entry is shown and kept for the ivBottomAd click. An empty list
            // leaves the ad's visibility and adItemBean unchanged.
            if (userRightLowerAd.size > 0) {
                llBottomAd?.visibility = View.VISIBLE
                adItemBean = userRightLowerAd[0]

                ImageViewBind.setImage(context!!, ivBottomAd, userRightLowerAd[0].img, null, "fitCenter")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Asks the presenter to stop receiving its broadcasts when the fragment is destroyed.
        mPresenter?.unreceivedBrocast()
    }

    companion object {
        /**
         * Takes no arguments; all state is loaded later through initialize and the presenter.
         */
        fun newInstance(): MineFragment {
            return MineFragment()
        }
    }
}
