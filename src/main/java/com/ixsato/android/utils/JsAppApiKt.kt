/*
 * These WebView helpers register JsAppApi as the AppApiNative object and run the bundled
 * AppApiJS.js script.
 */
package com.ixsato.android.utils

import android.webkit.WebView

fun WebView.injectJSObj(appJSApi: JsAppApi) {
    // 添加Js调用接口
    addJavascriptInterface(appJSApi, "AppApiNative")
}

fun WebView.initJSApi() {
    evaluateJavascript(context.assets.open("js/AppApiJS.js").reader().readText(),null)
}
