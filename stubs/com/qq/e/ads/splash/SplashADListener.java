// Stand-in for the Tencent GDT ad SDK's splash listener (not served by any registry): exactly the 6 methods the app overrides.
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
    void onADDismissed();

    void onADExposure();

    void onADPresent();

    void onNoAD(AdError error);

    void onADTick(long millisUntilFinished);

    void onADClicked();
}
