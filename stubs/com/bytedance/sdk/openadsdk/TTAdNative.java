// Stand-in for the Pangle (Bytedance) ad SDK's TTAdNative (not served by any registry): only what the app uses; splash
// and feed loading report an error (no ad); a reward video loads (on the main thread, as the SDK calls back) and plays
// through when shown.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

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

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    TTAdNative() {}

    public void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeout) {
        if (listener != null) listener.onError(ERROR_NO_AD, "no ad (stand-in SDK)");
    }

    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        if (listener == null) return;
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            listener.onRewardVideoAdLoad(new StandInRewardVideoAd(main));
            listener.onRewardVideoCached();
        });
    }

    public void loadFeedAd(AdSlot adSlot, FeedAdListener listener) {
        if (listener != null) listener.onError(ERROR_NO_AD, "no ad (stand-in SDK)");
    }

    /** A reward video that, once shown, reports itself shown, played to the end, its reward verified, and closed. */
    private static final class StandInRewardVideoAd implements TTRewardVideoAd {
        private final Handler main;
        private RewardAdInteractionListener listener;

        StandInRewardVideoAd(Handler main) {
            this.main = main;
        }

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void showRewardVideoAd(android.app.Activity activity) {
            RewardAdInteractionListener l = listener;
            if (l == null) return;
            main.post(() -> {
                l.onAdShow();
                l.onVideoComplete();
                l.onRewardVerify(true, 1, "reward");
                l.onAdClose();
            });
        }
    }
}
