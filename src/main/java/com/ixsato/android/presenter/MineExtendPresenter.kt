/*
 * Picks and opens a screen in MineExtendActivity based on a string key. `pushUI` matches the key
 * in a `when` expression. Most keys push a fragment class onto the activity's back stack, together
 * with one argument. That argument can be null, an Int that selects a mode, a Bundle, or an
 * `OrderBean` taken from the launching intent. Two keys instead route to another page and close
 * the activity. A null or unknown key matches no branch and does nothing.
 */
package com.ixsato.android.presenter

import android.os.Bundle

import com.alibaba.android.arouter.launcher.ARouter
import com.ixsato.android.bean.OrderBean
import com.ixsato.android.ui.activity.MineExtendActivity
import com.ixsato.android.ui.fragment.AboutFragment
import com.ixsato.android.ui.fragment.AdFragment
import com.ixsato.android.ui.fragment.BrowerRewardFragment
import com.ixsato.android.ui.fragment.BusinessCollegeFragment
import com.ixsato.android.ui.fragment.CWithdrawalFragment
import com.ixsato.android.ui.fragment.CartFragment
import com.ixsato.android.ui.fragment.EarnFragment
import com.ixsato.android.ui.fragment.FootprintFragment
import com.ixsato.android.ui.fragment.GoldExchangeFragment
import com.ixsato.android.ui.fragment.GrowthValueFragment
import com.ixsato.android.ui.fragment.HistoryFragment
import com.ixsato.android.ui.fragment.InComeExpendFragment
import com.ixsato.android.ui.fragment.InviteFriendFragment
import com.ixsato.android.ui.fragment.MemberCenterFragment
import com.ixsato.android.ui.fragment.MyOrderDetailFragment
import com.ixsato.android.ui.fragment.MyShopFragment
import com.ixsato.android.ui.fragment.NickNameFragment
import com.ixsato.android.ui.fragment.PiggyBankFragment
import com.ixsato.android.ui.fragment.SetPasswordFragment
import com.ixsato.android.ui.fragment.SettlementDetailFragment
import com.ixsato.android.ui.fragment.SuperVipFragment
import com.ixsato.android.ui.fragment.TeamFragment
import com.ixsato.android.ui.fragment.UpdatePhoneFragment
import com.ixsato.android.ui.fragment.WeiXinFragment
import com.ixsato.android.ui.fragment.WithdrawRecordFragment
import com.ixsato.android.utils.AppRoute
import com.obrivia.mvp.framelibrary.contract.Contract
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

/**
 * The presenter holds the activity itself and sends every navigation call straight to it, not
 * through the generic `Contract.View` it is typed with.
 */
class MineExtendPresenter(private val activity: MineExtendActivity) : BasePresenter<Contract.View>() {


