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
//MERGE-TEMP import com.ixsato.android.ui.fragment.FootprintFragment
//MERGE-TEMP import com.ixsato.android.ui.fragment.GoldExchangeFragment
import com.ixsato.android.ui.fragment.GrowthValueFragment
//MERGE-TEMP import com.ixsato.android.ui.fragment.HistoryFragment
//MERGE-TEMP import com.ixsato.android.ui.fragment.InComeExpendFragment
import com.ixsato.android.ui.fragment.InviteFriendFragment
import com.ixsato.android.ui.fragment.MemberCenterFragment
//MERGE-TEMP import com.ixsato.android.ui.fragment.MyOrderDetailFragment
import com.ixsato.android.ui.fragment.MyShopFragment
//MERGE-TEMP import com.ixsato.android.ui.fragment.NickNameFragment
import com.ixsato.android.ui.fragment.PiggyBankFragment
//MERGE-TEMP import com.ixsato.android.ui.fragment.SetPasswordFragment
//MERGE-TEMP import com.ixsato.android.ui.fragment.SettlementDetailFragment
import com.ixsato.android.ui.fragment.SuperVipFragment
import com.ixsato.android.ui.fragment.TeamFragment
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
//MERGE-TEMP             "footprint" -> {
//MERGE-TEMP                 activity.pushFragmentToBackStack(
//MERGE-TEMP                     FootprintFragment::class.java,
//MERGE-TEMP                     1
//MERGE-TEMP                 )
//MERGE-TEMP             }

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


            "inviteUser", "inviteFriend" -> {
                activity.pushFragmentToBackStack(
                    InviteFriendFragment::class.java,
                    null
                )
            }
//MERGE-TEMP             "setAlipay" -> {
//MERGE-TEMP                 activity.pushFragmentToBackStack(
//MERGE-TEMP                     SetPasswordFragment::class.java,
//MERGE-TEMP                     1
//MERGE-TEMP                 )
//MERGE-TEMP             }
            /**
             * 修改昵称
             */
//MERGE-TEMP             "nickName" -> {
//MERGE-TEMP                 activity.pushFragmentToBackStack(
//MERGE-TEMP                     NickNameFragment::class.java,
//MERGE-TEMP                     null
//MERGE-TEMP                 )
//MERGE-TEMP             }
            /**
             * 添加微信
             */
//MERGE-TEMP             "weixin" -> {
//MERGE-TEMP                 activity.pushFragmentToBackStack(
//MERGE-TEMP                     WeiXinFragment::class.java,
//MERGE-TEMP                     0
//MERGE-TEMP                 )
//MERGE-TEMP             }
            /**
             * 优惠券
             */
//MERGE-TEMP             "receivecoupon" -> {
//MERGE-TEMP                 activity.pushFragmentToBackStack(
//MERGE-TEMP                     HistoryFragment::class.java,
//MERGE-TEMP                     2
//MERGE-TEMP                 )
//MERGE-TEMP             }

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
            /**
             * 设置密码
             */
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
//MERGE-TEMP             "settleDetail" -> {
//MERGE-TEMP                 activity.pushFragmentToBackStack(
//MERGE-TEMP                     SettlementDetailFragment::class.java,
//MERGE-TEMP                     null
//MERGE-TEMP                 )
//MERGE-TEMP             }

            /**
             * 浏览奖励
             */
//MERGE-TEMP             "browerReward" -> {
//MERGE-TEMP                 activity.pushFragmentToBackStack(
//MERGE-TEMP                     BrowerRewardFragment::class.java,
//MERGE-TEMP                     null
//MERGE-TEMP                 )
//MERGE-TEMP             }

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
//MERGE-TEMP             "updateWeixin" -> {
//MERGE-TEMP                 activity.pushFragmentToBackStack(
//MERGE-TEMP                     WeiXinFragment::class.java,
//MERGE-TEMP                     1
//MERGE-TEMP                 )
//MERGE-TEMP             }
            /**
             * 关于
             */
//MERGE-TEMP             "about" -> {
//MERGE-TEMP                 activity.pushFragmentToBackStack(AboutFragment::class.java, null)
//MERGE-TEMP             }
            /**
             * 更换手机号
             */
//MERGE-TEMP             "phone" -> {
//MERGE-TEMP                 activity.pushFragmentToBackStack(UpdatePhoneFragment::class.java, null)
//MERGE-TEMP             }

            /**
             * 团队
             */
            "team" -> {
                activity.pushFragmentToBackStack(TeamFragment::class.java, null)
            }
            "teamRank" -> {
                AppRoute.jumpFansList()
                activity.finish()
            }
            /**
             * 收支明细
             */
//MERGE-TEMP             "capital" -> {
//MERGE-TEMP                 activity.pushFragmentToBackStack(InComeExpendFragment::class.java, null)
//MERGE-TEMP             }
            /**
             * 钱包
             */
//MERGE-TEMP             "balance" -> {
//MERGE-TEMP                 activity.pushFragmentToBackStack(CWithdrawalFragment::class.java, null)
//MERGE-TEMP             }

            /**
             * 提现纪录
             */
//MERGE-TEMP             "withdrawal" -> {
//MERGE-TEMP                 activity.pushFragmentToBackStack(WithdrawRecordFragment::class.java, null)
//MERGE-TEMP             }
        }

    }
}
