// Stand-in for the Alibaba Baichuan trade SDK init callback (not served by any registry): only what the app overrides.
package com.alibaba.baichuan.android.trade.callback;

public interface AlibcTradeInitCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
