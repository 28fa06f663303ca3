/*
 * Runs the launch screen. A deep link with a gid goes straight to the main screen and the goods
 * page. Otherwise, after a 500 ms delay, the presenter fetches ad data and reports back through
 * adResult. adResult then routes to a guidance or main screen, an image ad with a 4 s countdown,
 * or an SDK splash ad from CSJ or Tencent. Every path ends in jump() or in an explicit navigation
 * followed by finish(). The canJump flag stops timer-driven navigation after the user has already
 * left.
 */
package com.ixsato.android.ui.activity

import android.annotation.SuppressLint
import android.os.Build
import android.os.CountDownTimer
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.ixsato.android.R
import com.ixsato.android.bean.enums.AdType
import com.ixsato.android.bean.enums.GoodsType
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.common.Constants
import com.ixsato.android.contract.LaunchContract
import com.ixsato.android.presenter.LaunchPresenter
import com.ixsato.android.ui.activity.base.BaseActivity
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.ImageViewBind
import com.ixsato.android.utils.OpenAddManager
import com.github.dfqin.grantor.PermissionListener
import com.github.dfqin.grantor.PermissionsUtil
import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import kotlinx.android.synthetic.main.activity_launch.*

class LaunchActivity : BaseActivity(), LaunchContract.LaunchViewI {
    // Set to false once the user skips, taps the ad, or arrives by deep link, so countdown
    // callbacks do not navigate a second time.
    private var canJump = true
    private var countDownTimer: CountDownTimer? = null
    // Records when the Tencent fetch started; onNoAD uses it to measure the elapsed time.
    internal var fetchSplashADTime = 0L
    internal lateinit var mPresenter: LaunchPresenter

