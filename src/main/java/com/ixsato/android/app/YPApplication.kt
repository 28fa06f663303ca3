/*
 * Sets up process-wide services when the app starts. The init block runs during construction and
 * registers the refresh header and footer factories. onCreate then publishes the instance, and
 * after that it starts routing, both data layers, analytics, crash reporting and the status bar
 * height, followed by the e-commerce, push, sharing and ad SDKs in a fixed order. The two activity
 * stacks are public mutable fields that this class never pushes to or pops from.
 */
package com.ixsato.android.app

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.os.Build
import android.os.StrictMode
import android.support.multidex.MultiDex
import android.support.multidex.MultiDexApplication
import android.util.Log
import android.widget.Toast

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.baichuan.android.trade.AlibcTradeSDK
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.ui.customview.MyRefreshFooter
import com.ixsato.android.utils.PushUtils
import com.kepler.jd.Listener.AsyncInitListener
import com.kepler.jd.login.KeplerApiManager
import com.fenrebex.sdk.FenreBexSDK
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.bugly.crashreport.CrashReport
import com.obrivia.mvp.framelibrary.FrameLib
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.PlatformConfig

import java.util.Stack

class YPApplication : MultiDexApplication() {

    var mainStack = Stack<Activity>()
    var stack = Stack<Activity>()

    /**
     * It is assigned first in onCreate; because it is lateinit, reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    companion object {
        /**
         * 单例
         */
        lateinit var instance: YPApplication
    }

    @SuppressLint("MissingPermission", "HardwareIds")
    override fun onCreate() {
        super.onCreate()
        instance = this
        val context = this
        MultiDex.install(context)
        ARouter.init(context)
        // 旧版数据层 (http/ServerApi, lib/ServerApi) 要在启动时初始化
        com.ixsato.android.http.ServerApi.initData(context)
        com.ixsato.android.lib.ServerApi.initData(context)
        // From Android N, the VM policy is replaced by one built with no detections, so no VM
        // violations are reported or penalized.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
        }

        UMConfigure.init(context, "YOUR_UMENG_APP_KEY", "office", UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_PUSH_SECRET")
        //统计场景类型
        MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL)
        // initFrame runs before the other SDK setups, so crash reporting is already active while
        // they start.
        initFrame()
        initAlibc()
        PushUtils.initPush(context)
        initShare()
        initJD()
        initOpenAdd()
    }

    /**
     * This block runs at construction, before onCreate, so the factories exist before any activity
     * builds a SmartRefreshLayout. Layouts without their own header or footer get a MaterialHeader
     * with the four listed colors and a MyRefreshFooter.
     */
    init {
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout ->
            MaterialHeader(context).setColorSchemeColors(0xFFF4114C.toInt(), 0xFFFD6997.toInt(), 0xFFF4114C.toInt(), 0xFFFD6997.toInt())
        }

        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, layout ->
            MyRefreshFooter(context)
        }
    }


    private fun initJD() {
        val application: Application = this  //上下文
        // The call is asynchronous, so onCreate continues without waiting. A failure shows a short
        // toast, and success does nothing.
        KeplerApiManager.asyncInitSdk(application, "YOUR_KEPLER_APP_KEY",
                "YOUR_KEPLER_APP_SECRET", object : AsyncInitListener {
            override fun onSuccess() {
            }

            override fun onFailure() {
                    Toast.makeText(this@YPApplication, "京东SDK初始化失败！", Toast.LENGTH_SHORT).show()
            }
        })
    }

    private fun initAlibc() {
        // This call is also asynchronous, and both outcomes are only written to the error log, a
        // failure together with its code and message.
        AlibcTradeSDK.asyncInit(this, object : AlibcTradeInitCallback {
            override fun onFailure(code: Int, msg: String?) {
                Log.e("--------", "阿里百川初始化失败 " + code + "   " + msg)
            }

            override fun onSuccess() {
                Log.e("--------", "阿里百川初始化成功")
            }
        })
    }

    /**
     * @description 沉浸式
     */
    private fun getBarHeight() {
        // getIdentifier returns 0 when the platform has no status_bar_height dimension; in that
        // case a fixed 60 pixels is stored instead.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            CommonDataManager.barHeight = resources.getDimensionPixelSize(resourceId)
        } else
            CommonDataManager.barHeight = 60
    }

    private fun initFrame() {
        FrameLib.init(this)
        initBugly(true)
        getBarHeight()
    }

    /**
     * The flag is passed unchanged as the third argument of initCrashReport, and initFrame always
     * passes true.
     */
    private fun initBugly(isProd: Boolean) {
        val context = this
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", isProd)
        // Reports are tagged with the version name read from CommonDataManager.
        CrashReport.setAppVersion(context, CommonDataManager.getVersionName())
    }

    private fun initShare() {
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET")
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY")
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", "")

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
        }

    }

    /**
     * 初始化穿山甲广告
     */
    private fun initOpenAdd() {
        val context = this
        // The ad SDK is set up for a single process with debug output off. Direct downloads are
        // allowed only on Wi-Fi and 3G, and TextureView is not used.
        TTAdSdk.init(context,
                TTAdConfig.Builder()
                        .appId("YOUR_PANGLE_APP_ID")
                        .useTextureView(false)
                        .appName("优品快报")
                        .titleBarTheme(TTAdConstant.TITLE_BAR_THEME_DARK)
                        .allowShowNotify(true)
                        .debug(false)
                        .directDownloadNetworkType(TTAdConstant.NETWORK_STATE_WIFI, TTAdConstant.NETWORK_STATE_3G)
                        .supportMultiProcess(false)
                        .build())
        FenreBexSDK.init(context, "YOUR_FENREBEX_APP_ID", "YOUR_FENREBEX_APP_KEY")
    }


}
