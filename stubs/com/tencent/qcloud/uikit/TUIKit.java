/* Stand-in for Tencent TUIKit (not served by any registry): logs in to the IM stand-in and answers through the
   callback. */
package com.tencent.qcloud.uikit;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.uikit.common.IUIKitCallBack;

public final class TUIKit {
    private TUIKit() {}

    public static void login(String userid, String usersig, final IUIKitCallBack callback) {
        TIMManager.getInstance().login(userid, usersig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                callback.onError("TUIKit", code, desc);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess(null);
            }
        });
    }
}
