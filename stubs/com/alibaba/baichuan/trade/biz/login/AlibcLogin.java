// Stand-in for the Alibaba Baichuan Taobao login (not served by any registry): only what the app calls.
// No sign-in service here: nobody is logged in, showLogin reports failure, logout reports success.
package com.alibaba.baichuan.trade.biz.login;

import com.ali.auth.third.core.model.Session;

public class AlibcLogin {
    /** Code reported when the Taobao sign-in cannot be used. */
    public static final int NOT_AVAILABLE = -1;
    private static final AlibcLogin INSTANCE = new AlibcLogin();
    private final Session session = new Session();

    private AlibcLogin() {}

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return false;
    }

    public Session getSession() {
        return session;
    }

    public void showLogin(AlibcLoginCallback callback) {
        if (callback != null) callback.onFailure(NOT_AVAILABLE, "淘宝登录不可用");
    }

    public void logout(AlibcLoginCallback callback) {
        // 结果 3 表示已退出
        if (callback != null) callback.onSuccess(3, null, null);
    }
}
