package com.ixsato.android.presenter

import android.app.Activity
import android.os.Build
import android.support.annotation.RequiresApi
import android.util.Log
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import com.alibaba.baichuan.android.trade.AlibcTrade
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback
import com.alibaba.baichuan.android.trade.model.AlibcShowParams
import com.alibaba.baichuan.android.trade.model.OpenType
import com.alibaba.baichuan.android.trade.page.AlibcMyOrdersPage
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult
import com.alibaba.baichuan.trade.biz.login.AlibcLogin
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback
import com.ixsato.android.R
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.contract.CartContract
import com.ixsato.android.ui.customview.ProgressBarWebView
import com.ixsato.android.utils.AlibcUtils
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

class CartPresenter(private var mView: CartContract.CartViewI, private var type: String, private val activity: Activity?, private val url: String) : BasePresenter<CartContract.CartViewI>(), CartContract.CartPresenterI {
    private var webViewClient: WebViewClient = WebViewClient()
    private var mClient: WebViewClient = getWebViewClient()
    /**
     * Assigned only in initData; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var webChromeClient: WebChromeClient
    private var webView: WebView? = null

    @RequiresApi(Build.VERSION_CODES.O)
    fun initData(webView: ProgressBarWebView) {
        webChromeClient = ProgressBarWebView.ProgressWebChromeClient(webView)
        webView.setWebChromeClient(webChromeClient)
        // The "url" type is checked before the login state, so url pages open even when no user is
        // logged in.
        if (type == "url") {
            showUrlPage(webView)
        } else if (AlibcUtils.isLogin()) {
            // Only "cart" and "all" lead to a page here; any other type does nothing, even when
            // logged in.
            when (type) {
                "cart" -> showCart(webView)
                "all" -> showOrder(webView)
                else -> {
                }
            }

        } else {
            // Reached when the type is not "url" and no user is logged in.
            mView.hideCart()
        }
    }

    private fun showUrlPage(webView: ProgressBarWebView) {
        mView.showOrder()
        // Fill the user's pid placeholder into the page url
        var url = url.replace("{pid}", if (CommonDataManager.getUserInfo() == null) "" else CommonDataManager.getUserInfo()!!.tb_pid)
        // With a null activity, only the view state is updated and nothing is opened.
        if (null != activity) {
            AlibcUtils.openByUrl(activity, url)
        }
    }

    private fun showCart(webView: ProgressBarWebView) {
        mView.showCart()
        if (null != activity) {
            this.webView = webView.findViewById(R.id.webView)
            AlibcUtils.showCart(activity, getWebViewClient(), webChromeClient)
            // The host activity is finished right after the cart is handed to AlibcUtils.showCart.
            activity?.finish()
        }
    }

    private fun showOrder(webView: ProgressBarWebView) {
        mView.showOrder()
        if (null != activity) {
            // Defaults to status 1. The when below maps known types to a status, for example
            // "deliver" to 2; "all" gives status 0 with the second flag true, and unknown types
            // keep the default.
            var orderPage = AlibcMyOrdersPage(1, false)
            when (type) {
                "obligation", "" -> orderPage = AlibcMyOrdersPage(1, false)
                "deliver" -> orderPage = AlibcMyOrdersPage(2, false)
                "waitReceiving" -> orderPage = AlibcMyOrdersPage(3, false)
                "waitEvaluate" -> orderPage = AlibcMyOrdersPage(4, false)
                "all" -> orderPage = AlibcMyOrdersPage(0, true)
                else -> {
                }
            }
            // Both trade callbacks are empty, so success and failure never reach the view.
            AlibcTrade.show(activity, webView.findViewById(R.id.webView), getWebViewClient(), webChromeClient, orderPage,
                AlibcShowParams(OpenType.Auto, true), null, null, object : AlibcTradeCallback {
                    override fun onTradeSuccess(result: AlibcTradeResult?) {}
                    override fun onFailure(code: Int, msg: String?) {}
                })
        }
    }

    fun login(webView: ProgressBarWebView){
        AlibcLogin.getInstance().showLogin(object : AlibcLoginCallback {
            override fun onSuccess(p0: Int, p1: String?, p2: String?) {
                // Only result code 2 refreshes the view and reopens the page for the current type;
                // any other code is ignored.
                when (p0) {
                    2 -> {
                        mView.loadFinishData(true)
                        when (type) {
                            "cart" -> showCart(webView)
                            "all" -> showOrder(webView)
                            "url" -> showUrlPage(webView)
                            else -> {
                            }
                        }
                    }
                    else -> {
                    }
                }
            }

            override fun onFailure(p0: Int, p1: String?) {
                // The string template turns a null message into the text "null".
                mView.loginFail("$p1")
            }
        })
    }

    private fun getWebViewClient(): WebViewClient {
        return object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                Log.e("淘宝url---", "$url")
                if (url!= null) {
                    // This is a plain prefix match. Returning true stops the WebView from loading
                    // the link and hands it to jumpTaobao; any other url keeps the default
                    // handling.
                    return if (url.startsWith("https://s.click")) {
                        jumpTaobao(url)
                        true
                    } else {
                        super.shouldOverrideUrlLoading(view, url)
                    }
                } else
                    return super.shouldOverrideUrlLoading(view, url as String?)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                Log.e("淘宝---", "$url")
            }
        }
    }

    /**
     * Does nothing when the activity is null.
     */
    private fun jumpTaobao(url: String) {
        if (null != activity) {
            AlibcUtils.openByUrl(activity, url)
        }
    }
}
