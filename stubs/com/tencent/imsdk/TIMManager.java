/* Stand-in for the Tencent IM SDK v4 (imsdk) TIMManager (not served by any registry): keeps in memory who is logged
   in and the offline push token bound for them; answers at once through the callback (setting a token while nobody
   is logged in fails with 6014, ERR_SDK_NOT_LOGGED_IN). */
package com.tencent.imsdk;

public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();
    private String loginUser = "";
    private TIMOfflinePushToken offlinePushToken;

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public void login(String identifier, String userSig, TIMCallBack callBack) {
        loginUser = identifier;
        callBack.onSuccess();
    }

    public String getLoginUser() {
        return loginUser;
    }

    public void setOfflinePushToken(TIMOfflinePushToken token, TIMCallBack callBack) {
        if (loginUser.isEmpty()) {
            callBack.onError(6014, "not logged in");
            return;
        }
        offlinePushToken = token;
        callBack.onSuccess();
    }

    /** The token bound last (the stand-in's own: the real SDK keeps it on its server). */
    public TIMOfflinePushToken getOfflinePushToken() {
        return offlinePushToken;
    }
}
