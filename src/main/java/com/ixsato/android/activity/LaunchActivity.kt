/*
 * Runs the launch screen. setContentView requests init data from ServerApi and, on success, shows
 * either the first start ad or an animated savings counter, then starts a fade on the content.
 * When the fade ends, a first launch opens the guidance route; otherwise main opens there only if
 * no start ad exists. With an ad, a one-second timer reveals a skip button whose four-second
 * countdown ends in jump(). canJump and isRun stop later callbacks from navigating or drawing once
 * the user skipped, clicked the ad or the activity was destroyed, and onDestroy cancels both
 * timers.
 */
package com.ixsato.android.activity

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.alibaba.android.arouter.launcher.ARouter
import com.ixsato.android.R
import com.ixsato.android.http.ServerApi
import com.ixsato.android.lib.AppRoute
import com.ixsato.android.utils.ImageViewBindings
import com.qq.e.ads.nativ.ADSize
import com.qq.e.ads.nativ.NativeExpressAD
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.comm.util.AdError

class LaunchActivity : BaseActivity() {

    var number = 0;
    /**
     * Cleared whenever navigation has already been chosen (skip tap, ad click, guidance, destroy),
     * so the skip countdown's onFinish does not open main a second time.
     */
    var canJump = true
    /**
     * Set false in onDestroy; checked before loading the ad image and before showing a freshly
     * loaded native ad view.
     */
    var isRun = true
    private var adTimer: CountDownTimer? = null
    private var jumpTimer: CountDownTimer? = null

    private var nativeExpressADView: NativeExpressADView? = null
    private val APPID = "YOUR_APP_ID"
    private val POSID = "YOUR_POS_ID"

    override fun setContentView() {
        setContentView(R.layout.activity_launch)
        // The callback gets a success flag; on failure only a toast appears and the screen stays
        // with no navigation.
        ServerApi.get().getInitData {
            if (it) {
                val ad = ServerApi.ad
                // ad is force-unwrapped, so a successful init is expected to have filled
                // ServerApi.ad.
                val size = ad!!.startAd.size
                if (size > 0) {
                    showAd()
                } else {
                    showSaveMoney()
                }
                // into runs in both branches, so the fade and its end handling start whether the
                // ad or the counter is shown.
                into()
            } else {
                Toast.makeText(this@LaunchActivity, "APP初始化失败,请重试！", Toast.LENGTH_SHORT).show()
            }
        }

    }

    override fun initView() {
        findViewById<TextView>(R.id.tvJump).setOnClickListener() {
            canJump = false
            jump()
        }
    }

    override fun initData() {
    }

    override fun setEvent() {
    }


