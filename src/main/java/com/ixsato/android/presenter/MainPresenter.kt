/*
 * Drives the main screen. Construction starts a permission request, or skips it below Android M,
 * then loads the bottom navigation tabs from the model and falls back to a built-in list on error;
 * adapters and a CommonNavigator are then handed to the view. Tab clicks pass through
 * tabViewClick, which may open the login route instead of switching tabs, and a local broadcast
 * re-selects the last tapped index. It also shows startup dialogs, fetches user info, replays a
 * stored push payload and sends goods purchases to one of three helper presenters by site. The
 * owner must call destroy to unregister the receiver.
 */
package com.ixsato.android.presenter

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.support.v4.app.FragmentManager
import android.support.v4.content.LocalBroadcastManager
import android.text.TextUtils

import com.alibaba.android.arouter.launcher.ARouter
import com.ixsato.android.adapter.MainCommonAdapter
import com.ixsato.android.adapter.MainPagerAdapter
import com.ixsato.android.bean.GoodsInfoBean
import com.ixsato.android.bean.MainMenuBean
import com.ixsato.android.bean.MainMenuItemBean
import com.ixsato.android.bean.PullReceivedBean
import com.ixsato.android.bean.UserInfoBean
import com.ixsato.android.bean.VersionBean
import com.ixsato.android.bean.enums.GoodsSite
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.common.Constants
import com.ixsato.android.contract.MainContract
import com.ixsato.android.dialog.ClipboardDialog
import com.ixsato.android.dialog.IndexAdDialog
import com.ixsato.android.dialog.JumpTbDialog
import com.ixsato.android.dialog.MainClipboardDialog
import com.ixsato.android.dialog.PushNotifyDialog
import com.ixsato.android.dialog.VersionDialog
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.model.MainModel
import com.ixsato.android.ui.activity.MainActivity
import com.ixsato.android.ui.fragment.IndexFragment
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.AppUtils
import com.github.dfqin.grantor.PermissionListener
import com.github.dfqin.grantor.PermissionsUtil
import com.google.gson.Gson
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class MainPresenter(private val fr: FragmentManager, private var mView: MainContract.MainViewI, var activity: MainActivity) : BasePresenter<MainContract.MainViewI>(), MainContract.MainPresenterI {
    private val model: MainModel
    private var mainClipboardDialog: MainClipboardDialog? = null
    private var commonAdapter: MainCommonAdapter? = null
    private var pagerAdapter: MainPagerAdapter? = null
    /**
     * getNav replaces this list rather than editing it; tabViewClick indexes into it, so a clicked
     * index must be within the list last passed to initAdapter.
     */
    private var tabList = ArrayList<MainMenuItemBean>()
    /**
     * Set only in the grant callback, so it is still false when init runs and the permission check
     * always runs on construction.
     */
    private var hashPermission = false
    private var alibcPresenter: GoAlibcPresenter? = null
    private var goPddPresenter: GoPddPresenter? = null
    private var goJDPresenter: GoJDPresenter? = null
    private var requestTabList = true
    private var jumpTbDialog: JumpTbDialog? = null
    private var clipboardDialog: ClipboardDialog? = null
    /**
     * Set on every tab click, including clicks sent to login, so the receiver re-selects the tab
     * last tapped.
     */
    private var jumpIndex = 0

    /**
     * The intent's contents are ignored; any broadcast on the filter's action just re-selects
     * jumpIndex.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            mView.onMenuSelected(jumpIndex)
        }

    }


    init {
        this.model = MainModel()
        // Below Android M, getNav runs straight from init; on M and above, nav loading waits for
        // the grant callback.
        if (!hashPermission) checkPermission()
        val filter = IntentFilter("com.ixsato.android.MAIN_INDEX")
        // Registered once per presenter on the activity's LocalBroadcastManager; destroy holds the
        // matching unregister.
        LocalBroadcastManager.getInstance(activity).apply {
            registerReceiver(receiver, filter)
        }

    }

    override fun destroy() {
        super.destroy()
        // Without this call the manager keeps a reference to the receiver, and through it to this
        // presenter, after the screen is gone.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver)
    }

    private fun checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionsUtil.requestPermission(activity, object : PermissionListener {
                override fun permissionGranted(permission: Array<String>) {
                    hashPermission = true
                    getNav()
                }

                override fun permissionDenied(permission: Array<String>) {
                    // A denial closes the activity, so the tabs are never loaded.
                    activity.finish()
                }
            }, Constants.PERMISSIONS.permissions, true, null)
        } else {
            getNav()
        }
    }

    /**
     * 显示首页弹框
     */
    fun showDialogs() {
        // The notification and ad dialogs are shown at once; the version check is a network call,
        // so its dialog can appear later, on top of the others.
        isShowNotifyDialog()
        showAdDialog()
        showVersionDialog()
    }

    /**
     * 显示版本检测
     */
    private fun showVersionDialog() {
        model.getVersion()
                .compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<VersionBean>(this, compositeDisposable) {
                    override fun onNext(data: VersionBean) {
                        super.onNext(data)
                        // Shown only when the update flag is set and isRun is true; if the
                        // dialog's callback reports false, the activity is closed.
                        if (data.updata && isRun) {
                            VersionDialog(activity, data) {
                                if (!it) activity.finish()
                            }.show()
                        }
                    }
                })
    }

    /**
     * 展示广告弹框
     */
    private fun showAdDialog() {
        CommonDataManager.adBean?.let {
            val list = it.popupAd
            // Only the first popup ad is shown; a null adBean or an empty list shows nothing.
            if (list.size > 0) IndexAdDialog(activity, list[0]).show()
        }
    }

    /**
     * The tab bar always gets tabList, but after a failed request the pager gets an empty list. So
     * the fallback tabs appear with no pages behind them, and the zero page count lets a later
     * getNav call retry.
     */
    private fun initAdapter(requestSuccess: Boolean) {
        commonAdapter = MainCommonAdapter(activity, tabList, this)
        pagerAdapter = if (requestSuccess) MainPagerAdapter(fr, tabList) else {
            MainPagerAdapter(fr, ArrayList())
        }
        val commonNavigator = CommonNavigator(activity)
        commonNavigator.adapter = commonAdapter
        commonNavigator.setAdjustMode(true)
        mView.initPage(tabList, commonNavigator, pagerAdapter!!)
    }


    fun getNav() {
        // Once a pager with pages exists, repeat calls return here. With no pager yet, or the
        // empty one built after an error (count 0), the request runs again.
        pagerAdapter?.let { if (it.count != 0) return }
        requestTabList = false
        model.getNav().compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<MainMenuBean>(this, compositeDisposable) {
                    override fun onNext(data: MainMenuBean) {
                        super.onNext(data)
                        CommonDataManager.indexGoodsNav = data.goodsnav
                        // The server's list replaces tabList before initAdapter builds new
                        // adapters from it.
                        tabList = data.nav
                        initAdapter(true)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        requestTabList = true
                        // On error the built-in list from getNavData is used for the tab bar only.
                        tabList = getNavData()
                        initAdapter(false)
                    }
                })
    }

    @SuppressLint("SimpleDateFormat")
    private fun isShowNotifyDialog() {
        AppUtils.isOpenNotification(activity).let {
            if (!it) {
                val date = Date(System.currentTimeMillis())
                val today = SimpleDateFormat("yyyy-MM-dd").format(date)
                // The dialog shows when no date is stored or the stored yyyy-MM-dd string differs
                // from today's.
                if (TextUtils.isEmpty(CommonDataManager.getShowDate()) || CommonDataManager.getShowDate() != today)
                    PushNotifyDialog(activity).show()
                // The date is saved whether or not the dialog was shown, so while notifications
                // stay off the prompt appears at most once per calendar day.
                CommonDataManager.setShowDate(today)
            }
        }
    }

    private fun getNavData(): ArrayList<MainMenuItemBean> {
        val list = ArrayList<MainMenuItemBean>()
        // The loop is bounded by mainMenuImg, so mainMenuActionImg and mainMenuText must be at
        // least as long. Index 0 gets type "index", index 4 gets "user", and any item past index 4
        // keeps an empty type.
        for (i in 0 until Constants.ResId.mainMenuImg.size) {
            val img = Constants.ResId.mainMenuImg[i]
            val actionImg = Constants.ResId.mainMenuActionImg[i]
            val text = Constants.TEXT.mainMenuText[i]
            val item = MainMenuItemBean(img, actionImg, "", text)
            when (i) {
                0 -> item.type = "index"
                1 -> item.type = "activity"
                2 -> item.type = "circle"
                3 -> item.type = "cat"
                4 -> item.type = "user"
            }
            list.add(item)
        }
        return list
    }


    override fun tabViewClick(index: Int) {
        val bean = tabList[index]
        jumpIndex = index
        // For a tab flagged login, a uid of 0 opens the login route, and the tab is not switched.
        if (bean.login && CommonDataManager.uid == 0) {
            ARouter.getInstance().build("/youxuanvip/login").navigation()
        } else {
            // If uid is set but soft_id is "0", login opens with type "softId" instead. A null
            // userInfo makes the comparison false, so the tab switches.
            if (bean.login && CommonDataManager.userInfo?.soft_id == "0") {
                ARouter.getInstance().build("/youxuanvip/login").withString("type", "softId").navigation()
                return
            }
            // Tapping the first tab also calls onBarClick(0) when the pager's item 0 is an
            // IndexFragment.
            if (index == 0) {
                val indexFragment = pagerAdapter?.getItem(0)
                if (indexFragment is IndexFragment) {
                    indexFragment.onBarClick(0)
                }
            }
            mView.onMenuSelected(index)
        }
    }

    fun onNetWorkChange(isConnection: Boolean) {
        if (!isConnection && tabList.size == 0) {
            getNav()
        }
    }

    fun pullJump() {
        // This local value shadows the model field; it holds the stored push payload string.
        val model = CommonDataManager.getPullModel()
        if (!TextUtils.isEmpty(model)) {
            // Gson returns null for a JSON null, and the method then stops. Otherwise the stored
            // payload is cleared before routing, so each payload is handled once.
            val bean = Gson().fromJson(model, PullReceivedBean::class.java) ?: return
            CommonDataManager.setPullModel("")
            AppRoute.adJump(bean)
        }
    }

    fun getUserInfo() {
        model.getUserInfo()
                .compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<UserInfoBean>(this, compositeDisposable) {
                    override fun onNext(data: UserInfoBean) {
                        super.onNext(data)
                        CommonDataManager.userInfo = data
                    }
                })
    }

    /**
     * 商品跳转购买
     */
    fun jumpBuy(goodsInfoBean: GoodsInfoBean) {
        // The helper presenters are created on first use and then reused. A new JumpTbDialog is
        // built on every call and kept so that dissJumpTbDialog can close it.
        if (alibcPresenter == null) alibcPresenter = GoAlibcPresenter(activity, true)
        if (goPddPresenter == null) goPddPresenter = GoPddPresenter(activity)
        if (goJDPresenter == null) goJDPresenter = GoJDPresenter(activity)
        jumpTbDialog = JumpTbDialog(activity, goodsInfoBean.site)
        // The site value is compared with the GoodsSite type values in three groups, each handled
        // by one helper presenter that receives the new dialog.
        when (goodsInfoBean.site) {
            //淘宝，天猫
            GoodsSite.TB_GOODS.type, GoodsSite.TM_GOODS.type -> {
                alibcPresenter?.requestData(goodsInfoBean, jumpTbDialog)
            }
            //拼多多，微拼惠
            GoodsSite.PDD_GOODS.type, GoodsSite.WPH_GOODS.type, GoodsSite.SN_GOODS.type -> {
                goPddPresenter?.getJumpData(goodsInfoBean, jumpTbDialog)
            }

            //京东
            GoodsSite.JD_GOODS.type -> {
                goJDPresenter?.getJumpData(goodsInfoBean, jumpTbDialog)
            }
        }
    }

    fun dissJumpTbDialog() {
        // Only the dialog from the latest jumpBuy call is closed, and only if it is showing.
        jumpTbDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }
}
