package com.ixsato.android.utils

import android.app.Activity

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.ixsato.android.bean.enums.AdType
import com.ixsato.android.common.CommonDataManager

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
        val adSlot = AdSlot.Builder()
                .setCodeId("YOUR_PANGLE_SPLASH_CODE_ID")
                .setImageAcceptedSize(metrics.widthPixels, metrics.heightPixels)
                .build()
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
                callback(false)
            }

            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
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
                ad.showRewardVideoAd(activity)
            }

            override fun onRewardVideoCached() {}
        })
    }
}
