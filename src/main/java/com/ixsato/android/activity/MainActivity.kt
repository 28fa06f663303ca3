/*
 * Runs the app's main screen: a bottom tab bar over a pager that does not swipe, with the tabs
 * built from a list fetched from the server. initData fetches that list, then permission() asks
 * for runtime permissions; once they are granted, initPage builds the tab navigator and pager
 * adapter, and updateVersion shows either an update dialog or a chain of popup ads. barList is
 * shared by the navigator adapter and PageAdapter, and pages caches one fragment per position.
 * getLoginData reloads the list after login or logout and rebuilds the tabs, while onResume
 * handles the clipboard prompt and any pending push payload.
 */
package com.ixsato.android.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.ClipboardManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.content.LocalBroadcastManager
import android.support.v4.view.PagerAdapter
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.widget.Toast

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.ixsato.android.R
import com.ixsato.android.app.YPKBApplication
import com.ixsato.android.dialog.ClipboardDialog
import com.ixsato.android.dialog.IndexAdDialog
import com.ixsato.android.dialog.NotifyDialog
import com.ixsato.android.dialog.VersionDialog
import com.ixsato.android.face.VersionDialogFace
import com.ixsato.android.fragment.IndexFragment
import com.ixsato.android.fragment.JdFragment
import com.ixsato.android.fragment.JiuFragment
import com.ixsato.android.fragment.MainSearchFragment
import com.ixsato.android.fragment.MainShareFragment
import com.ixsato.android.fragment.MineFragment
import com.ixsato.android.fragment.PddFragment
import com.ixsato.android.http.CustomObserver
import com.ixsato.android.http.HttpConfig
import com.ixsato.android.http.RxHttpReponseCompat
import com.ixsato.android.http.ServerApi
import com.ixsato.android.model.PullReceivedModel
import com.ixsato.android.model.TabModel
import com.ixsato.android.model.VersionModel
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.AppUtils
import com.ixsato.android.utils.FilterUtils
import com.ixsato.android.views.MainTabBar
import com.ixsato.android.views.NoScrollViewPager
import com.github.dfqin.grantor.PermissionListener
import com.github.dfqin.grantor.PermissionsUtil
import com.google.gson.Gson

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

@Route(path = "/meiquan/main")
class MainActivity : BaseActivity(), VersionDialogFace {
    /**
     * Tab descriptors from the server; both adapters read their counts and entries from here, so
     * it must be filled before initPage runs.
     */
    var barList = ArrayList<TabModel>()
    /**
     * Index of the most recently selected tab, set on every call to onPageSelected.
     */
    var lastIndex = 0
    private lateinit var pagerAdapter: FragmentPagerAdapter
    private lateinit var clipboardDialog: ClipboardDialog
    /**
     * Fragment cache keyed by tab position; it is cleared whenever barList is replaced so stale
     * fragments are not reused for new tab types.
     */
    @SuppressLint("UseSparseArrays")
    var pages = HashMap<Int, Fragment>()

    private var commonAdapter: CommonNavigatorAdapter? = null
    /**
     * Time in milliseconds of the last back press that showed the exit toast; 0 means there has
     * been none yet.
     */
    private var exitTime: Long = 0
    /**
     * Becomes true only after permissions are granted or not needed; onResume checks the clipboard
     * only once it is set.
     */
    private var hasPermission: Boolean = false
    private var permissions = arrayOf(
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    )
    /**
     * Position of the next popup ad in ServerApi.ad.popupAd; showAd advances it as each ad dialog
     * is dismissed.
     */
    private var adIndex = 0
    private lateinit var notifyDialog: NotifyDialog


    override fun setEvent() {

    }

    override fun setContentView() {
        setContentView(R.layout.activity_main)
    }

    override fun initView() {
        // Registers this activity on the application's main stack; onDestroy pops it again.
        YPKBApplication.instance.mainStack.push(this)

    }

    override fun initData() {
        // Fetches the tabs only when none are loaded yet, so calling initData again keeps the
        // current list.
        if (barList.size == 0) {
            HttpConfig.apiFace.getGetMainNav().compose(RxHttpReponseCompat.compatResult()).subscribe(object : CustomObserver<ArrayList<TabModel>>(this@MainActivity) {
                override fun onNext(data: ArrayList<TabModel>) {
                    super.onNext(data)
                    barList.addAll(data)
                    // Permissions are requested only after the tab list arrives, because a grant
                    // leads straight to initPage, which reads barList.
                    permission()
                    showNotifyDialog()
                }
            })
        }
    }


