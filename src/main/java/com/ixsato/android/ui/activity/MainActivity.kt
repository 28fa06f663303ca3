/*
 * Main tabbed screen: MainPresenter builds the navigator and pager adapter, which initPage
 * attaches to the bottom menu and ViewPager, and page changes then retint the status bar per tab
 * type. Page selection runs both ways: onMenuSelected moves the pager without animation and tells
 * the menu, while onPageSelected reacts to swipes. CommonDataManager holds the shared flags for
 * the notice banner, the first-run cart hint and the chat badge. The activity pushes itself onto
 * YPApplication's mainStack when initialized and pops the stack when destroyed.
 */
package com.ixsato.android.ui.activity

import android.content.Intent
import android.support.v4.content.LocalBroadcastManager
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.RelativeLayout

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.ixsato.android.R
import com.ixsato.android.adapter.MainPagerAdapter
import com.ixsato.android.app.YPApplication
import com.ixsato.android.bean.MainMenuItemBean
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.contract.MainContract
import com.ixsato.android.dialog.PrivacyDialog
import com.ixsato.android.presenter.MainPresenter
import com.ixsato.android.ui.activity.base.BaseActivity
import com.ixsato.android.utils.AnimationUtils
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.FileSizeUtil
import com.ixsato.android.utils.RxView
import com.ixsato.android.utils.SaveBitmapToFile
import com.ixsato.android.utils.Util
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.utils.StatusBarUtil

import java.io.File

import kotlinx.android.synthetic.main.activity_main.*
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * 功能：主页面
 */
@Route(path = "/youxuanvip/main")
class MainActivity : BaseActivity(), MainContract.MainViewI, ViewPager.OnPageChangeListener {
    /**
     * Set false by initShowDialogs.
     */
    private var isInit: Boolean = true
    /**
     * Tab descriptors from the last initPage call; it stays empty until then, and onPageSelected
     * skips the status-bar change while it is empty.
     */
    private var dataList : ArrayList<MainMenuItemBean> = ArrayList()

