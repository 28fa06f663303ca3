// Stand-in for the Pangle (Bytedance) ad SDK's TTAdConstant (not served by any registry): only the constants the app reads.
package com.bytedance.sdk.openadsdk;

public final class TTAdConstant {
    public static final int TITLE_BAR_THEME_DARK = 1;
    public static final int NETWORK_STATE_WIFI = 4;
    public static final int NETWORK_STATE_3G = 3;

    private TTAdConstant() {}
}
