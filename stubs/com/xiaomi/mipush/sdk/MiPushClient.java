// Stand-in for the Xiaomi push SDK's MiPushClient (not served by any registry): only what the app calls.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public final class MiPushClient {
    private MiPushClient() {}

    public static void registerPush(Context context, String appId, String appKey) {
        // no-op
    }
}