    private fun into() {
        val anima = AnimationUtils.loadAnimation(this, R.anim.alpha)
        findViewById<RelativeLayout>(R.id.rlContent).animation = anima
        anima.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(p0: Animation?) {

            }

            override fun onAnimationEnd(p0: Animation?) {
                if (ServerApi.firstOpenApp) {
                    ARouter.getInstance().build("/meiquan/guidance").navigation()
                    canJump = false
                    finish()
                } else {
                    // With a start ad, navigation is left to the skip countdown or an ad click
                    // rather than the end of the fade.
                    if (ServerApi.ad!!.startAd.size > 0) {
                        return
                    }
                    ARouter.getInstance().build("/meiquan/main").navigation()
                    finish()
                }
            }

            override fun onAnimationStart(p0: Animation?) {
            }

        })
    }

    //展示省钱页面
    private fun showSaveMoney() {
        findViewById<LinearLayout>(R.id.llLaunch).visibility = View.VISIBLE
        val saveMoney = ServerApi.saveMoney
        // Animates from 100000 to saveMoney over 500 ms, writing each intermediate value into
        // tvNumber.
        val valueAnimator = ValueAnimator.ofInt(100000, saveMoney)
        valueAnimator.addUpdateListener { valueAnimator ->
            findViewById<TextView>(R.id.tvNumber).text = valueAnimator.animatedValue.toString()
        }
        valueAnimator.duration = 500

        valueAnimator.start()
    }

    //展示广告页面
    private fun showAd() {
        val ad = ServerApi.ad!!
        val adImage = ad.startAd[0]
        findViewById<RelativeLayout>(R.id.llAd).visibility = View.VISIBLE
        if (isRun) {
            ImageViewBindings.setImage(findViewById<ImageView>(R.id.sdvAd), adImage.img, null, "")
        }

        // A single 1000 ms interval, so the skip button appears one second after the ad is shown.
        adTimer = object : CountDownTimer(1000, 1000) {
            @SuppressLint("SetTextI18n")
            override fun onTick(p0: Long) {

            }

            override fun onFinish() {
                showJump()
            }
        }.start()

        // Only ads whose type is not "tencent" get a click handler; it opens main first and then
        // the ad's own target through AppRoute.adJump.
        if (adImage.type != "tencent") {
            findViewById<RelativeLayout>(R.id.llAd).setOnClickListener() {
                ARouter.getInstance().build("/meiquan/main").navigation()
                val ad = ServerApi.ad!!
                val adImage = ad.startAd[0]
                AppRoute.adJump(this, adImage)
                finish()
                // Cleared so the already running skip countdown does not open main again after
                // this click.
                canJump = false
            }
        }

    }

    private fun getMyADSize(): ADSize {
        return ADSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private fun initAD() {
        val adListener = object : NativeExpressAD.NativeExpressADListener {
            // Any earlier view is destroyed before being replaced, and only the first view of the
            // returned list is kept.
            override fun onADLoaded(adList: MutableList<NativeExpressADView>?) {
                if (nativeExpressADView != null) {
                    nativeExpressADView?.destroy()
                }
                nativeExpressADView = adList!![0]
                if (isRun) {
                    showTencentAd()
                }
            }

            override fun onNoAD(error: AdError?) {
                Log.e("--------", error!!.errorMsg)

            }

            override fun onADExposure(adView: NativeExpressADView?) {
            }

            override fun onADClicked(adView: NativeExpressADView?) {
            }

            override fun onRenderFail(adView: NativeExpressADView?) {
                Log.e("--------", "失败")
            }

            override fun onADCloseOverlay(adView: NativeExpressADView?) {
            }

            override fun onADLeftApplication(adView: NativeExpressADView?) {
            }

            override fun onADOpenOverlay(adView: NativeExpressADView?) {
            }

            override fun onADClosed(adView: NativeExpressADView?) {
            }

            override fun onRenderSuccess(adView: NativeExpressADView?) {
            }
        }
        var adBuilder = NativeExpressAD(this, getMyADSize(), APPID, POSID, adListener)
        adBuilder.loadAD(1)
    }

    /**
     * Works in two phases: with no view yet it starts a load, and onADLoaded calls back here once
     * one exists; the view then goes into a cleared llContent, so only one ad is attached, and is
     * rendered.
     */
    fun showTencentAd() {
        if (nativeExpressADView == null) {
            initAD()
        } else {
            val linearLayout: LinearLayout? = findViewById(R.id.llContent)
            if (linearLayout == null) return
            if (findViewById<LinearLayout>(R.id.llContent).childCount > 0) {
                findViewById<LinearLayout>(R.id.llContent).removeAllViews()
            }
            findViewById<LinearLayout>(R.id.llContent).addView(nativeExpressADView)
            nativeExpressADView!!.render()
        }
    }

    private fun showJump() {
        findViewById<TextView>(R.id.tvJump).visibility = View.VISIBLE

        // Four seconds with one-second ticks; the label shows remaining whole seconds by integer
        // division, e.g. 2500 ms left shows 2.
        jumpTimer = object : CountDownTimer(4000, 1000) {
            @SuppressLint("SetTextI18n")
            override fun onTick(p0: Long) {
                findViewById<TextView>(R.id.tvJump).text = "跳过 ${p0 / 1000}"
            }

            override fun onFinish() {
                // Skipped when the user has already tapped skip, since that path navigated
                // already.
                if (canJump) {
                    jump()
                }
            }
        }.start()

    }

    /**
     * Shared by the skip tap and the end of the countdown.
     */
    private fun jump() {
        ARouter.getInstance().build("/meiquan/main").navigation()
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared here so pending timer or ad callbacks neither navigate nor show content after
        // destruction.
        isRun = false
        canJump = false
        adTimer?.cancel()
        jumpTimer?.cancel()
        nativeExpressADView?.destroy()

    }
}