    /**
     * mPresenter is lateinit and is only assigned in initialize, so initialize must run before
     * this or the access throws. User info is fetched only when a positive uid is stored.
     */
    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresenter)
        if (CommonDataManager.getUid() > 0){
            mPresenter.getUserInfo()
        }
    }

    /**
     * 初始化页面数据
     */
    override fun initPage(dataList: ArrayList<MainMenuItemBean>,
                          commonNavigator: CommonNavigator, pagerAdapter: MainPagerAdapter) {
        bottomMenu?.navigator = commonNavigator
        viewPager?.adapter = pagerAdapter

        this.dataList = dataList
        //显示左下角购物车动画
        showCartAnim(dataList)
    }

    /**
     * 显示左下角购物车动画
     */
    private fun showCartAnim(dataList: ArrayList<MainMenuItemBean>) {
        // The hint is placed over the first "video" tab only, and the return stops the loop there.
        // With a 1080 px screen and 4 tabs, width is 270, so a video tab at i = 2 gets leftMargin
        // 540 − 45 = 495. With 5 tabs, width is 216 and the margin is 432 − 72 = 360. For any
        // other tab count the margin keeps its layout value.
        if (CommonDataManager.getFirstOpenCartAnim()){
            for (i in 0 until dataList.size){
                if (dataList[i].type == "video"){
                    val width = Util.getScreenWidth(this) / dataList.size
                    val layoutParams = ivCartAnim.layoutParams as  RelativeLayout.LayoutParams
                    if (dataList.size == 4){
                        layoutParams.leftMargin = (width * i) - (width / 6)
                    }else if (dataList.size == 5){
                        layoutParams.leftMargin = (width * i) - (width / 3)
                    }
                    ivCartAnim.layoutParams = layoutParams

                    AnimationUtils().floatAnim(ivCartAnim, 1000)

                    ivCartAnim.visibility = View.VISIBLE
                    return
                }
            }
        }
    }

    /**
     * 初始化
     */
    override fun initialize() {
        // Injection runs before the presenter is built, so any routed fields are already set when
        // the presenter sees this activity.
        ARouter.getInstance().inject(this)
        val stack = YPApplication.instance.mainStack
        stack.push(this)
        mPresenter = MainPresenter(this.supportFragmentManager, this, this)

        viewPager.addOnPageChangeListener(this)

        // The notice banner stays hidden unless ad data with at least one noticeAd exists, and
        // only the first entry's title scrolls.
        if (CommonDataManager.adBean != null && CommonDataManager.adBean!!.noticeAd.size > 0) {
            val noticeAd = CommonDataManager.adBean!!.noticeAd
            autoScrollText.text = noticeAd[0].title //公告
            autoScrollText.init(windowManager)
            autoScrollText.startScroll()
            llMsg.visibility = View.VISIBLE
        }
    }

    private lateinit var mPresenter: MainPresenter

    override fun setEvent() {
        super.setEvent()
        RxView.setOnClickListeners(
                { v ->
                    v?.let {
                        when (it) {
                            llMsg -> {
                                // Tapping the banner opens the same first noticeAd whose title is
                                // shown.
                                val noticeAd = CommonDataManager.adBean?.noticeAd
                                if (noticeAd!!.size > 0){
                                    AppRoute.adJump(CommonDataManager.adBean!!.noticeAd[0])
                                }
                            }
                            ivCloseMsg -> {
                                autoScrollText.stopScroll()
                                llMsg.visibility = View.GONE
                            }
                            // Tapping the chat badge clears it locally, broadcasts the hidden
                            // state and resets the shared flag, so onResume does not show it
                            // again.
                            llTencentHasNewMsg -> {
                                llTencentHasNewMsg.visibility = View.GONE
                                sendTimMsgSatusBroadcast(false)
                                CommonDataManager.tencentChatHasNewMsg = false
                            }
                            // Closing only hides the badge. The shared flag stays set, so onResume
                            // brings the badge back.
                            msgClose -> {
                                llTencentHasNewMsg.visibility = View.GONE
                            }

                        }
                    }
                }, llMsg, ivCloseMsg, llTencentHasNewMsg, msgClose
        )
    }

    override fun initRequestData() {
        super.initRequestData()
        // The navigation data requested here is expected to come back through initPage.
        mPresenter.getNav()
    }

    override fun getLayoutId(): Int = R.layout.activity_main

    /**
     * Passing false makes the page jump instead of scrolling, and the bottom menu is updated by
     * hand to stay in sync.
     */
    override fun onMenuSelected(position: Int) {
        viewPager?.setCurrentItem(position, false)
        bottomMenu?.onPageSelected(position)
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * The true flag on white-background tabs selects dark status-bar text, while the two red
     * themes use light text.
     */
    override fun onPageSelected(position: Int) {
        if (dataList.size > 0){
            when(dataList[position].type){
                "activity", "circle", "school", "video", "savings" ->
                    setBackgroundDrawableResource(R.color.white, true) //状态栏灰色字体模式
                "user" ->
                    setBackgroundDrawableResource(R.color.them_C50723, false)
                else ->
                    setBackgroundDrawableResource(R.color.them_ff3751, false)
            }
        }
        //切换到视频页时不再展示购物车动画
        if (dataList.size > position && dataList[position].type == "video") {
            //隐藏左下角动画图标
            if (ivCartAnim != null && ivCartAnim.visibility == View.VISIBLE) {
                // Leaving the video tab visible once is treated as having seen the hint, so the
                // first-open flag is cleared and showCartAnim will not show it again.
                ivCartAnim.visibility = View.GONE
                CommonDataManager.setFirstOpenCartAnim(false)
            }
        }
    }

    override fun setStatusBar() {
        super.setStatusBar()
        // 设置内容区域为全屏
        StatusBarUtil.setTransparentForImageViewInFragment(this, null)
    }

    override fun onNetWorkChange(isConnectivity: Boolean) {
        super.onNetWorkChange(isConnectivity)
        mPresenter.onNetWorkChange(isConnectivity)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, and then re-syncs the chat badge with the shared flag and
        // broadcasts the same state so receivers match it.
        mPresenter.pullJump()
        if (CommonDataManager.tencentChatHasNewMsg){
            llTencentHasNewMsg?.visibility = View.VISIBLE
            sendTimMsgSatusBroadcast(true);
        }else{
            llTencentHasNewMsg?.visibility = View.GONE
            sendTimMsgSatusBroadcast(false);
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        val stack = YPApplication.instance.mainStack
        // Guards against popping an empty stack.
        if (stack.size != 0) {
            stack.pop()
        }
        //删除分享文件
        val file = File("${SaveBitmapToFile.path}/share")
        FileSizeUtil.deleteShareFile(file)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A "loginOut" extra sends the user back to the first tab without animation.
        if (intent != null && intent.getBooleanExtra("loginOut",false)) {
            viewPager?.setCurrentItem(0, false)
            bottomMenu?.onPageSelected(0)
        }
    }

    fun initShowDialogs() {
        isInit = false
        mPresenter.showDialogs()
        showClipboardDialog()
        showClipboard(true)
        if (!CommonDataManager.privacy) {
            PrivacyDialog(this).show()
        }
    }

    override fun onPause() {
        super.onPause()
        // The dialog the presenter may show is dismissed whenever the screen leaves the
        // foreground.
        mPresenter.dissJumpTbDialog()
    }

    private fun sendTimMsgSatusBroadcast(showMsgStatus: Boolean) {
        // Receivers of this local action tell messages apart by "flag" = "1" and read the badge
        // visibility from "showMsgStatus".
        val intent = Intent("com.ixsato.android.pullReceive")
        intent.putExtra("flag", "1")
        intent.putExtra("showMsgStatus", showMsgStatus)
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }
}
