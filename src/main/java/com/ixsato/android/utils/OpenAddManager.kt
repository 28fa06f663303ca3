/*
 * Loads third-party ads from two networks for one activity: Pangle splash, rewarded video and feed
 * ads, plus Tencent self-rendered feed ads. Each method builds its request, starts an asynchronous
 * load, and reports through a listener or Kotlin callback, so results arrive later rather than on
 * the calling line. showType reads CommonDataManager on every access to pick the network. The
 * activity is held for the manager's lifetime and used for loading, sizing and showing.
 */
package com.ixsato.android.utils

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.ixsato.android.bean.TencentFeedAdBean
import com.ixsato.android.bean.enums.AdType
import com.ixsato.android.common.CommonDataManager
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.ads.nativ.widget.NativeAdContainer
import com.qq.e.comm.util.AdError

/**
 * 第三方广告（穿山甲/腾讯）
 */
class OpenAddManager(private val activity: Activity) {
    companion object {
        /**
         * 本次展示的广告平台，随机时二选一
         */
        val showType: AdType
            get() = when (CommonDataManager.adType) {
                // Example: an adType equal to TENCENT's type gives TENCENT. RANDOM picks TENCENT
                // when adTypeNum is 1 and CSJ otherwise, and any other value falls back to CSJ.
                AdType.TENCENT.type -> AdType.TENCENT
                AdType.RANDOM.type -> if (CommonDataManager.adTypeNum == 1) AdType.TENCENT else AdType.CSJ
                else -> AdType.CSJ
            }
    }

    /**
     * 穿山甲开屏广告
     */
    fun showCSJSplash(listener: TTAdNative.SplashAdListener) {
        val metrics = activity.resources.displayMetrics
        // The requested image size is the full screen in pixels.
        val adSlot = AdSlot.Builder()
                .setCodeId("YOUR_PANGLE_SPLASH_CODE_ID")
                .setImageAcceptedSize(metrics.widthPixels, metrics.heightPixels)
                .build()
        // The last argument is a 3000 ms load timeout; the results go to the caller's listener.
        TTAdSdk.getAdManager().createAdNative(activity).loadSplashAd(adSlot, listener, 3000)
    }

    /**
     * 穿山甲激励视频，关闭后回调是否获得奖励（没有广告时回调 false）
     */
    fun showRewardVideoAd(callback: (Boolean) -> Unit) {
        val metrics = activity.resources.displayMetrics
        val adSlot = AdSlot.Builder()
                .setCodeId("YOUR_PANGLE_REWARD_CODE_ID")
                .setImageAcceptedSize(metrics.widthPixels, metrics.heightPixels)
                .build()
        TTAdSdk.getAdManager().createAdNative(activity).loadRewardVideoAd(adSlot, object : TTAdNative.RewardVideoAdListener {
            override fun onError(code: Int, message: String?) {
                // A load failure reports no reward, so the caller always gets an answer.
                callback(false)
            }

            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
                // This flag is captured by the interaction listener: the verification callback
                // sets it and the close callback reports it. A user who closes before verification
                // therefore gets false.
                var rewarded = false
                ad.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
                    override fun onAdShow() {}

                    override fun onAdVideoBarClick() {}

                    override fun onAdClose() {
                        callback(rewarded)
                    }

                    override fun onVideoComplete() {}

                    override fun onVideoError() {}

                    override fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String?) {
                        rewarded = rewardVerify
                    }

                    override fun onSkippedVideo() {}
                })
                // The ad is shown as soon as it loads, without waiting for the cached callback.
                ad.showRewardVideoAd(activity)
            }

            override fun onRewardVideoCached() {}
        })
    }

    /**
     * 穿山甲信息流广告：加载一条并绑定到 container，回调（错误信息，广告）；没有广告时广告为 null
     */
    fun showFeedAd(container: ViewGroup, clickViews: List<View>, creativeViews: List<View>, callback: (String?, TTFeedAd?) -> Unit) {
        val metrics = activity.resources.displayMetrics
        val adSlot = AdSlot.Builder()
                .setCodeId("YOUR_PANGLE_FEED_CODE_ID")
                .setImageAcceptedSize(metrics.widthPixels, metrics.heightPixels)
                .build()
        TTAdSdk.getAdManager().createAdNative(activity).loadFeedAd(adSlot, object : TTAdNative.FeedAdListener {
            override fun onError(code: Int, message: String?) {
                callback(message, null)
            }

            override fun onFeedAdLoad(ads: List<TTFeedAd>?) {
                // Only the first ad is used; an empty or null list calls back with both values
                // null.
                val ad = ads?.firstOrNull()
                // Registering binds clicks on clickViews and creativeViews to the ad inside
                // container.
                ad?.registerViewForInteraction(container, clickViews, creativeViews, null)
                callback(null, ad)
            }
        })
    }

    /**
     * 腾讯自渲染信息流广告：加载一条并绑定到 container，回调（错误信息，广告内容）；没有广告时内容为 null
     */
    fun showTencentFeedAd(container: NativeAdContainer, clickViews: List<View>, button: View, callback: (String?, TencentFeedAdBean?) -> Unit) {
        // loadData(1) requests a single ad, and the listener answers through either onADLoaded or
        // onNoAD.
        NativeUnifiedAD(activity, "YOUR_GDT_APP_ID", "YOUR_GDT_FEED_POS_ID", object : NativeADUnifiedListener {
            override fun onADLoaded(ads: List<NativeUnifiedADData>?) {
                val ad = ads?.firstOrNull()
                // A successful load that contains no ads is reported as an error message.
                if (ad == null) {
                    callback("no ad", null)
                    return
                }
                ad.bindAdToView(activity, container, FrameLayout.LayoutParams(0, 0), clickViews)
                // The button is revealed only once an ad is bound.
                button.visibility = View.VISIBLE
                // The title, description and image URL are copied out for the caller to render.
                callback(null, TencentFeedAdBean(ad.title, ad.desc, ad.imgUrl))
            }

            override fun onNoAD(error: AdError?) {
                callback(error?.errorMsg, null)
            }
        }).loadData(1)
    }
}
