/* Stand-in for HMSAgent's GetTokenHandler (not served by any registry): told the result code of a token request. */
package com.huawei.android.hms.agent.push.handler;

public interface GetTokenHandler {
    void onResult(int rst);
}
