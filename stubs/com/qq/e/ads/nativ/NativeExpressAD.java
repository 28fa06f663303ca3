// Stand-in for the Tencent GDT ad SDK's NativeExpressAD (not served by any registry): only what the app calls; always reports "no ad".
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.util.AdError;

import java.util.List;

public class NativeExpressAD {
    private final NativeExpressADListener listener;

    public NativeExpressAD(Context context, ADSize size, String appId, String posId, NativeExpressADListener listener) {
        this.listener = listener;
    }

    public void loadAD(int count) {
        if (listener != null) listener.onNoAD(new AdError(NativeUnifiedAD.ERROR_NO_AD, "no ad (stand-in SDK)"));
    }

    public interface NativeExpressADListener {
        void onADLoaded(List<NativeExpressADView> adList);

        void onNoAD(AdError error);

        void onADExposure(NativeExpressADView adView);

        void onADClicked(NativeExpressADView adView);

        void onRenderFail(NativeExpressADView adView);

        void onADCloseOverlay(NativeExpressADView adView);

        void onADLeftApplication(NativeExpressADView adView);

        void onADOpenOverlay(NativeExpressADView adView);

        void onADClosed(NativeExpressADView adView);

        void onRenderSuccess(NativeExpressADView adView);
    }
}
