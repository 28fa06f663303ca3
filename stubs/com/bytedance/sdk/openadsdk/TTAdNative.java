// Stand-in for the Pangle (Bytedance) ad SDK's TTAdNative (not served by any registry): only what the app uses; splash and reward video loading report an error (no ad).
package com.bytedance.sdk.openadsdk;

public class TTAdNative {
    /** Error code reported when no splash ad is available. */
    public static final int ERROR_NO_AD = 20001;

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    TTAdNative() {}

    public void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeout) {
        if (listener != null) listener.onError(ERROR_NO_AD, "no ad (stand-in SDK)");
    }

    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        if (listener != null) listener.onError(ERROR_NO_AD, "no ad (stand-in SDK)");
    }
}
