package com.ixsato.android.presenter

import android.os.Bundle

import com.alibaba.android.arouter.launcher.ARouter
import com.ixsato.android.bean.OrderBean
import com.ixsato.android.ui.activity.MineExtendActivity
//MERGE-TEMP import com.ixsato.android.ui.fragment.AboutFragment
//MERGE-TEMP import com.ixsato.android.ui.fragment.AdFragment
//MERGE-TEMP import com.ixsato.android.ui.fragment.BrowerRewardFragment
import com.ixsato.android.ui.fragment.BusinessCollegeFragment
//MERGE-TEMP import com.ixsato.android.ui.fragment.CWithdrawalFragment
import com.ixsato.android.ui.fragment.CartFragment
//MERGE-TEMP import com.ixsato.android.ui.fragment.EarnFragment
import com.ixsato.android.ui.fragment.FootprintFragment
//MERGE-TEMP import com.ixsato.android.ui.fragment.GoldExchangeFragment
//MERGE-TEMP import com.ixsato.android.ui.fragment.GrowthValueFragment
import com.ixsato.android.ui.fragment.HistoryFragment
//MERGE-TEMP import com.ixsato.android.ui.fragment.InComeExpendFragment
//MERGE-TEMP import com.ixsato.android.ui.fragment.InviteFriendFragment
//MERGE-TEMP import com.ixsato.android.ui.fragment.MemberCenterFragment
//MERGE-TEMP import com.ixsato.android.ui.fragment.MyOrderDetailFragment
//MERGE-TEMP import com.ixsato.android.ui.fragment.MyShopFragment
//MERGE-TEMP import com.ixsato.android.ui.fragment.NickNameFragment
import com.ixsato.android.ui.fragment.PiggyBankFragment
//MERGE-TEMP import com.ixsato.android.ui.fragment.SetPasswordFragment
//MERGE-TEMP import com.ixsato.android.ui.fragment.SettlementDetailFragment
//MERGE-TEMP import com.ixsato.android.ui.fragment.SuperVipFragment
//MERGE-TEMP import com.ixsato.android.ui.fragment.TeamFragment
//MERGE-TEMP import com.ixsato.android.ui.fragment.UpdatePhoneFragment
//MERGE-TEMP import com.ixsato.android.ui.fragment.WeiXinFragment
//MERGE-TEMP import com.ixsato.android.ui.fragment.WithdrawRecordFragment
import com.ixsato.android.utils.AppRoute
import com.obrivia.mvp.framelibrary.contract.Contract
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

class MineExtendPresenter(private val activity: MineExtendActivity) : BasePresenter<Contract.View>() {


