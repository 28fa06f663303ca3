// Stand-in for the Umeng analytics SDK (not served by any registry): only what the app calls.
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {
    public enum EScenarioType { E_UM_NORMAL }

    private MobclickAgent() {}

    public static void setScenarioType(Context context, EScenarioType type) {
        // no-op
    }
}
