// Stand-in for the Pangle (Bytedance) ad SDK's TTSplashAd (not served by any registry): only what the app calls.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTSplashAd {
    View getSplashView();

    void setNotAllowSdkCountdown();
}
