/*
 * Wraps the Alibaba Baichuan login and trade SDK behind simple calls: checking login state,
 * logging in and out with the result reduced to a Boolean callback, and opening trade pages by
 * URL, the cart page, or a URL inside a caller-supplied WebView. Each trade method builds a fresh
 * AlibcShowParams, so no state is kept between calls. The login methods adapt the SDK's
 * AlibcLoginCallback to Kotlin lambdas.
 */
package com.ixsato.android.utils

import android.app.Activity
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import com.alibaba.baichuan.android.trade.AlibcTrade
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback
import com.alibaba.baichuan.android.trade.model.AlibcShowParams
import com.alibaba.baichuan.android.trade.model.OpenType
import com.alibaba.baichuan.android.trade.page.AlibcMyCartsPage
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult
import com.alibaba.baichuan.trade.biz.login.AlibcLogin
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback

object AlibcUtils {
    fun isLogin(): Boolean {
        // Checks getInstance() for null first, so this returns false instead of throwing when no
        // login instance exists.
        return AlibcLogin.getInstance() != null && AlibcLogin.getInstance().isLogin
    }

    fun loginOut(callback: (Boolean) -> Unit) {
        // On failure the callback gets false. On success it gets true only when loginResult is 3.
        // For any other success code the callback is never invoked.
        AlibcLogin.getInstance().logout(object : AlibcLoginCallback {
            override fun onFailure(code: Int, msg: String?) {
                callback.invoke(false)
            }

            override fun onSuccess(loginResult: Int, openId: String?, userNick: String?) {
                if (loginResult == 3) {
                    callback.invoke(true)
                }
            }
        })
    }

    fun showLogin(callback: (Boolean, String) -> Unit) {
        AlibcLogin.getInstance().showLogin(object : AlibcLoginCallback {
            override fun onFailure(code: Int, msg: String?) {
                // The code and message are joined with no separator. For example, code 10 with msg
                // "x" gives "10x", and a null msg gives "10null" through Kotlin string templating.
                callback.invoke(false, "$code$msg")
            }

            override fun onSuccess(loginResult: Int, openId: String?, userNick: String?) {
                // Only loginResult 2 reports success, with an empty message. Other success codes
                // invoke nothing.
                if (loginResult == 2) {
                    callback.invoke(true, "")
                }
            }
        })
    }

    fun openByUrl(activity: Activity, url: String) {
        var params = AlibcShowParams()
        // Native open type with clientType "taobao"; the backUrl sets where the return button
        // leads back to.
        params.openType = OpenType.Native
        params.clientType = "taobao"
        params.backUrl = "alisdk://"

        // Null is passed for the WebView and both clients, so this call supplies no page container
        // of its own.
        AlibcTrade.openByUrl(
            activity,
            "trade",
            url,
            null,
            null,
            null,
            params,
            null,
            null,
            object : AlibcTradeCallback {
                override fun onTradeSuccess(result: AlibcTradeResult?) {

                }

                override fun onFailure(code: Int, msg: String?) {

                }
            })
    }

    fun showCart(
        activity: Activity?,
        viewClient: WebViewClient,
        chromeClient: WebChromeClient
    ) {
        val params = AlibcShowParams()
        // Unlike openByUrl, this uses OpenType.Auto and passes the caller's WebViewClient and
        // WebChromeClient. The Activity parameter may be null here.
        params.openType = OpenType.Auto
        params.clientType = "taobao"
        //配置返回App的按钮点击跳转地址
        params.backUrl = "alisdk://"
        AlibcTrade.openByBizCode(
            activity,
            AlibcMyCartsPage(),
            null,
            viewClient,
            chromeClient,
            "cart",
            params,
            null,
            null,
            object : AlibcTradeCallback {
                override fun onTradeSuccess(result: AlibcTradeResult?) {

                }

                override fun onFailure(code: Int, msg: String?) {

                }
            }
        )
    }

    // 在指定WebView中打开授权页面
    fun authorize(
        activity: Activity,
        endUrl: String,
        webView: WebView,
        viewClient: WebViewClient,
        chromeClient: WebChromeClient
    ) {
        // Only openType is set; clientType and backUrl are left at their defaults, unlike in
        // openByUrl and showCart.
        val params = AlibcShowParams()
        params.openType = OpenType.Auto
        AlibcTrade.openByUrl(
            activity,
            "trade",
            endUrl,
            webView,
            viewClient,
            chromeClient,
            params,
            null,
            null,
            object : AlibcTradeCallback {
                override fun onTradeSuccess(result: AlibcTradeResult?) {

                }

                override fun onFailure(code: Int, msg: String?) {

                }

            })
    }

}