    override fun getLayoutId(): Int {
        setBackgroundDrawableResource(R.color.white, true)
        return R.layout.activity_launch
    }

    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresenter)
        //从前一个页面获取消息
        val intent = intent;
        // 获取Intent中携带的Data
        val uri = intent.data;
        if (uri != null) {
            var gid = uri.getQueryParameter("gid")
            var gType = uri.getQueryParameter("gType")
            if (gid != null) {
                canJump = false
                // A missing gType falls back to GoodsType.TB.type for both the route and the goods
                // jump.
                ARouter.getInstance().build("/youxuanvip/main").withString("gid", gid).withInt("gType", gType?.toInt() ?: GoodsType.TB.type).navigation()
                AppRoute.adGoodsJump(gid, gType?.toInt() ?: GoodsType.TB.type)
                // Returning here skips the delayed ad request below.
                finish()
                return
            }
        }
        // A single 500 ms delay before requesting ads; onTick has nothing to do because the
        // interval equals the duration.
        object : CountDownTimer(500, 500) {

            override fun onFinish() {
                mPresenter.getAd()
            }

            override fun onTick(p0: Long) {
            }

        }.start()
    }

    override fun initialize() {
        mPresenter = LaunchPresenter(this, this)
        showClipboard(false)
    }


    override fun adResult(success: Boolean) {
        if (success) {
            // Success implies CommonDataManager.adBean is set, and the non-null assertion depends
            // on that.
            CommonDataManager.adType = CommonDataManager.adBean!!.otherAdType
            val list = CommonDataManager.adBean!!.startAd
            // An empty start-ad list skips the ad entirely, without the uid and userInfo reset
            // that jump() does.
            if (list.isEmpty()) {
                if (CommonDataManager.firstOpenApp)
                    ARouter.getInstance().build("/youxuanvip/guidance").navigation()
                else
                    ARouter.getInstance().build("/youxuanvip/main").navigation()
                finish()
                return
            }
            llAd.visibility = View.VISIBLE

            // Only the first start-ad entry decides the ad type.
            if (list[0].types == "otherAd") {
                if (OpenAddManager.showType == AdType.CSJ) {
                    showCSJAd()
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // On Android M and above, the Tencent splash loads only after the splash
                    // permissions are granted; a denial goes straight on.
                    PermissionsUtil.requestPermission(this, object : PermissionListener {
                        override fun permissionGranted(permissions: Array<out String>) {
                            showTencentAd()
                        }

                        override fun permissionDenied(permissions: Array<out String>) {
                            jump()
                        }
                    }, Constants.PERMISSIONS.splashPermissions, true, null)
                } else {
                    showTencentAd()
                }
            } else {
                ImageViewBind.setImage(this, sdvAd, list[0].img, null, "")
                startCountDownTimer()
            }
        } else {
            jump()
        }
    }

    // On first launch the stored uid and user info are cleared before showing the guidance screen.
    private fun jump() {
        if (CommonDataManager.firstOpenApp) {
            CommonDataManager.uid = 0
            CommonDataManager.userInfo = null
            ARouter.getInstance().build("/youxuanvip/guidance").navigation()
        } else
            ARouter.getInstance().build("/youxuanvip/main").navigation()
        finish()
    }

    override fun setEvent() {
        super.setEvent()
        tvJump.setOnClickListener {
            canJump = false
            jump()
        }
        llAd.setOnClickListener {
            canJump = false
            ARouter.getInstance().build("/youxuanvip/main").navigation()
            // The main screen is opened first, then the ad's target, so the user lands on main
            // when backing out of the target.
            AppRoute.adJump(CommonDataManager.adBean!!.startAd[0])

            finish()
        }
    }

    override fun onDestroy() {
        // Cancelling stops a pending onFinish from navigating after the activity is gone.
        countDownTimer?.cancel()
        super.onDestroy()
    }

    private fun startCountDownTimer(maxSecond: Long = 4000) {
        tvJump.visibility = View.VISIBLE
        // Cancelling first keeps only one timer live, which matters because Tencent's onADTick
        // restarts this timer on every tick.
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(maxSecond, 1000) {
            @SuppressLint("SetTextI18n")
            override fun onTick(p0: Long) {
                // Integer division truncates, so 3500 ms remaining shows 3.
                tvJump.text = "跳过 ${p0 / 1000}"
            }

            override fun onFinish() {
                if (canJump)
                    jump()
            }

        }.start()
    }

    private fun showTencentAd() {
        fetchSplashADTime = System.currentTimeMillis()
        tvJump.visibility = View.VISIBLE
        val splashAD = SplashAD(this, llJump, "YOUR_TENCENT_APP_ID", "YOUR_TENCENT_SPLASH_POS_ID", object : SplashADListener {
            override fun onADDismissed() {
            }

            override fun onADExposure() {
            }

            override fun onADPresent() {
            }

            override fun onNoAD(p0: AdError?) {
                // For example, no ad after 800 ms starts a 1200 ms countdown, so the screen stays
                // about 2 s; after 2500 ms it jumps at once while canJump holds.
                val diff = System.currentTimeMillis() - fetchSplashADTime
                if (diff > 2000) {
                    //广告加载时间超过两秒要跳过了
                    if (canJump)
                        jump()
                } else {
                    startCountDownTimer(2000 - diff)
                }
            }

            override fun onADTick(p0: Long) {
                // Each SDK tick restarts the local countdown with the SDK's remaining time, so the
                // label follows the ad, and its finish performs the jump.
                startCountDownTimer(p0)
            }

            override fun onADClicked() {
            }
        }, 5000)
        splashAD.preLoad()
        splashAD.fetchAndShowIn(splash_container)
    }

    private fun showCSJAd() {
        // A null ad, a timeout or an error leads straight to jump(); a loaded ad replaces the
        // container's views and uses the local 4 s countdown in place of the SDK's own.
        OpenAddManager(this)
                .showCSJSplash(object : TTAdNative.SplashAdListener {
                    override fun onSplashAdLoad(p0: TTSplashAd?) {
                        if (p0 == null) {
                            jump()
                        } else {
                            splash_container.removeAllViews()
                            //把SplashView 添加到ViewGroup中
                            splash_container.addView(p0.splashView)
                            //设置不开启开屏广告倒计时功能以及不显示跳过按钮,如果这么设置，您需要自定义倒计时逻辑
                            p0.setNotAllowSdkCountdown()
                            startCountDownTimer()
                        }
                    }

                    override fun onTimeout() {
                        jump()
                    }

                    override fun onError(p0: Int, p1: String?) {
                        jump()
                    }
                })
    }
}
