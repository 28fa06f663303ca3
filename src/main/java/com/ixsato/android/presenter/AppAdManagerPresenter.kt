/*
 * Handles the screen opened from an ad click. pushUi reads a JumpCommonBean from the hosting
 * activity's "jumpData" intent extra, reports the click by its ad id, then switches on a type
 * string. Depending on the type, it either pushes a fragment onto the activity's back stack,
 * keeping the activity open, or navigates elsewhere through AppRoute, ARouter or other helpers and
 * then finishes the activity. The bean is kept in jumpData so that jumpToAlibc can build its url
 * later; jumpToAlibc must only run after pushUi has set it.
 */
package com.ixsato.android.presenter

import android.os.Bundle

import com.alibaba.android.arouter.launcher.ARouter
import com.ixsato.android.bean.AdItemBean
import com.ixsato.android.bean.JumpCommonBean
import com.ixsato.android.bean.enums.GoodsType
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.contract.AppAdManagerContract
import com.ixsato.android.dialog.LoadingDialog
import com.ixsato.android.http.HttpConfig
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.model.AppAdManagerModel
import com.ixsato.android.ui.activity.AppAdManagerActivity
import com.ixsato.android.ui.fragment.CartFragment
import com.ixsato.android.ui.fragment.EarlyRiseChallengeFragment
import com.ixsato.android.ui.fragment.ErcPaymentFragment
import com.ixsato.android.ui.fragment.ErcPaymentResultFragment
import com.ixsato.android.ui.fragment.NRankingFragment
import com.ixsato.android.ui.fragment.PddFragment
import com.ixsato.android.ui.fragment.PiggyBankFragment
import com.ixsato.android.ui.fragment.PreferTopicsFragment
import com.ixsato.android.ui.fragment.ShakeFragment
import com.ixsato.android.ui.fragment.SnFragment
import com.ixsato.android.ui.fragment.SpecialFragment
import com.ixsato.android.ui.fragment.WPHFragment
import com.ixsato.android.utils.AlibcUtils
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.AppUtils
import com.obrivia.mvp.framelibrary.contract.Contract
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

