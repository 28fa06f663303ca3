/* Stand-in for Huawei's HMSAgent (not served by any registry): HMS is not on this phone and the agent was never
   initialised, so asking for the push token reports HMSAGENT_NO_INIT to the handler. */
package com.huawei.android.hms.agent;

import com.huawei.android.hms.agent.push.handler.GetTokenHandler;

public final class HMSAgent {
    private HMSAgent() {}

    public static final class Push {
        private Push() {}

        public static void getToken(GetTokenHandler handler) {
            if (handler != null) handler.onResult(-1000);
        }
    }
}
