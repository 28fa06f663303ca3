/*
 * Exposes methods that JavaScript in a WebView page can call. Most of them pass a url, title,
 * keyword or goods id to ARouter to open a native screen. back pops the last entry from
 * MainApplication.instance.stack and finishes it, and uploadPic calls uploadImg on that same last
 * entry without removing it.
 */
package com.ixsato.android.lib

import android.app.Activity
import android.util.Log
import android.webkit.JavascriptInterface

import com.alibaba.android.arouter.launcher.ARouter
import com.ixsato.android.MainApplication
import com.ixsato.android.activity.UrlView

open class AndroidToJs {
    @JavascriptInterface
    fun goPage(url: String, title: String) {
        Log.d("--------", url + title)
        ARouter.getInstance()
                .build("/meiquan/urlView")
                .withString("url", url)
                .withString("title", title)
                .navigation()
    }

    @JavascriptInterface
    fun back() {
        // The activity is popped before finish is called, so the stack no longer holds it once the
        // call returns.
        val activity = MainApplication.instance.stack.pop() as Activity
        activity.finish()
    }

    @JavascriptInterface
    fun goGoodsSearch(keyString: String) {
        ARouter.getInstance()
                .build("/meiquan/goodsSearch")
                .withString("keyword", keyString)
                .navigation()

    }

    @JavascriptInterface
    fun goGoods(id: Int, isAliMaMa: Int) {
        ARouter.getInstance()
                .build("/meiquan/goodsDetail")
                .withInt("id", id)
                .withInt("isAlimama", isAliMaMa)
                .navigation()
    }

    @JavascriptInterface
    open fun share(jsonData: String) {

    }

    @JavascriptInterface
    fun uploadPic() {
        val urlView = MainApplication.instance.stack[MainApplication.instance.stack.size-1] as UrlView
        urlView.uploadImg()
    }
}