    /**
     * 推送到扩展的界面
     */
    fun pushUI(type: String?) {
        // Keys are matched as exact, case-sensitive strings. Passing null, or any key not listed,
        // falls through every branch, so no fragment is pushed and the activity is left unchanged.
        when (type) {
            "orderDetail" -> {
                // The order is read from the "orderBean" extra of the intent that started this
                // activity. The `as?` cast yields null when the extra is missing or is not an
                // `OrderBean`, so the fragment then gets a null argument instead of the cast
                // throwing.
                activity.pushFragmentToBackStack(
                    MyOrderDetailFragment::class.java,
                    activity.intent.getSerializableExtra("orderBean") as? OrderBean
                )
            }
            "mineOrder" -> {
                // This key does not push a fragment. It routes to the order page, then `finish()`
                // removes this host activity, so going back from the routed page does not land on
                // it.
                ARouter.getInstance()
                    .build("/youxuanvip/order")
                    .navigation()
                activity.finish()
            }
            "dialogAd" ->
                activity.pushFragmentToBackStack(
                    AdFragment::class.java,
                    null
                )
            /**
             * 我的足迹
             */
            "footprint" -> {
                // "footprint" and "fav" open the same `FootprintFragment`, told apart only by the
                // Int argument: 1 here and 0 for "fav".
                activity.pushFragmentToBackStack(
                    FootprintFragment::class.java,
                    1
                )
            }
            "fav" -> {
                activity.pushFragmentToBackStack(
                    FootprintFragment::class.java,
                    0
                )
            }

            "tbOrder" -> {
                // `CartFragment` gets its settings as a Bundle with "type", "title" and "url" keys
                // rather than as a single value. For this entry the type is "all".
                val mBundle = Bundle()
                mBundle.putString("type", "all")
                mBundle.putString("title", "我的订单")
                mBundle.putString("url", "")
                activity.pushFragmentToBackStack(
                    CartFragment::class.java,
                    mBundle
                )
            }

            /**
             * 我的商城
             */
            "cms" -> {
                activity.pushFragmentToBackStack(
                    MyShopFragment::class.java,
                    null
                )
            }
            /**
             * 积分兑换
             */
            "integralLog" -> {
                activity.pushFragmentToBackStack(
                    GoldExchangeFragment::class.java,
                    null
                )
            }


            "profit" -> {
                activity.pushFragmentToBackStack(
                    EarnFragment::class.java,
                    null
                )
            }


            "inviteUser", "inviteFriend" -> {
                // Both "inviteUser" and "inviteFriend" lead to the same screen.
                activity.pushFragmentToBackStack(
                    InviteFriendFragment::class.java,
                    null
                )
            }
            "setAlipay" -> {
                // "setAlipay" and "updateAlipay" both push `SetPasswordFragment` with argument 1.
                // "password" pushes it with 0.
                activity.pushFragmentToBackStack(
                    SetPasswordFragment::class.java,
                    1
                )
            }
            /**
             * 修改昵称
             */
            "nickName" -> {
                activity.pushFragmentToBackStack(
                    NickNameFragment::class.java,
                    null
                )
            }
            /**
             * 添加微信
             */
            "weixin" -> {
                // `WeiXinFragment` is shared with "updateWeixin". This entry passes 0 and that one
                // passes 1.
                activity.pushFragmentToBackStack(
                    WeiXinFragment::class.java,
                    0
                )
            }
            /**
             * 优惠券
             */
            "receivecoupon" -> {
                // `HistoryFragment` is opened here with the Int argument 2.
                activity.pushFragmentToBackStack(
                    HistoryFragment::class.java,
                    2
                )
            }

            "savings" -> {
                // `PiggyBankFragment` is given a Bundle with "hasReturn" set to true, instead of a
                // bare value or null.
                val bundle = Bundle()
                bundle.putBoolean("hasReturn", true)
                activity.pushFragmentToBackStack(
                    PiggyBankFragment::class.java,
                    bundle
                )
            }
            /**
             * 商学院视频
             */
            "video" -> {
                activity.pushFragmentToBackStack(
                    BusinessCollegeFragment::class.java,
                    null
                )
            }
            /**
             * Fans   我的粉丝
             */
            "myFans" -> {
            }
            /**
             * 设置密码
             */
            "password" -> {
                // This is the same fragment as "setAlipay" and "updateAlipay", but with mode 0.
                activity.pushFragmentToBackStack(
                    SetPasswordFragment::class.java,
                    0
                )
            }

            "updateAlipay" -> {
                activity.pushFragmentToBackStack(
                    SetPasswordFragment::class.java,
                    1
                )
            }
            /**
             * 成长值
             */
            "growValue" -> {
                activity.pushFragmentToBackStack(
                    GrowthValueFragment::class.java,
                    null
                )
            }

            /**
             * 会员中心
             */
            "rememberCenter" -> {
                activity.pushFragmentToBackStack(
                    MemberCenterFragment::class.java,
                    null
                )
            }

            /**
             * 结算详情
             */
            "settleDetail" -> {
                activity.pushFragmentToBackStack(
                    SettlementDetailFragment::class.java,
                    null
                )
            }

            /**
             * 浏览奖励
             */
            "browerReward" -> {
                activity.pushFragmentToBackStack(
                    BrowerRewardFragment::class.java,
                    null
                )
            }

            /**
             * 超级会员
             */
            "superVip" -> {
                activity.pushFragmentToBackStack(
                    SuperVipFragment::class.java,
                    null
                )
            }
            /**
             * 修改微信
             */
            "updateWeixin" -> {
                // Mode 1 of `WeiXinFragment`, as opposed to 0 used by "weixin".
                activity.pushFragmentToBackStack(
                    WeiXinFragment::class.java,
                    1
                )
            }
            /**
             * 关于
             */
            "about" -> {
                activity.pushFragmentToBackStack(AboutFragment::class.java, null)
            }
            /**
             * 更换手机号
             */
            "phone" -> {
                activity.pushFragmentToBackStack(UpdatePhoneFragment::class.java, null)
            }

            /**
             * 团队
             */
            "team" -> {
                activity.pushFragmentToBackStack(TeamFragment::class.java, null)
            }
            "teamRank" -> {
                // Like "mineOrder", this entry hands off to another route and then finishes the
                // host activity instead of pushing a fragment.
                AppRoute.jumpFansList()
                activity.finish()
            }
            /**
             * 收支明细
             */
            "capital" -> {
                activity.pushFragmentToBackStack(InComeExpendFragment::class.java, null)
            }
            /**
             * 钱包
             */
            "balance" -> {
                activity.pushFragmentToBackStack(CWithdrawalFragment::class.java, null)
            }

            /**
             * 提现纪录
             */
            "withdrawal" -> {
                activity.pushFragmentToBackStack(WithdrawRecordFragment::class.java, null)
            }
        }

    }
}