class AppAdManagerPresenter(
    private var activity: AppAdManagerActivity,
    private val mView: AppAdManagerContract.IAppAdManagerView
) : BasePresenter<Contract.View>() {

    /**
     * Stays null until pushUi finds a JumpCommonBean extra; jumpToAlibc dereferences it with !!,
     * so calling that method first throws.
     */
    private var jumpData: JumpCommonBean? = null

    /**
     * Does nothing when type is null or the extra is missing or not a JumpCommonBean. A type that
     * no branch matches still reports the click but navigates nowhere and leaves the activity
     * open.
     */
    fun pushUi(type: String?) {
        if (type == null) return
        jumpData = activity.intent.getSerializableExtra("jumpData") as? JumpCommonBean
        if (jumpData == null) return
        // The click is reported before routing, so it is sent for every non-null bean whatever the
        // type turns out to be.
        adClick(jumpData!!.adid)
        when (type) {
            "prefer" -> {
                // Branches that push a fragment keep the activity alive as its host; branches that
                // hand off to another screen finish it so this screen does not stay behind on
                // back.
                activity.pushFragmentToBackStack(PreferTopicsFragment::class.java, null)
            }
            "goods" -> {
                // The second argument picks the goods kind: 0 here, 3 for "jdGoods" and 2 for
                // "pddGoods".
                AppRoute.adGoodsJump(jumpData!!.data, 0)
                activity.finish()
            }
            "jdKeyword" -> {
                // The keyword branches differ only in the GoodsType passed; plain "keyword"
                // searches with TB.
                AppRoute.jumpToSearch(jumpData!!.data, GoodsType.JD.type)
                activity.finish()
            }
            "pddKeyword" -> {
                AppRoute.jumpToSearch(jumpData!!.data, GoodsType.PDD.type)
                activity.finish()
            }
            "snKeyword" -> {
                AppRoute.jumpToSearch(jumpData!!.data, GoodsType.SN.type)
                activity.finish()
            }
            "vipKeyword" -> {
                AppRoute.jumpToSearch(jumpData!!.data, GoodsType.WPH.type)
                activity.finish()
            }
            "keyword" -> {
                AppRoute.jumpToSearch(jumpData!!.data, GoodsType.TB.type)
                activity.finish()
            }
            "jdGoods" -> {
                AppRoute.adGoodsJump(jumpData!!.data, 3)
                activity.finish()
            }
            "pddGoods" -> {
                AppRoute.adGoodsJump(jumpData!!.data, 2)
                activity.finish()
            }
            "ranking" -> {
                activity.pushFragmentToBackStack(NRankingFragment::class.java, null)
            }
            "teamRank" -> {
                AppRoute.jumpFansList()
                activity.finish()
            }
            "activity" -> {
                // "activity" and "material" build identical bundles; the bean's data becomes the
                // fragment's "type".
                val bundle2 = Bundle()
                bundle2.putString("type", jumpData!!.data)
                bundle2.putBoolean("showBack", true)
                bundle2.putString("title", jumpData!!.title)
                activity.pushFragmentToBackStack(SpecialFragment::class.java, bundle2)
            }
            "material" -> {
                val bundle3 = Bundle()
                bundle3.putString("type", jumpData!!.data)
                bundle3.putBoolean("showBack", true)
                bundle3.putString("title", jumpData!!.title)
                activity.pushFragmentToBackStack(SpecialFragment::class.java, bundle3)
            }
            "pay" -> {
                activity.pushFragmentToBackStack(ErcPaymentFragment::class.java, null)
            }
            "payResult" -> {
                val bundle = Bundle()
                bundle.putString("data", jumpData!!.data)
                activity.pushFragmentToBackStack(ErcPaymentResultFragment::class.java, bundle)
            }
            "appurlMenu" -> {
                // Re-reads the same extra as an AdItemBean; if that cast fails, the safe call
                // passes null for right_top.
                val intent: AdItemBean? = activity.intent.getSerializableExtra("jumpData") as? AdItemBean
                AppRoute.jumpToUrl(jumpData!!.data, jumpData!!.title, false, false, false, intent?.right_top)
                activity.finish()
            }
            "appOldUrl" -> {
                // Here the fourth flag is forced to true, while "appUrl" takes it from oldUid;
                // sharing is on only when share equals 1.
                AppRoute.jumpToUrl(jumpData!!.data, jumpData!!.title, false, true, jumpData!!.share == 1)
                activity.finish()
            }
            "appUrl" -> {
                AppRoute.jumpToUrl(jumpData!!.data, jumpData!!.title, false, jumpData!!.oldUid, jumpData!!.share == 1)
                activity.finish()
            }
            "savings" -> {
                val bundle2 = Bundle()
                bundle2.putBoolean("hasReturn", true)
                activity.pushFragmentToBackStack(PiggyBankFragment::class.java, bundle2)
            }
            "early" -> {
                val bundle3 = Bundle()
                bundle3.putBoolean("hasReturn", true)
                activity.pushFragmentToBackStack(EarlyRiseChallengeFragment::class.java, bundle3)
            }
            "jd", "pdd", "sn", "vip" -> {
                // The raw type goes into the shared bundle, which is how "jd" and "pdd" tell each
                // other apart, since both open PddFragment.
                val bundle = Bundle()
                bundle.putString("type", type)
                bundle.putBoolean("hasTitle", true)
                when (type) {
                    "jd" -> {
                        activity.pushFragmentToBackStack(PddFragment::class.java, bundle)
                    }
                    "pdd" -> {
                        activity.pushFragmentToBackStack(PddFragment::class.java, bundle)
                    }
                    "sn" -> {
                        activity.pushFragmentToBackStack(SnFragment::class.java, bundle)
                    }
                    "vip" -> {
                        activity.pushFragmentToBackStack(WPHFragment::class.java, bundle)
                    }
                }
            }
            "taobao" -> {
                // The check is left to the view, and the activity finishes right away without
                // waiting for it.
                mView.verifyAlibc()
                activity.finish()
            }
            "kaduofen" -> {
                val dialog = LoadingDialog(activity)
                // The dialog is shown only while isRun holds; both callbacks dismiss it only if it
                // is still running and showing, before finishing.
                if (isRun) dialog.show()
                HttpConfig
                    .getApiFace()
                    .getGetKaduofenEncrypt()
                    .compose(SimpleDataTransformer(bindToLifecycle()))
                    .subscribe(object : SimpleObserver<String>(this@AppAdManagerPresenter) {
                        override fun onNext(encrypt: String) {
                            super.onNext(encrypt)
                            // The fetched string is appended directly to the bean's data, so data
                            // ending in "?p=" plus "abc" gives a url ending in "?p=abc".
                            AppRoute.jumpToUrl(jumpData!!.data + encrypt, "", false)
                            if (isRun && dialog.isShowing) dialog.dismiss()
                            activity.finish()
                        }

                        // On failure there is no navigation, but the activity still finishes.
                        override fun onError(e: Throwable) {
                            super.onError(e)
                            if (isRun && dialog.isShowing) dialog.dismiss()
                            activity.finish()
                        }
                    })
            }
            "jdJump" -> {
                AppRoute.jumpToJD(jumpData!!.data, jumpData!!.title)
                activity.finish()
            }
            "video" -> {
                val video = ARouter.getInstance().build("/youxuanvip/ShortVideoActivity")
                video.withString("iid", jumpData!!.data)
                video.navigation()
                activity.finish()
            }
            "shake" -> {
                // Needs a logged-in user: with no user info it opens login and leaves this
                // activity open.
                if (CommonDataManager.getUserInfo() == null) ARouter.getInstance().build("/youxuanvip/login").navigation()
                else activity.pushFragmentToBackStack(ShakeFragment::class.java, null)
            }
            "team", "invite" -> {
                // Both types open the "team" page.
                AppRoute.jumpToMineExtend("team")
                activity.finish()
            }
            "profit", "footprint", "capital", "withdrawal", "about", "fav", "cms", "inviteUser", "integralLog", "receivecoupon" -> {
                // The type string is forwarded unchanged as the target page.
                AppRoute.jumpToMineExtend(type)
                activity.finish()
            }
            "tborder" -> {
                // "tborder" and "cart" both open CartFragment with an empty url and differ only in
                // "type" and title.
                val bundle2 = Bundle()
                bundle2.putString("type", "all")
                bundle2.putString("title", "我的订单")
                bundle2.putString("url", "")
                activity.pushFragmentToBackStack(CartFragment::class.java, bundle2)
            }
            "cart" -> {
                val bundle = Bundle()
                bundle.putString("type", "cart")
                bundle.putString("title", "购物车")
                bundle.putString("url", "")
                activity.pushFragmentToBackStack(CartFragment::class.java, bundle)
            }
            "order" -> {
                ARouter.getInstance().build("/youxuanvip/order").navigation()
                activity.finish()
            }
            "goxcx" -> {
                AppUtils.jumpWXMiniProgram(activity, jumpData!!.data)
                activity.finish()
            }
            "taobaourl" -> {
                // Passes the bean's data as the url with login set to false.
                val bundle = Bundle()
                bundle.putString("type", "url")
                bundle.putString("title", jumpData!!.title)
                bundle.putString("url", jumpData!!.data)
                bundle.putBoolean("login", false)
                activity.pushFragmentToBackStack(CartFragment::class.java, bundle)
            }
            "sign" -> {
                ARouter.getInstance().build("/youxuanvip/signActivity").navigation()
                activity.finish()
            }
            "url" -> {
                // The web screen gets the title under "mTitle", while "alipay" below uses the key
                // "title" with fixed text.
                val web = ARouter.getInstance().build("/youxuanvip/webActivity")
                web.withString("url", jumpData!!.data)
                web.withString("mTitle", jumpData!!.title)
                web.withBoolean("isAppUrl", false)
                web.navigation()
                activity.finish()
            }
            "alipay" -> {
                val web = ARouter.getInstance().build("/youxuanvip/webActivity")
                web.withString("title", "支付宝")
                web.withString("url", jumpData!!.data)
                web.withBoolean("isAppUrl", false)
                web.navigation()
                activity.finish()
            }
        }
    }

    /**
     * Replaces every "{pid}" placeholder with the user's tb_pid, or removes it when no user is
     * logged in. For example, "…&pid={pid}" with tb_pid "p1" becomes "…&pid=p1".
     */
    fun jumpToAlibc() {
        val alibcUrl: String = if (CommonDataManager.getUserInfo() == null) {
            jumpData!!.data.replace("{pid}", "")
        } else {
            jumpData!!.data.replace("{pid}", CommonDataManager.getUserInfo()!!.tb_pid)
        }
        AlibcUtils.openByUrl(activity, alibcUrl)
    }

    /**
     * 广告点击
     */
    private fun adClick(adId: String) {
        // The request is sent without waiting for it: the empty observer ignores the result. The
        // lifecycle transformer and compositeDisposable tie the request to the presenter.
        val appAdManagerModel = AppAdManagerModel()
        appAdManagerModel.adClick(adId)
            .compose(SimpleDataTransformer(bindToLifecycle()))
            .subscribe(object : SimpleObserver<Any?>(this, compositeDisposable) {})
    }
}
