// Stand-in for the Pangle (Bytedance) ad SDK entry point (not served by any registry): only what the app calls.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    private static final TTAdManager AD_MANAGER = new TTAdManager();

    private TTAdSdk() {}

    /**
     * Starts nothing here, unlike the Pangle SDK, which sets itself up.
     */
    public static void init(Context context, TTAdConfig config) {
        // no-op
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }
}