    private fun initPage() {
        commonAdapter = object : CommonNavigatorAdapter() {
            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                val model = barList[index]
                val bar = MainTabBar(context, model)
                // Tap rules are checked in order. A tab that needs login while no user is signed
                // in opens login. A "url" tab with a signed-in user opens a web view. A login tab
                // whose soft_uid is "0" opens the save-money page. Anything else switches the
                // page. For example, a "url" tab that does not need login, tapped while signed
                // out, skips the first three branches and just selects its page.
                bar.setOnClickListener {
                    val tab = barList[index]
                    when {
                        tab.isLogin() && ServerApi.userInfo == null -> {
                            //登陆操作
                            val receiver = object : BroadcastReceiver() {
                                override fun onReceive(context: Context?, intent: Intent?) {
                                    if (ServerApi.userInfo != null) {
                                        getLoginData()
                                    }
                                    LocalBroadcastManager.getInstance(context).unregisterReceiver(this)
                                }
                            }
                            val filter = IntentFilter("com.ixsato.android.LOGIN_RESULT")
                            LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter)
                            ARouter.getInstance().build("/meiquan/login").navigation()
                        }
                        tab.getType() == "url" && ServerApi.userInfo != null -> {
                            //跳转url操作
                            if (!TextUtils.isEmpty(tab.getData())) {
                                ARouter.getInstance().build("/meiquan/urlView").withString("url", tab.getData()).withString("title", tab.getTitle()).withBoolean("isAppUrl", true).navigation()
                            }
                        }
                        tab.isLogin() && ServerApi.userInfo!!.soft_uid == "0" -> {
                            ARouter.getInstance().build("/meiquan/saveMoney").navigation()
                        }
                        else -> onPageSelected(index)
                    }
                }
                return bar
            }

            override fun getCount(): Int {
                return barList.size
            }

