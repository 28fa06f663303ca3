// Stand-in for the Pangle (Bytedance) ad SDK's TTAdManager (not served by any registry): only what the app calls.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    TTAdManager() {}

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
