/*
 * Shows the shopping cart or an order list in the layout's WebView through the trade SDK, choosing
 * between them by the routed type extra. ARouter injection fills type when the content view is
 * set. initView then sets the title, attaches the progress chrome client, and either opens the
 * page right away if the user is already logged in or shows the login panel. Tapping tvLogin runs
 * the SDK login and, on success, opens the page that type selects.
 */
package com.ixsato.android.activity

import android.content.Intent
import android.util.Log
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import android.widget.Toast

import com.ali.auth.third.ui.context.CallbackContext
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.baichuan.android.trade.AlibcTrade
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback
import com.alibaba.baichuan.android.trade.model.AlibcShowParams
import com.alibaba.baichuan.android.trade.model.OpenType
import com.alibaba.baichuan.android.trade.page.AlibcBasePage
import com.alibaba.baichuan.android.trade.page.AlibcMyCartsPage
import com.alibaba.baichuan.android.trade.page.AlibcMyOrdersPage
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult
import com.alibaba.baichuan.trade.biz.login.AlibcLogin
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback
import com.ixsato.android.R
import com.ixsato.android.utils.RxView
import com.ixsato.android.views.ProgressWebView

import kotlin.jvm.JvmField
import kotlinx.android.synthetic.main.activity_cart.*

/**
 * 购物车
 */
@Route(path = "/meiquan/cart")
class CartActivity : BaseActivity(), RxView.Action1 {

    // Set in initView before any page is shown, because both show methods pass it to
    // AlibcTrade.show; reading it before then throws.
    private lateinit var webChromeClient: WebChromeClient

    // The same client instance is attached to the WebView and handed to every AlibcTrade.show
    // call.
    private var webViewClient = WebViewClient()

    // Null when the intent has no type extra, which selects the cart; any non-null value, even an
    // empty string, selects the order list.
    @JvmField
    @Autowired
    var type: String? = ""


    override fun setContentView() {
        // Fills type from the intent extras, so it has to run before initView reads type.
        ARouter.getInstance().inject(this)
        setContentView(R.layout.activity_cart)
    }

    override fun initData() {
    }

    override fun initView() {
        if (type == null) {
            tvTitle.text = "购物车"
        } else {
            tvTitle.text = "我的订单"
        }

        webChromeClient = ProgressWebView.ProgressWebChromeClient(webView)
        webView.webChromeClient = webChromeClient

        webView.webViewClient = webViewClient

        // When not logged in, no page loads here; the page is opened later from the login success
        // callback.
        var isLogin = AlibcLogin.getInstance().isLogin
        if (isLogin) {
            if (type == null) {
                showCart()
            } else {
                showOrder()
            }
        } else {
            hideCart()
        }
    }

    override fun setEvent() {
        RxView.setOnClickListeners(
            this, back,
            tvLogin
        )
    }

    override fun onClick(view: View) {
        when {
            view.id == back.id -> {
                finish()
            }

            view.id == tvLogin.id -> {
                AlibcLogin.getInstance().showLogin(
                    object : AlibcLoginCallback {
                        override fun onFailure(code: Int, msg: String?) {
                            Toast.makeText(this@CartActivity, "登录失败：$msg", Toast.LENGTH_SHORT)
                                .show();
                        }

                        // Makes the same cart-or-orders choice as initView, so the page appears
                        // without reopening the screen.
                        override fun onSuccess(code: Int) {
                            Toast.makeText(this@CartActivity, "登录成功", Toast.LENGTH_SHORT).show()
                            if (type == null) {
                                showCart()
                            } else {
                                showOrder()
                            }
                        }
                    })
            }
        }
    }


    fun showCart() {

        // Hides the login panel so the WebView content is visible.
        llLogin.visibility = View.GONE

        var page = AlibcMyCartsPage()
        // 用Activity做容器
        AlibcTrade.show(
            this, webView, webViewClient, webChromeClient, page,
            AlibcShowParams(OpenType.Auto, true), null, null,
            object : AlibcTradeCallback {
                override fun onTradeSuccess(tradeResult: AlibcTradeResult?) {

                }

                override fun onFailure(code: Int, msg: String?) {
                    Log.i("ii", "code:$code,msg:$msg")
                }
            })

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Forwards every activity result to the SDK's CallbackContext after the base class has
        // handled it.
        CallbackContext.onActivityResult(requestCode, resultCode, data)
    }

    private fun hideCart() {
        llLogin.visibility = View.VISIBLE
    }

    private fun showOrder() {
        llLogin.visibility = View.GONE

        // Default for any type not matched below; for example, type = "refund" keeps
        // AlibcMyOrdersPage(1, false).
        var page: AlibcBasePage = AlibcMyOrdersPage(1, false)
        when (type) {
            "", "obligation" -> {
                page = AlibcMyOrdersPage(1, false)
            }
            "all" -> {
                // "all" is the only case that passes true as the second argument.
                page = AlibcMyOrdersPage(0, true)
            }
            "waitReceiving" -> {
                page = AlibcMyOrdersPage(3, false)
            }
            "deliver" -> {
                page = AlibcMyOrdersPage(2, false)
            }
            "waitEvaluate" -> {
                page = AlibcMyOrdersPage(4, false)
            }
        }

        // 用Activity做容器
        AlibcTrade.show(
            this, webView, webViewClient, webChromeClient, page,
            AlibcShowParams(OpenType.Auto, true), null, null,
            object : AlibcTradeCallback {
                override fun onTradeSuccess(tradeResult: AlibcTradeResult?) {

                }

                override fun onFailure(code: Int, msg: String?) {
                    Log.i("ii", "code:$code,msg:$msg")
                }
            })
    }


}