            override fun getIndicator(context: Context?): IPagerIndicator? {
                // Returning null draws no indicator under the selected tab.
                return null
            }

        }
        val navigator = CommonNavigator(this)
        navigator.adapter = commonAdapter
        // Adjust mode spreads the tab titles evenly across the navigator's width.
        navigator.isAdjustMode = true
        val indicator = findViewById<MagicIndicator>(R.id.bottomMenu)
        indicator.navigator = navigator
        pagerAdapter = PageAdapter(supportFragmentManager)
        val pager = findViewById<NoScrollViewPager>(R.id.viewPager)
        pager.adapter = pagerAdapter
    }

    inner class PageAdapter(fr: FragmentManager) : FragmentPagerAdapter(fr) {
        override fun getCount(): Int {
            return barList.size
        }

        override fun getItem(position: Int): Fragment {
            // Builds each position's fragment once and serves it from the cache afterwards.
            if (!pages.containsKey(position)) {
                pages[position] = getFragment(position)
            }
            return pages[position]!!
        }

        override fun getItemId(position: Int): Long {
            // Packs the position into the high 32 bits and the low 32 bits of the tab type's hash
            // into the low bits. Position 1 with hash h gives 0x1_0000_0000 + (h & 0xffffffff).
            // FragmentPagerAdapter tags its fragments by item id, so a position whose tab type
            // changes gets a new fragment instead of the old one.
            return (position.toLong() shl 32) + (barList[position].type.hashCode().toLong() and 0xffffffffL)
        }

        override fun getItemPosition(`object`: Any): Int {
            // POSITION_NONE makes notifyDataSetChanged drop and recreate every page, which
            // getLoginData relies on after replacing barList.
            return PagerAdapter.POSITION_NONE
        }
    }

    fun onPageSelected(index: Int) {
        lastIndex = index
        val pager = findViewById<NoScrollViewPager>(R.id.viewPager)
        // Switches page without animation and keeps the tab bar's selection in step, since the
        // pager cannot be swiped to change tabs.
        pager?.setCurrentItem(index, false)
        val indicator = findViewById<MagicIndicator>(R.id.bottomMenu)
        indicator?.onPageSelected(index)
    }

    private fun getFragment(position: Int): Fragment {
        // Maps the server's tab type to a fragment; an unknown or missing type falls back to
        // IndexFragment.
        return when (barList[position].getType()) {
            "circle" -> MainShareFragment()
            "pdd" -> PddFragment()
            "jd" -> JdFragment()
            "nine" -> JiuFragment()
            "cat" -> MainSearchFragment()
            "user" -> MineFragment()
            else -> IndexFragment()
        }
    }


    /**
     * 权限请求
     */
    private fun permission() {
        // Runtime permissions exist only from API 23. Below that they are granted at install, so
        // the page and version check start directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionsUtil.requestPermission(this, object : PermissionListener {
                override fun permissionGranted(permission: Array<String>) {
                    //初始化滑动条
                    initPage()
                    hasPermission = true
                    //版本更新
                    updateVersion()
                }

                override fun permissionDenied(permission: Array<String>) {
                    // Denying any requested permission closes the main screen.
                    finish()
                }
            }, permissions, true, null)
        } else {
            initPage()
            hasPermission = true
            //版本更新
            updateVersion()
        }
    }


    override fun onResume() {
        super.onResume()
        //剪切板操作
        if (hasPermission) {
            showClipString()
        }
        //通知跳转
        val pushModel = ServerApi.pullModel
        // ServerApi.pullModel holds a push payload as JSON. It is cleared before routing so the
        // jump happens only once, even across later resumes.
        if (!TextUtils.isEmpty(pushModel)) {
            val model = Gson().fromJson(pushModel, PullReceivedModel::class.java)
            if (model != null) {
                ServerApi.pullModel = ""
                AppRoute.pushJump(this, model)
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A "loginOut" extra reloads the tab list, since which tabs show can depend on login
        // state.
        if (intent != null && intent.getBooleanExtra("loginOut", false)) {
            //刷新底部导航
            getLoginData()
        }

        Log.v("---tag--", "-----2222")
    }


    /**
     * 粘贴弹窗
     */
    private fun showClipString() {
        val systemService = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val primaryClip = systemService.primaryClip
        if (primaryClip != null && primaryClip.itemCount > 0) {
            // Only the last item of the primary clip is read.
            val itemAt = primaryClip.getItemAt(primaryClip.itemCount - 1)
            val string = itemAt.text
            if (string != null) {
                clipboardDialog = ClipboardDialog(this, string.toString())
                val cStr = string.toString()
                        .trim()
                val lastStr = ServerApi.lastClipString.trim()
                val filterC = FilterUtils.filterEmoji(cStr)
                val filterL = FilterUtils.filterEmoji(lastStr)

                // The dialog appears only when the clip differs from ServerApi.lastClipString
                // after trimming, removing emoji and removing blanks. For example, " abc " against
                // "abc" counts as equal, so no dialog is shown.
                if (FilterUtils.replaceBlank(filterC) != FilterUtils.replaceBlank(filterL)) {
                    if (!clipboardDialog.isShowing) {
                        clipboardDialog.show()
                    }
                }
                clipboardDialog.setOnDismissListener(MainActivityShowClipStringClosure(string))
            }
        }
    }

    private fun showAd() {
        // Shows popup ads one at a time: dismissing one increments adIndex and shows the next
        // until the list runs out.
        if (ServerApi.ad == null) return
        val data = ServerApi.ad!!
        val ad = data.popupAd
        if (ad == null || ad.size == 0) {
            return
        } else {
            val model = ad[adIndex]
            val dialog = IndexAdDialog(this, model,this)
            dialog.show()
            dialog.setOnDismissListener {
                adIndex++
                if (adIndex < ad.size) {
                    showAd()
                }
            }
        }


    }

    @SuppressLint("SimpleDateFormat")
    private fun showNotifyDialog() {
        val appUtils = AppUtils(this)
        // When notifications are turned off, the reminder shows at most once per calendar day. An
        // empty ServerApi.showDate or a date other than today stores today and shows it; a second
        // call on the same day does nothing.
        if (!appUtils.isOpenNotification()) {
            val dateTime = SimpleDateFormat("yyyy-MM-dd").format(Date(System.currentTimeMillis()))
            if (TextUtils.isEmpty(ServerApi.showDate)) {
                ServerApi.showDate = dateTime
                notifyDialog = NotifyDialog(this)
                notifyDialog.show()
            } else if (ServerApi.showDate != dateTime) {
                ServerApi.showDate = dateTime
                notifyDialog = NotifyDialog(this)
                notifyDialog.show()
            }
        }
    }

    /**
     * 版本更新
     */
    private fun updateVersion() {
        ServerApi.get().updataVersion(object : CustomObserver<VersionModel>(this@MainActivity) {
            override fun onNext(data: VersionModel) {
                super.onNext(data)
                //发现新版本
                if (data.isNeedup()) {
                    VersionDialog(this@MainActivity, data, this@MainActivity).show()
                } else {
                    showAd()
                }

            }
        })
    }

    override fun cancelUpdata() {
        showAd()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Two back presses within 2000 ms exit the app. With exitTime 0, a press at t=10000
            // shows the toast and stores 10000; a press at t=11500 is 1500 ms later, so the
            // activity finishes and the process exits.
            if (System.currentTimeMillis() - exitTime > 2000) {
                Toast.makeText(applicationContext, "再按一次退出程序", Toast.LENGTH_SHORT)
                        .show()
                exitTime = System.currentTimeMillis()
            } else {
                finish()
                System.exit(0)
            }
            // Back presses return false without calling super, so the default back handling is
            // skipped.
            false
        } else super.onKeyDown(keyCode, event)

    }

    override fun onDestroy() {
        super.onDestroy()
        val stack = YPKBApplication.instance.mainStack
        // The size check keeps pop from running on an empty stack.
        if (stack.size != 0) {
            stack.pop()
        }
    }


    /**
     * Reloads the tabs after a login change. It replaces barList, clears the fragment cache before
     * notifying so getItem builds fresh fragments, creates the navigator if permission handling
     * has not built it yet, and then selects the first tab.
     */
    fun getLoginData() {
        HttpConfig.apiFace.getGetMainNav().compose(RxHttpReponseCompat.compatResult()).subscribe(object : CustomObserver<ArrayList<TabModel>>(this@MainActivity) {
            override fun onNext(data: ArrayList<TabModel>) {
                super.onNext(data)
                if (barList.size != 0) {
                    barList.clear()
                }
                barList.addAll(data)
                pages.clear()
                pagerAdapter.notifyDataSetChanged()
                if (commonAdapter == null) {
                    initPage()
                } else {
                    commonAdapter!!.notifyDataSetChanged()
                }
                onPageSelected(0)
            }
        })
    }
}
