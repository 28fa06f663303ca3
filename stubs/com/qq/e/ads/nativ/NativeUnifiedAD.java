// Stand-in for the Tencent GDT ad SDK's NativeUnifiedAD (not served by any registry): only what the app calls; always reports "no ad".
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.util.AdError;

public class NativeUnifiedAD {
    /** Error code reported with the "no ad" result. */
    public static final int ERROR_NO_AD = 5004;

    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String appId, String posId, NativeADUnifiedListener listener) {
        this.listener = listener;
    }

    public void loadData(int count) {
        if (listener != null) listener.onNoAD(new AdError(ERROR_NO_AD, "no ad (stand-in SDK)"));
    }
}
