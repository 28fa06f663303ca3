// Stand-in for the Alibaba Baichuan trade SDK entry AlibcTrade (not served by any registry): only what the app calls.
// No Taobao client or trade service here: every call reports failure, so the app's own fallback runs.
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;

import java.util.Map;

public final class AlibcTrade {
    /** Code reported when the trade service cannot be used. */
    public static final int NOT_INSTALLED = -1;
    private static final String NOT_INSTALLED_MSG = "手机淘宝未安装";

    private AlibcTrade() {}

    public static int show(Activity activity, WebView webView, WebViewClient viewClient, WebChromeClient chromeClient,
                           AlibcBasePage page, AlibcShowParams showParams, Object taokeParams,
                           Map<String, String> trackParams, AlibcTradeCallback callback) {
        return fail(callback);
    }

    public static int show(Activity activity, AlibcBasePage page, AlibcShowParams showParams, Object taokeParams,
                           Map<String, String> trackParams, AlibcTradeCallback callback) {
        return fail(callback);
    }

    public static int openByUrl(Activity activity, String identity, String url, WebView webView,
                                WebViewClient viewClient, WebChromeClient chromeClient, AlibcShowParams showParams,
                                Object taokeParams, Map<String, String> trackParams, AlibcTradeCallback callback) {
        return fail(callback);
    }

    public static int openByBizCode(Activity activity, AlibcBasePage page, WebView webView, WebViewClient viewClient,
                                    WebChromeClient chromeClient, String bizCode, AlibcShowParams showParams,
                                    Object taokeParams, Map<String, String> trackParams, AlibcTradeCallback callback) {
        return fail(callback);
    }

    private static int fail(AlibcTradeCallback callback) {
        if (callback != null) callback.onFailure(NOT_INSTALLED, NOT_INSTALLED_MSG);
        return NOT_INSTALLED;
    }
}
