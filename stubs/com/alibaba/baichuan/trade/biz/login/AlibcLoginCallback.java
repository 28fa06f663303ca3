// Stand-in for the Alibaba Baichuan login callback (not served by any registry).
// The app overrides both the 4.x onSuccess(int, String, String) and the 3.x onSuccess(int): both have default bodies.
package com.alibaba.baichuan.trade.biz.login;

public interface AlibcLoginCallback {
    default void onSuccess(int loginResult, String openId, String userNick) {}

    default void onSuccess(int loginResult) {}

    void onFailure(int code, String msg);
}
