// Stand-in for the Pangle (Bytedance) ad SDK's TTAdConfig (not served by any registry): only the builder chain the app calls.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    private TTAdConfig() {}

    public static class Builder {
        public Builder() {}

        public Builder appId(String appId) { return this; }

        public Builder useTextureView(boolean useTextureView) { return this; }

        public Builder appName(String appName) { return this; }

        public Builder titleBarTheme(int theme) { return this; }

        public Builder allowShowNotify(boolean allow) { return this; }

        public Builder debug(boolean debug) { return this; }

        public Builder directDownloadNetworkType(int... networkTypes) { return this; }

        public Builder supportMultiProcess(boolean support) { return this; }

        public TTAdConfig build() { return new TTAdConfig(); }
    }
}
