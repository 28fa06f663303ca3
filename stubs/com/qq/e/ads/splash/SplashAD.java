// Stand-in for the Tencent GDT ad SDK's SplashAD (not served by any registry): only what the app calls; always reports "no ad".
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    /** Error code reported with the "no ad" result. */
    public static final int ERROR_NO_AD = 5004;

    private final SplashADListener listener;

    public SplashAD(Activity activity, View skipContainer, String appId, String posId, SplashADListener listener, int fetchDelay) {
        this.listener = listener;
    }

    /**
     * Fetches nothing ahead here, unlike GDT, which loads the ad early.
     */
    public void preLoad() {
        // no-op
    }

    public void fetchAndShowIn(ViewGroup container) {
        if (listener != null) listener.onNoAD(new AdError(ERROR_NO_AD, "no ad (stand-in SDK)"));
    }
}