    /**
     * 推送到扩展的界面
     */
    fun pushUI(type: String?) {
        when (type) {
//MERGE-TEMP             "orderDetail" -> {
//MERGE-TEMP                 activity.pushFragmentToBackStack(
//MERGE-TEMP                     MyOrderDetailFragment::class.java,
//MERGE-TEMP                     activity.intent.getSerializableExtra("orderBean") as? OrderBean
//MERGE-TEMP                 )
//MERGE-TEMP             }
            "mineOrder" -> {
                ARouter.getInstance()
                    .build("/youxuanvip/order")
                    .navigation()
                activity.finish()
            }
//MERGE-TEMP             "dialogAd" ->
//MERGE-TEMP                 activity.pushFragmentToBackStack(
//MERGE-TEMP                     AdFragment::class.java,
//MERGE-TEMP                     null
//MERGE-TEMP                 )
            /**
             * 我的足迹
             */
            "footprint" -> {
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
                val mBundle = Bundle()
                mBundle.putString("type", "all")
                mBundle.putString("title", "我的订单")
                mBundle.putString("url", "")
                activity.pushFragmentToBackStack(
                    CartFragment::class.java,
                    mBundle
                )
            }

//MERGE-TEMP             /**
//MERGE-TEMP              * 我的商城
//MERGE-TEMP              */
//MERGE-TEMP             "cms" -> {
//MERGE-TEMP                 activity.pushFragmentToBackStack(
//MERGE-TEMP                     MyShopFragment::class.java,
//MERGE-TEMP                     null
//MERGE-TEMP                 )
//MERGE-TEMP             }
//MERGE-TEMP             /**
//MERGE-TEMP              * 积分兑换
//MERGE-TEMP              */
//MERGE-TEMP             "integralLog" -> {
//MERGE-TEMP                 activity.pushFragmentToBackStack(
//MERGE-TEMP                     GoldExchangeFragment::class.java,
//MERGE-TEMP                     null
//MERGE-TEMP                 )
//MERGE-TEMP             }


//MERGE-TEMP             "profit" -> {
//MERGE-TEMP                 activity.pushFragmentToBackStack(
//MERGE-TEMP                     EarnFragment::class.java,
//MERGE-TEMP                     null
//MERGE-TEMP                 )
//MERGE-TEMP             }


//MERGE-TEMP             "inviteUser" -> {
//MERGE-TEMP                 activity.pushFragmentToBackStack(
//MERGE-TEMP                     InviteFriendFragment::class.java,
//MERGE-TEMP                     null
//MERGE-TEMP                 )
//MERGE-TEMP             }
//MERGE-TEMP             "setAlipay" -> {
//MERGE-TEMP                 activity.pushFragmentToBackStack(
//MERGE-TEMP                     SetPasswordFragment::class.java,
//MERGE-TEMP                     1
//MERGE-TEMP                 )
//MERGE-TEMP             }
//MERGE-TEMP             /**
//MERGE-TEMP              * 修改昵称
//MERGE-TEMP              */
//MERGE-TEMP             "nickName" -> {
//MERGE-TEMP                 activity.pushFragmentToBackStack(
//MERGE-TEMP                     NickNameFragment::class.java,
//MERGE-TEMP                     null
//MERGE-TEMP                 )
//MERGE-TEMP             }
//MERGE-TEMP             /**
//MERGE-TEMP              * 添加微信
//MERGE-TEMP              */
//MERGE-TEMP             "weixin" -> {
//MERGE-TEMP                 activity.pushFragmentToBackStack(
//MERGE-TEMP                     WeiXinFragment::class.java,
//MERGE-TEMP                     0
//MERGE-TEMP                 )
//MERGE-TEMP             }
            /**
             * 优惠券
             */
            "receivecoupon" -> {
                activity.pushFragmentToBackStack(
                    HistoryFragment::class.java,
                    2
                )
            }

            "savings" -> {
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
//MERGE-TEMP             /**
//MERGE-TEMP              * 设置密码
//MERGE-TEMP              */
//MERGE-TEMP             "password" -> {
//MERGE-TEMP                 activity.pushFragmentToBackStack(
//MERGE-TEMP                     SetPasswordFragment::class.java,
//MERGE-TEMP                     0
//MERGE-TEMP                 )
//MERGE-TEMP             }

//MERGE-TEMP             "updateAlipay" -> {
//MERGE-TEMP                 activity.pushFragmentToBackStack(
//MERGE-TEMP                     SetPasswordFragment::class.java,
//MERGE-TEMP                     1
//MERGE-TEMP                 )
//MERGE-TEMP             }
//MERGE-TEMP             /**
//MERGE-TEMP              * 成长值
//MERGE-TEMP              */
//MERGE-TEMP             "growValue" -> {
//MERGE-TEMP                 activity.pushFragmentToBackStack(
//MERGE-TEMP                     GrowthValueFragment::class.java,
//MERGE-TEMP                     null
//MERGE-TEMP                 )
//MERGE-TEMP             }

//MERGE-TEMP             /**
//MERGE-TEMP              * 会员中心
//MERGE-TEMP              */
//MERGE-TEMP             "rememberCenter" -> {
//MERGE-TEMP                 activity.pushFragmentToBackStack(
//MERGE-TEMP                     MemberCenterFragment::class.java,
//MERGE-TEMP                     null
//MERGE-TEMP                 )
//MERGE-TEMP             }

//MERGE-TEMP             /**
//MERGE-TEMP              * 结算详情
//MERGE-TEMP              */
//MERGE-TEMP             "settleDetail" -> {
//MERGE-TEMP                 activity.pushFragmentToBackStack(
//MERGE-TEMP                     SettlementDetailFragment::class.java,
//MERGE-TEMP                     null
//MERGE-TEMP                 )
//MERGE-TEMP             }

//MERGE-TEMP             /**
//MERGE-TEMP              * 浏览奖励
//MERGE-TEMP              */
//MERGE-TEMP             "browerReward" -> {
//MERGE-TEMP                 activity.pushFragmentToBackStack(
//MERGE-TEMP                     BrowerRewardFragment::class.java,
//MERGE-TEMP                     null
//MERGE-TEMP                 )
//MERGE-TEMP             }

//MERGE-TEMP             /**
//MERGE-TEMP              * 超级会员
//MERGE-TEMP              */
//MERGE-TEMP             "superVip" -> {
//MERGE-TEMP                 activity.pushFragmentToBackStack(
//MERGE-TEMP                     SuperVipFragment::class.java,
//MERGE-TEMP                     null
//MERGE-TEMP                 )
//MERGE-TEMP             }
//MERGE-TEMP             /**
//MERGE-TEMP              * 修改微信
//MERGE-TEMP              */
//MERGE-TEMP             "updateWeixin" -> {
//MERGE-TEMP                 activity.pushFragmentToBackStack(
//MERGE-TEMP                     WeiXinFragment::class.java,
//MERGE-TEMP                     1
//MERGE-TEMP                 )
//MERGE-TEMP             }
//MERGE-TEMP             /**
//MERGE-TEMP              * 关于
//MERGE-TEMP              */
//MERGE-TEMP             "about" -> {
//MERGE-TEMP                 activity.pushFragmentToBackStack(AboutFragment::class.java, null)
//MERGE-TEMP             }
//MERGE-TEMP             /**
//MERGE-TEMP              * 更换手机号
//MERGE-TEMP              */
//MERGE-TEMP             "phone" -> {
//MERGE-TEMP                 activity.pushFragmentToBackStack(UpdatePhoneFragment::class.java, null)
//MERGE-TEMP             }

//MERGE-TEMP             /**
//MERGE-TEMP              * 团队
//MERGE-TEMP              */
//MERGE-TEMP             "team" -> {
//MERGE-TEMP                 activity.pushFragmentToBackStack(TeamFragment::class.java, null)
//MERGE-TEMP             }
            "teamRank" -> {
                AppRoute.jumpFansList()
                activity.finish()
            }
//MERGE-TEMP             /**
//MERGE-TEMP              * 收支明细
//MERGE-TEMP              */
//MERGE-TEMP             "capital" -> {
//MERGE-TEMP                 activity.pushFragmentToBackStack(InComeExpendFragment::class.java, null)
//MERGE-TEMP             }
//MERGE-TEMP             /**
//MERGE-TEMP              * 钱包
//MERGE-TEMP              */
//MERGE-TEMP             "balance" -> {
//MERGE-TEMP                 activity.pushFragmentToBackStack(CWithdrawalFragment::class.java, null)
//MERGE-TEMP             }

//MERGE-TEMP             /**
//MERGE-TEMP              * 提现纪录
//MERGE-TEMP              */
//MERGE-TEMP             "withdrawal" -> {
//MERGE-TEMP                 activity.pushFragmentToBackStack(WithdrawRecordFragment::class.java, null)
//MERGE-TEMP             }
        }

    }
}
