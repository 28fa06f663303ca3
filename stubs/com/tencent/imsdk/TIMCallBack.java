/* Stand-in for the Tencent IM SDK v4 TIMCallBack (not served by any registry). */
package com.tencent.imsdk;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
